package com.telvero.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;
import com.telvero.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import de.timroes.android.listview.EnhancedListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen's notification list, fed by the listener: NotificationManager over an
 * EnhancedListView, set up as LockScreenService.setupNotification does.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    private Application app;
    private NLService listener;
    private NotificationManager manager;
    private EnhancedListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        // notification access on, one app switched on
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        PrefUtils.appsPrefs(app).edit().putBoolean("com.chat", true).commit();
        // AppSetting's store outlives a test
        AppSetting.getInstant(app).setPrivacy(false);
    }

    private void showList() {
        // the system creates the listener; the bind with ACTION_CUSTOM reaches its onBind
        Intent bind = new Intent(app, NLService.class).setAction(NLService.ACTION_CUSTOM);
        listener = Robolectric.buildService(NLService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NLService.class), listener.onBind(bind));
        // the overlay's list, attached to a window
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        list = new EnhancedListView(window);
        window.setContentView(list);
        manager = new NotificationManager(app);
        list.setAdapter(manager.getAdapter());
        list.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
                manager.remove(position);
                return null;
            }
        });
        list.enableSwipeToDismiss();
        list.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);
        idle();
    }

    private StatusBarNotification post(String pkg, int id, Notification.Builder b) {
        Notification n = b.setSmallIcon(android.R.drawable.ic_dialog_info).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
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

    private TextView text(int row, int id) {
        return (TextView) list.getChildAt(row).findViewById(id);
    }

    @Test
    public void postedNotificationOfSwitchedOnAppShowsNewestFirst() {
        showList();
        post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        post("com.chat", 3, new Notification.Builder(app, "c").setContentTitle("Upload")
                .setContentText("50%").setProgress(100, 50, false));

        assertEquals(2, list.getCount());
        assertEquals("Bob", text(0, R.id.noti_title).getText().toString());
        assertEquals("See you", text(0, R.id.noti_message).getText().toString());
        assertEquals("Ann", text(1, R.id.noti_title).getText().toString());
        assertEquals("Hi there", text(1, R.id.noti_message).getText().toString());
    }

    @Test
    public void notificationOfSwitchedOffAppDoesNotShow() {
        showList();
        post("com.other", 1, "Spam", "Buy now");
        assertEquals(0, list.getCount());
    }

    @Test
    public void privacyModeHidesText() {
        AppSetting.getInstant(app).setPrivacy(true);
        showList();
        post("com.chat", 1, "Ann", "Hi there");
        assertEquals("Ann", text(0, R.id.noti_title).getText().toString());
        assertEquals(View.GONE, text(0, R.id.noti_message).getVisibility());
    }

    @Test
    public void swipeRemovesAndCancelsThroughListener() {
        showList();
        post("com.chat", 1, "Ann", "Hi there");
        assertEquals(1, listener.getActiveNotifications().length);

        swipe(list.getChildAt(0));

        assertEquals(0, list.getCount());
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void notificationRemovedOnDeviceLeavesList() {
        showList();
        StatusBarNotification ann = post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        listener.onNotificationRemoved(ann);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Bob", text(0, R.id.noti_title).getText().toString());
    }

    @Test
    public void repostedNotificationReplacesItsRowAndMovesToTop() {
        showList();
        post("com.chat", 1, "Ann", "Hi there");
        post("com.chat", 2, "Bob", "See you");
        post("com.chat", 1, "Ann", "Are you there?");
        assertEquals(2, list.getCount());
        assertEquals("Are you there?", text(0, R.id.noti_message).getText().toString());
    }

    private void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 60; x <= 460; x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 460, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }
}
