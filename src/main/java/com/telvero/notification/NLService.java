package com.telvero.notification;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.telvero.utils.PrefUtils;

/**
 * Collects notifications from API 18 on and forwards those of the apps switched on in the app
 * preferences as local broadcasts, with the actions and extra NotificationManager reads. A bind
 * with ACTION_CUSTOM gets a LocalBinder, through which NotificationManager cancels notifications.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLService extends NotificationListenerService {

    public static final String ACTION_CUSTOM = "com.telvero.notification.NLService.ACTION_CUSTOM";

    SharedPreferences prefsApp;
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public NLService getService() {
            return NLService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefsApp = PrefUtils.appsPrefs(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (ACTION_CUSTOM.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        forward("com.accessibility.CATCH_NOTIFICATION", sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        forward("com.accessibility.REMOVE_NOTIFICATION", sbn);
    }

    /**
     * Packages not switched on are dropped; an unknown package counts as off.
     */
    private void forward(String action, StatusBarNotification sbn) {
        if (!prefsApp.getBoolean(sbn.getPackageName(), false)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("NOTIFICATION", sbn);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
