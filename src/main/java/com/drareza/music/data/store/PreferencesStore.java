/*
 * Reads and flips the shuffle and repeat flags in a private preferences file; both are false until
 * first toggled, and each toggle reads the current value and writes its opposite.
 */
package com.drareza.music.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The music player's settings, kept in their own SharedPreferences file.
 */
public class PreferencesStore {

    private static final String PREFS_NAME = "music_prefs";
    private static final String KEY_SHUFFLE = "shuffle";
    private static final String KEY_REPEAT = "repeat";

    private SharedPreferences mPrefs;

    public PreferencesStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isShuffled() {
        return mPrefs.getBoolean(KEY_SHUFFLE, false);
    }

    public void toggleShuffle() {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // isShuffled() right after this already returns the new value.
        mPrefs.edit().putBoolean(KEY_SHUFFLE, !isShuffled()).apply();
    }

    public boolean isRepeat() {
        return mPrefs.getBoolean(KEY_REPEAT, false);
    }

    public void toggleRepeat() {
        mPrefs.edit().putBoolean(KEY_REPEAT, !isRepeat()).apply();
    }
}
