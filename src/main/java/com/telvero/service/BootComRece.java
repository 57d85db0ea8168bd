/*
 * Brings the lock features in line with the settings saved in AppSetting each time a broadcast
 * arrives. When app lock is enabled and a pattern is stored, it broadcasts the current time,
 * starts the lock service and sets the enter flag. Otherwise it broadcasts a stop and stops
 * LockService. Separately, it starts both lock-screen services if the lock screen is enabled, and
 * posts an ongoing notification if pin-on-status is set. Any exception is logged and swallowed, so
 * a step that fails skips only the steps after it.
 */
package com.telvero.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.applock.MyConstants;
import com.telvero.activity.applock.service.LockService;
import com.telvero.activity.applock.utils.SharedPreferenceUtil;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

import java.util.Date;

public class BootComRece extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LoggerFactory.e("BootComRece", "onReceive");

            // Both conditions must hold. A stored pattern of length zero counts as no lock, so the
            // stop branch runs even when the enable flag is set.
            if (AppSetting.getInstant(context).isAppLockEnable()
                    && AppSetting.getInstant(context).getKeyAppLockPattern().length() > 0) {

                // Broadcast the current time as the last time
                Intent sendLastCurrentTime = new Intent("LOCK_SERVICE_LASTTIME");
                sendLastCurrentTime.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                context.sendBroadcast(sendLastCurrentTime);

                // Start service
                LoggerFactory.e("BootComRece", "Start applock service ............................................");
                // The service is named by action string plus setPackage, which makes the intent
                // explicit to this package without referring to the class.
                context.startService(new Intent(
                        "com.telvero.activity.applock.service.LockService").setPackage(
                        MyConstants.MY_PACKAGE_NAME));

                SharedPreferenceUtil.editEnterFlag(true);

            } else {
                LoggerFactory.e("BootComRece", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>STOP applock service ............................................");
                // Receivers of LOCK_SERVICE_STOP get the current time in milliseconds, under an
                // extra key equal to the action name, before stopService is called.
                Intent stopService = new Intent("LOCK_SERVICE_STOP");
                stopService.putExtra("LOCK_SERVICE_STOP", new Date().getTime());
                context.sendBroadcast(stopService);
                context.stopService(new Intent(context, LockService.class));
            }

            if (AppSetting.getInstant(context).isEnableLockScreen()) {
                LoggerFactory.e("BootComRece", "isEnableLockScreen=" + AppSetting.getInstant(context).isEnableLockScreen());
                // Two different classes share the name LockScreenService: this package's one and
                // the one in com.telvero.activity. Both are started.
                context.startService(new Intent(context, LockScreenService.class));
                context.startService(new Intent(context,
                        com.telvero.activity.LockScreenService.class));
            }

            if (AppSetting.getInstant(context).isPinOnStatus()) {
                Intent homeIntent = new Intent(context.getApplicationContext(), HomeActivity.class);
                // Request code 62 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                // HomeActivity. OnUpgradeReceiver builds the same PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 62, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context.getApplicationContext())
                                .setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(context.getString(R.string.app_name));
                builder.setContentText(context.getString(R.string.notification_message));
                builder.setAutoCancel(false).setOngoing(true).setContentIntent(contentIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // OnUpgradeReceiver also uses id 9011, so a second post replaces this notification
                // instead of adding another.
                notificationManager.notify(9011, builder.build());
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }
}
