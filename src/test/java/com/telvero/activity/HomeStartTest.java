/*
 * Robolectric tests of the launcher home screen. launch() starts HomeActivity with the launcher
 * intent, runs it to the resumed state and drains the main looper, and each test then works on the
 * returned activity. start() taps the four menu items in turn and checks that the pager follows.
 * It prints the tab titles and the lock-switch state, then draws the window into a PNG. The other
 * tests check the back key on the first tab and that the lock switch writes AppSetting and starts
 * or stops LockScreenService. In pattern mode the switch sends the user to TKSetPatternActivity
 * first.
 */
package com.telvero.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.service.LockScreenService;
import com.telvero.utils.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: MyApplication from the manifest, then the launcher HomeActivity. start() is also
 * the README's start command: it prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {

    private HomeActivity launch() {
        // the home screen's own launcher entry, as a launcher starts it when its icon is tapped
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() runs the activity through create, start, postCreate and resume, and makes it
        // visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        // Runs messages posted to the main looper during setup, so posted work has finished before
        // the caller reads views.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void start() throws Exception {
        HomeActivity home = launch();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        StringBuilder shown = new StringBuilder("Home screen:");
        // These two arrays are parallel: index i is menu item i, its title TextView and pager page
        // i.
        int[] menus = {R.id.menuWallpaper, R.id.menuLockStyle, R.id.menuSettings, R.id.menuTools};
        int[] titles = {R.id.tvMenuWallpaper, R.id.tvMenuLockStyle, R.id.tvMenuSettings, R.id.tvMenuTools};
        for (int i = 0; i < menus.length; i++) {
            home.findViewById(menus[i]).performClick();
            // Idling after each click lets the page switch finish before the current item and page
            // view are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            // Asserts that the fragment the adapter returns for page i has its view created.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertNotNull("tab " + i + " shows its page", page);
            shown.append("\n  tab ").append(i).append(": ").append(((TextView) home.findViewById(titles[i])).getText());
        }
        // Goes back to tab 0 before the lock switch and its detail text are read.
        home.findViewById(R.id.menuWallpaper).performClick();
        ShadowLooper.idleMainLooper();
        CompoundButton lock = home.findViewById(R.id.switcherEnableLock);
        shown.append("\n  lock switch: ").append(lock.isChecked() ? "on" : "off")
                .append(" (").append(((TextView) home.findViewById(R.id.detailTextScreen)).getText()).append(")");
        System.out.println(shown);

        View root = home.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height. NATIVE graphics mode on
        // the class makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. The target directory must
        // exist, or FileOutputStream throws FileNotFoundException.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());

        // the back key moves one tab left, then leaves
        home.findViewById(R.id.menuSettings).performClick();
        // Settings is tab 2 in the arrays above, so one back press is expected to land on tab 1.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnTheFirstTabLeavesWithNoAdLoaded() {
        HomeActivity home = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back); // the rate dialog, once
        assertFalse(home.isFinishing());
        // The first press was absorbed, so the activity only starts finishing on the second.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void lockSwitchStartsAndStopsTheLockService() {
        // Pattern mode is set before launch, with no pattern stored.
        AppSetting.getInstant(RuntimeEnvironment.getApplication()).setUsePattern(true);
        HomeActivity home = launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        CompoundButton lock = home.findViewById(R.id.switcherEnableLock);

        // pattern mode with no pattern: the pattern screen opens first (request 11)
        lock.setChecked(true);
        // getNextStartedActivity removes the entry it returns from the shadow's queue.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, TKSetPatternActivity.class), next.getComponent());
        // The lock stays off while the pattern screen is open.
        assertFalse(AppSetting.getInstant(home).isEnableLockScreen());

        AppSetting.getInstant(home).setUsePattern(false);
        // Switching off first is needed because setChecked only notifies the listener when the
        // value changes, so true again would do nothing.
        lock.setChecked(false);
        lock.setChecked(true);
        assertTrue(AppSetting.getInstant(home).isEnableLockScreen());
        // Only once pattern mode is off does switching on enable the lock and start the service
        // directly.
        assertEquals(new ComponentName(home, LockScreenService.class), app.getNextStartedService().getComponent());

        lock.setChecked(false);
        assertFalse(AppSetting.getInstant(home).isEnableLockScreen());
        // Switching off both clears the setting and stops the same service.
        assertEquals(new ComponentName(home, LockScreenService.class), app.getNextStoppedService().getComponent());
    }
}
