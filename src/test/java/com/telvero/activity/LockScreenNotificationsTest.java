/*
 * Robolectric tests of the lock screen's notification list. setUp grants notification-listener
 * access through the secure setting, installs two apps and ticks only com.chat in
 * AppSelectionActivity. showLockScreen creates NLService, registers its binder for bindService and
 * starts LockScreenService; the tests read that service's notificationListView. post() adds a
 * notification to the listener's active set, calls onNotificationPosted and idles so the list
 * updates. The tests cover filtering by selected app, newest-first order, skipping progress
 * notifications, privacy mode, swipe-to-dismiss, removal and reposting.
 */
package com.telvero.activity;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.AppListElement;
import com.telvero.notification.NLService;
import com.telvero.utils.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Executor;

import de.timroes.android.listview.EnhancedListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications on the lock screen shown: access on, an app switched on in the app selection
 * screen, notifications posted through the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenNotificationsTest {
    private Application app;
    /**
     * Set by showLockScreen; it stays null until that runs.
     */
    private NLService listener;
    private EnhancedListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Privacy is off by default so message text shows; privacyModeHidesText turns it back on
        // before showing the lock screen.
        AppSetting.getInstant(app).setPrivacy(false);
        // This secure setting lists the listener components that have notification access, as
        // flattened component names.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        LockTestSupport.install(app, "com.chat", "Chat");
        LockTestSupport.install(app, "com.other", "Other");
        // Only com.chat is ticked; com.other stays off, which
        // notificationOfSwitchedOffAppDoesNotShow relies on.
        switchOnInAppSelection("com.chat");
        // the device's battery state, which the lock screen reads
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void switchOnInAppSelection(String pkg) {
        // Runs AsyncTask work inline on the calling thread, so the app list fills in synchronously
        // during setup and idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
        ListView apps = Robolectric.buildActivity(AppSelectionActivity.class).setup().get()
                .findViewById(R.id.lvAppList);
        idle();
        // Scans every adapter position for the package. If no row matches, nothing is clicked.
        for (int i = 0; i < apps.getCount(); i++) {
            if (pkg.equals(((AppListElement) apps.getItemAtPosition(i)).packageName)) {
                // performItemClick needs the row's child view, whose index is the position minus
                // the first visible position. For example, position 1 with first visible 0 gives
                // child 1.
                apps.performItemClick(apps.getChildAt(i - apps.getFirstVisiblePosition()), i, i);
            }
        }
    }

    private void showLockScreen() {
        // the system runs the listener; the overlay's bind with ACTION_CUSTOM reaches its onBind
        Intent bind = new Intent(app, NLService.class).setAction(NLService.ACTION_CUSTOM);
        listener = Robolectric.buildService(NLService.class, bind).create().get();
        // Any bindService call for the NLService component now receives the binder this listener
        // returned.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NLService.class), listener.onBind(bind));
        // startCommand(0, 1) passes flags 0 and start id 1. LockScreenService here is this
        // package's class, not the one in com.telvero.service.
        LockScreenService lock = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
        list = lock.notificationListView;
        idle();
    }

    private StatusBarNotification post(String pkg, int id, Notification.Builder b) {
        Notification n = b.setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The arguments are package, op package, id, no tag, uid 0, pid 0, the notification, the
        // user, no group key and the post time. The key is built from these, so the same package
        // and id posted again count as the same notification.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        // Adding the notification to the shadow's active set is what getActiveNotifications later
        // reports.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    private StatusBarNotification post(String pkg, int id, String title, String text) {
        return post(pkg, id, new Notification.Builder(app, "c").setContentTitle(title).setContentText(text));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row is counted from the top of the visible children, so row 0 is the newest shown.
     */
    private TextView text(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void notificationOfSwitchedOnAppShowsNewestFirstWithoutProgress() {
        showLockScreen();
        post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        // The third post carries a progress bar. The asserts below expect it to be left out, with
        // Bob above Ann.
        post("com.chat", 3, new Notification.Builder(app, "c").setContentTitle("Upload")
                .setContentText("50%").setProgress(100, 50, false));

        assertEquals(2, list.getCount());
        assertEquals("Bob", text(0, R.id.noti_title).getText().toString());
        assertEquals("See you", text(0, R.id.noti_message).getText().toString());
        assertEquals("Ann", text(1, R.id.noti_title).getText().toString());
    }

    @Test
    public void notificationOfSwitchedOffAppDoesNotShow() {
        showLockScreen();
        post("com.other", 1, "Spam", "Buy now");
        post("com.chat", 1, "Ann", "Hi there");
        assertEquals(1, list.getCount());
        assertEquals("Ann", text(0, R.id.noti_title).getText().toString());
    }

    @Test
    public void privacyModeHidesText() {
        AppSetting.getInstant(app).setPrivacy(true);
        showLockScreen();
        post("com.chat", 1, "Ann", "Hi there");
        assertEquals("Ann", text(0, R.id.noti_title).getText().toString());
        assertEquals(View.GONE, text(0, R.id.noti_message).getVisibility());
    }

    @Test
    public void swipeRemovesAndCancelsThroughListener() {
        showLockScreen();
        post("com.chat", 1, "Ann", "Hi there");
        assertEquals(1, listener.getActiveNotifications().length);

        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The touches run along the row's vertical center, in the same screen coordinates as the
        // events.
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Every event keeps the same down time t. The moves go from x 60 to 460 in steps of 40,
        // eleven moves, then the finger lifts at 460.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 60; x <= 460; x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 460, y, 0));
        // Advances the main looper clock by two seconds, so delayed work after the swipe runs
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, list.getCount());
        // The row is gone, and the notification has also left the listener's active set.
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void notificationRemovedOnDeviceLeavesList() {
        showLockScreen();
        StatusBarNotification ann = post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        // Simulates the system removing Ann's notification.
        listener.onNotificationRemoved(ann);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Bob", text(0, R.id.noti_title).getText().toString());
    }

    @Test
    public void repostedNotificationReplacesItsRowAndMovesToTop() {
        showLockScreen();
        post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        // Package com.chat with id 1 again: the same notification with new text. It replaces Ann's
        // row instead of adding a third one.
        post("com.chat", 1, "Ann", "Are you there?");
        assertEquals(2, list.getCount());
        assertEquals("Are you there?", text(0, R.id.noti_message).getText().toString());
    }
}
