package com.telvero.settings;

import com.telvero.utils.AppSetting;
import com.telvero.utils.MSharedPreferences;

import org.robolectric.util.ReflectionHelpers;

/**
 * AppSetting and its MSharedPreferences keep static instances bound to the first test's
 * application; tests clear them so the next test's app starts from its own, empty preferences.
 */
public final class Singletons {
    public static void reset() {
        ReflectionHelpers.setStaticField(AppSetting.class, "appSetting", null);
        ReflectionHelpers.setStaticField(MSharedPreferences.class, "instance", null);
    }
}
