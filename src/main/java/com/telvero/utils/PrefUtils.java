package com.telvero.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The notification settings: one prefs file of flags (FIRST_TIME), and one of apps whose
 * notifications reach the lock screen (one boolean per package name).
 */
public class PrefUtils {
    private static final String PREF_FILE = "com.telvero.locker.prefs";
    private static final String PREF_FILE_APPS = "com.telvero.locker.prefs.apps";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences appsPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_APPS, Context.MODE_PRIVATE);
    }

    public static void apply(SharedPreferences.Editor editor) {
        PicturePrefUtils.apply(editor);
    }
}
