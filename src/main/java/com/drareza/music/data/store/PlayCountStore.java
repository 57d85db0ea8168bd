/*
 * Counts are ints in a private SharedPreferences file under "play_" or "skip_" plus the song id; a
 * missing key reads 0, so song 42 played twice has "play_42" = 2. Increments read, add one and
 * write with apply, which saves to disk in the background.
 */
package com.drareza.music.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.drareza.music.instances.Song;

/**
 * How often each song was played through and skipped, keyed by song id.
 */
public class PlayCountStore {

    private static final String PREFS_NAME = "music_play_counts";

    private SharedPreferences mPrefs;

    public PlayCountStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPlayCount(Song song) {
        return mPrefs.getInt("play_" + song.getSongId(), 0);
    }

    public int getSkipCount(Song song) {
        return mPrefs.getInt("skip_" + song.getSongId(), 0);
    }

    public void incrementPlayCount(Song song) {
        mPrefs.edit().putInt("play_" + song.getSongId(), getPlayCount(song) + 1).apply();
    }

    public void incrementSkipCount(Song song) {
        mPrefs.edit().putInt("skip_" + song.getSongId(), getSkipCount(song) + 1).apply();
    }
}
