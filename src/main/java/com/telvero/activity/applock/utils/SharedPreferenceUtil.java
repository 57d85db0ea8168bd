package com.telvero.activity.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvero.MyApplication;

/**
 * The app lock's own flags. The enter flag is set whenever the guard is (re)started from the app,
 * so that its next look forgets the app let through before.
 */
public class SharedPreferenceUtil {
    private static final String PREFS_NAME = "applock";
    private static final String KEY_ENTER_FLAG = "enter_flag";

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void editEnterFlag(boolean flag) {
        getPreferences().edit().putBoolean(KEY_ENTER_FLAG, flag).apply();
    }

    public static boolean readEnterFlag() {
        return getPreferences().getBoolean(KEY_ENTER_FLAG, false);
    }
}
