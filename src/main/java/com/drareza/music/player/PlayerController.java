package com.drareza.music.player;

import android.content.Context;
import android.content.Intent;

import com.drareza.music.instances.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static entry to the music player. Every call acts on the player of the running PlayerService;
 * while the service is not running, commands do nothing and queries give empty values.
 */
public final class PlayerController {

    private static PlayerService sService;
    private static final List<UpdateListener> sUpdateListeners = new ArrayList<>();

    private PlayerController() {
    }

    /**
     * Told on every change of the song, the queue or the play state.
     */
    public interface UpdateListener {
        void onUpdate();
    }

    public static boolean isServiceStarted() {
        return sService != null;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, PlayerService.class));
    }

    static void onServiceStarted(PlayerService service) {
        sService = service;
    }

    static void onServiceStopped() {
        sService = null;
    }

    private static MusicPlayer player() {
        return sService == null ? null : sService.getMusicPlayer();
    }

    public static void registerUpdateListener(UpdateListener listener) {
        if (!sUpdateListeners.contains(listener)) {
            sUpdateListeners.add(listener);
        }
    }

    public static void unregisterUpdateListener(UpdateListener listener) {
        sUpdateListeners.remove(listener);
    }

    static void notifyUpdate() {
        for (UpdateListener listener : new ArrayList<>(sUpdateListeners)) {
            listener.onUpdate();
        }
    }

    public static void setQueue(List<Song> queue, int position) {
        if (player() != null) player().setQueue(queue, position);
    }

    /**
     * Loads the song at the queue position into the player.
     */
    public static void begin() {
        if (player() != null) player().begin();
    }

    public static void play() {
        if (player() != null) player().play();
    }

    public static void pause() {
        if (player() != null) player().pause();
    }

    public static void togglePlay() {
        if (player() != null) player().togglePlay();
    }

    public static void skip() {
        if (player() != null) player().skip();
    }

    public static void previous() {
        if (player() != null) player().skipPrevious();
    }

    public static void changeSong(int queuePosition) {
        if (player() != null) player().changeSong(queuePosition);
    }

    public static void seek(int position) {
        if (player() != null) player().seekTo(position);
    }

    public static boolean isPlaying() {
        return player() != null && player().isPlaying();
    }

    public static List<Song> getQueue() {
        return player() == null ? Collections.<Song>emptyList() : player().getQueue();
    }

    public static int getQueuePosition() {
        return player() == null ? 0 : player().getQueuePosition();
    }

    public static Song getNowPlaying() {
        return player() == null ? null : player().getNowPlaying();
    }

    /**
     * Position in the current song, in ms.
     */
    public static int getCurrentPosition() {
        return player() == null ? 0 : player().getCurrentPosition();
    }

    /**
     * Length of the current song, in ms.
     */
    public static int getDuration() {
        return player() == null ? 0 : player().getDuration();
    }
}
