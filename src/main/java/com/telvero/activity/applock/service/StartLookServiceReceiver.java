package com.telvero.activity.applock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvero.activity.applock.MyConstants;
import com.telvero.utils.AppSetting;

/**
 * Started once a minute (TIME_TICK, through AppLockBroadcastReceiver): starts the guard again if
 * the system stopped it while the app lock is on, then stops itself.
 */
public class StartLookServiceReceiver extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppSetting.getInstant(this).isAppLockEnable() && AppSetting.getInstant(this).getKeyAppLockPattern().length() > 0) {
            startService(new Intent("com.telvero.activity.applock.service.LockService").setPackage(MyConstants.MY_PACKAGE_NAME));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
