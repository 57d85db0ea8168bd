/*
 * Wraps one private SharedPreferences file behind a single, lazily created instance. It offers
 * typed getters, which take a default, and setters that write through apply.
 */
package com.telvero.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store behind AppSetting: the preferences file TKConstants.KEY_SHARE_PREFERENCE_NAME, which
 * other code also reads directly.
 */
public class MSharedPreferences {
    /**
     * Made on the first getInstance call; the context passed on later calls is ignored.
     */
    private static MSharedPreferences instance;
    private final SharedPreferences mPrefs;

    private MSharedPreferences(Context context) {
        // Taking the application context means the single instance holds no activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(TKConstants.KEY_SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static MSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MSharedPreferences(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read straight after sees the new value; each put is its own edit.
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
