/*
 * Opens the app-selection list with two fake installed apps. The tests check that tapping a row
 * flips its switch and writes the choice to the app preferences keyed by package name, and that
 * stored choices and name order show when the list opens. Setup swaps the AsyncTask executor so
 * the background load runs inline, and open idles the main looper so the results reach the list
 * before a test reads it.
 */
package com.telvero.activity;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.appselect.SwitchCompatFix;
import com.telvero.model.AppListElement;
import com.telvero.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen choosing which apps' notifications reach the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSelectionActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Two installed apps; by name, "Chat" sorts before "Mail".
        LockTestSupport.install(app, "com.chat", "Chat");
        LockTestSupport.install(app, "com.mail", "Mail");
        // the list loads in the background: run it at once
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
    }

    private ListView open() {
        AppSelectionActivity activity = Robolectric.buildActivity(AppSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.lvAppList);
    }

    /**
     * Finds the adapter position of a package and fails the test if the package is not listed.
     */
    private int row(ListView list, String pkg) {
        for (int i = 0; i < list.getCount(); i++) {
            if (pkg.equals(((AppListElement) list.getItemAtPosition(i)).packageName)) return i;
        }
        throw new AssertionError(pkg + " not listed");
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position,
     * clicks the row as the list would, and returns that row's switch.
     */
    private SwitchCompatFix tap(ListView list, int pos) {
        android.view.View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(v, pos, pos);
        return v.findViewById(R.id.applist_item_image);
    }

    @Test
    public void tapTogglesAppAndPersists() {
        ListView list = open();
        int chat = row(list, "com.chat");

        // The first tap checks the switch and stores true; an app that was never tapped has no key
        // at all.
        assertTrue(tap(list, chat).isChecked());
        assertTrue(PrefUtils.appsPrefs(app).getBoolean("com.chat", false));
        assertFalse(PrefUtils.appsPrefs(app).contains("com.mail"));

        assertFalse(tap(list, chat).isChecked());
        // A second tap unchecks the switch; with a default of true, the assertion passes only if
        // false was actually stored.
        assertFalse(PrefUtils.appsPrefs(app).getBoolean("com.chat", true));
    }

    @Test
    public void listShowsStoredChoicesSortedByName() {
        // commit writes synchronously, so the choice is stored before the list loads.
        PrefUtils.appsPrefs(app).edit().putBoolean("com.mail", true).commit();
        ListView list = open();
        int chat = row(list, "com.chat");
        int mail = row(list, "com.mail");
        assertTrue(chat < mail);
        // Positions are used as child indices directly, which holds while the list starts at its
        // top.
        assertFalse(((SwitchCompatFix) list.getChildAt(chat).findViewById(R.id.applist_item_image)).isChecked());
        assertTrue(((SwitchCompatFix) list.getChildAt(mail).findViewById(R.id.applist_item_image)).isChecked());
        assertEquals("Mail", ((AppListElement) list.getItemAtPosition(mail)).title);
    }
}
