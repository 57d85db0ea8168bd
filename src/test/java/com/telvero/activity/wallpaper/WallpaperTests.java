package com.telvero.activity.wallpaper;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvero.MyApplication;
import com.telvero.db.wallpaper.WallpaperItemHelper;
import com.telvero.settings.Singletons;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the wallpaper tests. */
public class WallpaperTests {

    /**
     * The app keeps process-wide singletons, and Robolectric keeps classes between tests: they are
     * dropped and the app's start is run again, as in a new process.
     */
    public static void freshStart() {
        Singletons.reset();
        ReflectionHelpers.setStaticField(WallpaperItemHelper.class, "ourInstance", null);
        ReflectionHelpers.setStaticField(ServerHelper.class, "mInstance", null);
        ImageLoader.getInstance().destroy();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
