package com.telvero.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class SystemSettingUtils {
	public static void gotoNotiSystemSetting(Activity mContext) {
		// Notification listener settings exist only from API 18. Older devices open accessibility
		// settings instead, with request code 1.
		if (Build.VERSION.SDK_INT < 18) {
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			mContext.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			mContext.startActivity(intent);
		}
	}

}
