/*
 * Captures notifications on devices below API 18 through accessibility events and passes them on
 * as local broadcasts. onServiceConnected loads the per-app preferences and subscribes only to
 * notification-state events. onAccessibilityEvent then drops events from packages not switched on
 * in those preferences. For the rest it broadcasts the Notification parcel, the source package and
 * the event time under the CATCH_NOTIFICATION action, and on API 18 and above it ignores events.
 * The static isAccessibilitySettingsOn lets callers check in secure settings whether the user has
 * enabled this service.
 */
package com.telvero.notification;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PrefUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MyAccessibilityService extends AccessibilityService {

    /**
     * Per-package on/off flags keyed by package name; assigned in onServiceConnected, so
     * onAccessibilityEvent relies on the connection having happened before events arrive.
     */
    SharedPreferences prefsApp;
    private static final String TAG = "MyAccessibilityService";
    /**
     * One configuration object whose fields are filled in and applied when the service connects.
     */
    private final AccessibilityServiceInfo info = new AccessibilityServiceInfo();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only below 18; newer versions use the notification listener service
            String sourcePackageName = null;

            if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                // posted notification
                sourcePackageName = (String) event.getPackageName();
                // A package absent from the preferences reads as false, so only apps explicitly
                // enabled there are forwarded.
                if (!prefsApp.getBoolean(sourcePackageName, false)) {
                    return;
                }
                // For notification-state events the parcelable data is the Notification itself;
                // when it is null nothing is broadcast.
                Notification notification = (Notification) event.getParcelableData();
                if (notification != null) {
                    try {
                        // The action string and the three extra names form the contract read by
                        // NotificationManager's receiver, which below API 18 reads them back as
                        // Notification, package and time.
                        Intent intent = new Intent("com.accessibility.CATCH_NOTIFICATION");
                        intent.putExtra("NOTIFICATION", notification);
                        intent.putExtra("EXTRA_PACKAGE", sourcePackageName);
                        intent.putExtra("EXTRA_TIME", event.getEventTime());
                        // A local broadcast stays inside this process, so only receivers
                        // registered with LocalBroadcastManager see it.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } catch (Exception ex) {
                        LoggerFactory.logStackTrace(ex);
                    }
                }
            }
        }

    }

    @Override
    public void onInterrupt() {
        LoggerFactory.d(TAG + " + onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        LoggerFactory.d(TAG + " + onServiceConnected");
        prefsApp = PrefUtils.appsPrefs(this);
        // Limits delivery to notification-state changes, with generic feedback and events of that
        // type coalesced within 100 ms.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.notificationTimeout = 100;
        setServiceInfo(info);
    }


    /**
     * True only if accessibility is globally on and this service's "package/class" entry is in the
     * colon-separated enabled list. For example,
     * "a.b/a.b.X:com.pkg/com.telvero.notification.MyAccessibilityService" splits into two entries.
     * Entries are compared ignoring case, and a missing setting leaves the flag at 0, which gives
     * false.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        int accessibilityEnabled = 0;
        // Builds the "package/class" form in which the system lists enabled accessibility
        // services.
        final String service = context.getPackageName() + "/" + MyAccessibilityService.class.getName();
        Log.v(TAG, "service " + service);
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            LoggerFactory.logStackTrace(e);
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        // The enabled list is scanned only when accessibility is globally on, which the setting
        // stores as 1.
        if (accessibilityEnabled == 1) {
            try {
                String settingValue = Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    colonSplitter.setString(settingValue);
                    while (colonSplitter.hasNext()) {
                        String accessibilityService = colonSplitter.next();

                        if (accessibilityService.equalsIgnoreCase(service)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }
        }

        return false;

    }

}
