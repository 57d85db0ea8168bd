/*
 * Shared base for the overlay tests. Before each test, resetSettings calls Singletons.reset() and
 * posts a sticky battery broadcast at 45 of 100. showLock turns the lock on, starts the
 * screen-state LockScreenService from com.telvero.service and sends SCREEN_OFF. It then takes the
 * overlay start that follows, builds that overlay from the same intent, and picks its last window
 * view as lockView, laid out at 1080x1920. storePattern encodes node indices through
 * LockPatternUtils. install is static, so tests that don't extend this class use it too.
 */
package com.telvero.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.view.View;

import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.settings.Singletons;
import com.telvero.utils.AppSetting;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the lock as the app does (lock on, screen-state service, SCREEN_OFF) and reads the overlay. */
public abstract class LockTestSupport {
    /** An L drawn down the left column and along the bottom row: nodes (row * 3 + column). */
    static final int[] PATTERN = {0, 3, 6, 7};

    protected Application app;
    /**
     * These three are null until showLock runs; find() dereferences lockView.
     */
    ServiceController<LockScreenService> overlayController;
    LockScreenService overlay;
    View lockView;

    @Before
    public void resetSettings() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 45);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // A sticky broadcast still reaches receivers registered later, such as the overlay's
        // battery display.
        app.sendStickyBroadcast(battery);
    }

    protected AppSetting settings() {
        return AppSetting.getInstant(app);
    }

    void storePattern() {
        storePattern(PATTERN);
    }

    /** Stores the nodes (row * 3 + column) through the app's own encoding. */
    void storePattern(int... nodes) {
        List<Point> points = new ArrayList<>();
        for (int node : nodes) {
            // The row is node / 3 and the column is node % 3. For example, node 7 gives Point(2,
            // 1).
            points.add(new Point(node / 3, node % 3));
        }
        settings().setKeyPattern(LockPatternUtils.patternToStringFromPoint(points));
    }

    /** Lock on, the screen-state service running, the screen goes off: the overlay service starts. */
    void showLock() {
        // The lock must be on before the screen-state service starts and the broadcast arrives.
        settings().setEnableLockScreen(true);
        // Start id 1 with flags 0.
        Robolectric.buildService(com.telvero.service.LockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the SCREEN_OFF broadcast and runs what it triggers.
        shadowOf(getMainLooper()).idle();
        // Removes the first queued service start. If nothing was started this is null, and the
        // next line throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // The overlay is built from the same intent that was started, so it sees the same extras.
        overlayController = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        overlay = overlayController.get();
        // The shadow window manager lists added views in order; the overlay's is taken as the last
        // one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(overlay.getSystemService(Context.WINDOW_SERVICE))).getViews();
        lockView = views.get(views.size() - 1);
        layout(lockView);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A portrait screen of 1080 by 1920, which the pattern and swipe coordinates assume.
        v.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
    }

    <T extends View> T find(int id) {
        return lockView.findViewById(id);
    }

    void idleFor(long ms) {
        // Advances the main looper clock by ms and runs whatever falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Installs an app under the given label, as the app lists read it. */
    static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The package manager reports nonLocalizedLabel as the app's label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
