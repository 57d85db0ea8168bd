package com.drareza.music.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.drareza.music.data.store.PlayCountStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.instances.Song;
import com.telvero.MyApplication;
import com.telvero.utils.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Plays the queue with a MediaPlayer. With shuffle on (PreferencesStore), a new queue is shuffled
 * with the chosen song first; with repeat on, the queue starts over at its end. Every change of
 * song sends "bit.music.player.REFRESH" and every change of play state "PLAY_CHANGE_STATE", sticky
 * so that a panel registered later (the lock screen's) gets the last of each; both also tell
 * PlayerController's listeners.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    public static final String ACTION_PLAY_STATE = "PLAY_CHANGE_STATE";
    public static final String ACTION_REFRESH = "bit.music.player.REFRESH";

    @Inject
    PlayCountStore mPlayCountStore;

    private Context mContext;
    private PreferencesStore mPrefStore;
    private MediaPlayer mMediaPlayer;
    private List<Song> mQueue = new ArrayList<>();
    private int mQueueIndex;
    private boolean mPrepared;

    public MusicPlayer(Context context) {
        mContext = context;
        MyApplication.getComponent(context).inject(this);
        mPrefStore = new PreferencesStore(context);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
    }

    public void setQueue(List<Song> queue, int position) {
        mQueue = new ArrayList<>(queue);
        mQueueIndex = position;
        if (mPrefStore.isShuffled() && !mQueue.isEmpty()) {
            Song first = mQueue.remove(position);
            Collections.shuffle(mQueue);
            mQueue.add(0, first);
            mQueueIndex = 0;
        }
        PlayerController.notifyUpdate();
    }

    /**
     * Loads the song at the queue position, ready to play.
     */
    public void begin() {
        mPrepared = false;
        mMediaPlayer.reset();
        if (mQueueIndex < 0 || mQueueIndex >= mQueue.size()) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(mQueue.get(mQueueIndex).getLocation());
            mMediaPlayer.prepare();
            mPrepared = true;
        } catch (IOException | RuntimeException e) {
            LoggerFactory.e(e, "Failed to load song");
        }
        sendUpdate(ACTION_REFRESH);
    }

    public void play() {
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            sendUpdate(ACTION_PLAY_STATE);
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            sendUpdate(ACTION_PLAY_STATE);
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Plays the next song; after the last one, the first.
     */
    public void skip() {
        if (mQueue.isEmpty()) {
            return;
        }
        if (getNowPlaying() != null) {
            mPlayCountStore.incrementSkipCount(getNowPlaying());
        }
        changeSong((mQueueIndex + 1) % mQueue.size());
    }

    /**
     * Plays the previous song; on the first one, starts it again.
     */
    public void skipPrevious() {
        if (mQueue.isEmpty()) {
            return;
        }
        changeSong(Math.max(mQueueIndex - 1, 0));
    }

    public void changeSong(int queuePosition) {
        mQueueIndex = queuePosition;
        begin();
        play();
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
            PlayerController.notifyUpdate();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayCountStore.incrementPlayCount(getNowPlaying());
        if (mQueueIndex + 1 < mQueue.size()) {
            changeSong(mQueueIndex + 1);
        } else if (mPrefStore.isRepeat()) {
            // Repeat on (PreferencesStore): the queue starts over.
            changeSong(0);
        } else {
            // The end of the queue: back to the first song, stopped.
            mQueueIndex = 0;
            begin();
            sendUpdate(ACTION_PLAY_STATE);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public List<Song> getQueue() {
        return mQueue;
    }

    public int getQueuePosition() {
        return mQueueIndex;
    }

    public Song getNowPlaying() {
        if (mQueueIndex < 0 || mQueueIndex >= mQueue.size()) {
            return null;
        }
        return mQueue.get(mQueueIndex);
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void release() {
        mMediaPlayer.release();
    }

    private void sendUpdate(String action) {
        mContext.sendStickyBroadcast(new Intent(action));
        PlayerController.notifyUpdate();
    }
}
