/*
 * Holds one MusicPlayer for the service's lifetime. PlayerController is told of the service right
 * after the player exists, and is told it stopped before the player is released.
 */
package com.drareza.music.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the MusicPlayer alive while music plays. PlayerController reaches the player through the
 * running service.
 */
public class PlayerService extends Service {

    private MusicPlayer mMusicPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mMusicPlayer = new MusicPlayer(this);
        PlayerController.onServiceStarted(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        PlayerController.onServiceStopped();
        mMusicPlayer.release();
        super.onDestroy();
    }

    MusicPlayer getMusicPlayer() {
        return mMusicPlayer;
    }
}
