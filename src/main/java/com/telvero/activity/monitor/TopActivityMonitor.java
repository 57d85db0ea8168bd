package com.telvero.activity.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.telvero.utils.LoggerFactory;

import java.util.List;

/**
 * Watches one package and sends message 1 to the callback once another package is in front.
 * Polling runs every 200 ms on the main looper.
 */
public class TopActivityMonitor {

	String packageName;
	Handler callback;
	Context mContext;
	ActivityManager mActivityManager;

	Handler handler = new Handler();

	public TopActivityMonitor(Context ctx, String pkg, Handler cb) {
		this.mContext = ctx;
		mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		this.packageName = pkg;
		callback = cb;
		init();
	}

	private void init() {
		handler.postDelayed(checkPkg, 200);
	}

	// Polls the foreground package and notifies the callback once it is no longer the watched one
	Runnable checkPkg = new Runnable() {

		@Override
		public void run() {

			String currentPkg = getTopPackageName();
			// A failed lookup returns an empty string, which differs from any non-empty watched
			// name and ends polling.
			if (!currentPkg.equals(packageName)) {
				callback.sendEmptyMessage(1);
			} else {
				// Reposts only while the watched package stays in front, so the callback fires at
				// most once.
				handler.postDelayed(checkPkg, 200);
			}
		}
	};

	private String getTopPackageName() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				List<ActivityManager.RunningTaskInfo> alltasks = mActivityManager.getRunningTasks(1);
				return alltasks.get(0).topActivity.getPackageName();
			} else {
				List<ActivityManager.RunningAppProcessInfo> pis = mActivityManager.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo pi : pis) {
					// From Lollipop on, the first foreground process that hosts exactly one
					// package is taken as the foreground one.
					if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& pi.pkgList.length==1) {
						return pi.pkgList[0];
					}
				}
			}
			return "";
		} catch (Exception e) {
			LoggerFactory.logStackTrace(e);
		}
		return "";
	}

}
