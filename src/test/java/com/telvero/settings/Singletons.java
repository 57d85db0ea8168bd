package com.telvero.settings;

import com.telvero.utils.AppSetting;
import com.telvero.utils.MSharedPreferences;

import java.lang.reflect.Field;

/**
 * AppSetting and its MSharedPreferences keep static instances bound to the first test's
 * application; each test class clears them after every test so the next test's app starts from
 * its own, empty preferences.
 */
final class Singletons {
    static void reset() throws Exception {
        clear(AppSetting.class, "appSetting");
        clear(MSharedPreferences.class, "instance");
    }

    private static void clear(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
