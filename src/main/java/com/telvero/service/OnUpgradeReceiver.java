/*
 * Reacts to a package broadcast whose data names this app's own package by restoring the lock
 * screen and the status notification. If the lock screen is enabled, it starts this package's
 * LockScreenService and, only while the screen is off, also starts the one in
 * com.telvero.activity. If pin-on-status is set, it posts the same ongoing notification as
 * BootComRece. A null intent, missing data or another package's name leads to no action beyond the
 * first log line.
 */
package com.telvero.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

public class OnUpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        LoggerFactory.e("OnUpgradeReceiver",
                "onReceive isEnableLockScreen=" + AppSetting.getInstant(context).isEnableLockScreen());

        if (intent != null) {
            String data = intent.getDataString();
            if (data != null) {
                // Package broadcasts carry data in the form "package:" followed by the name, so
                // the exact match drops events for other apps.
                if (data.equals("package:"
                        + context.getPackageName())) {
                    LoggerFactory.e("OnUpgradeReceiver",
                            "onReceive data=" + data);

                    if (AppSetting.getInstant(context).isEnableLockScreen()) {
                        SharedPreferences settings = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
                        LoggerFactory.e("OnUpgradeReceiver",
                                "onReceive check_box=" + settings.getBoolean("check_box", false));
                        context.startService(new Intent(context, LockScreenService.class));
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        boolean isScreenOn;
                        // isInteractive exists from API 20 (KITKAT_WATCH). Older versions use
                        // isScreenOn instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                            isScreenOn = pm.isScreenOn();
                        } else {
                            isScreenOn = pm.isInteractive(); // check if screen is on
                        }
                        // With the screen on, the service started above registers
                        // ScreenStateReceiver, which starts the com.telvero.activity service at
                        // the next screen-off.
                        if (!isScreenOn) {
                            context.startService(new Intent(context,
                                    com.telvero.activity.LockScreenService.class));
                        }
                    }

					if(AppSetting.getInstant(context).isPinOnStatus()){
						Intent homeIntent = new Intent(context.getApplicationContext(), HomeActivity.class);
						PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 62, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						NotificationCompat.Builder builder =
								new NotificationCompat.Builder(context.getApplicationContext())
										.setSmallIcon(R.mipmap.ic_launcher);
						builder.setContentTitle(context.getString(R.string.app_name));
						builder.setContentText(context.getString(R.string.notification_message));
						builder.setAutoCancel(false).setOngoing(true).setContentIntent(contentIntent);
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// BootComRece uses the same id 9011, so a repeated post replaces this
						// notification instead of adding another.
						notificationManager.notify(9011, builder.build());
					}

                }
            }
        }
    }
}
