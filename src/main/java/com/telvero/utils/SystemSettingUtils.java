package com.telvero.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class SystemSettingUtils {
	public static void gotoNotiSystemSetting(Activity activity) {
		// Notification listener settings exist only from API 18. Older devices open accessibility
		// settings instead, with request code REQUEST_ENABLE_ACCESSIBILITY.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			activity.startActivityForResult(intent, TKConstants.REQUEST_ENABLE_ACCESSIBILITY);
		} else {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			activity.startActivity(intent);
		}
	}

}
