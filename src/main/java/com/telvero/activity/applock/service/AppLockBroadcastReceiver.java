/*
 * Routes system broadcasts to the lock service and to the package tables. Screen-off and screen-on
 * are forwarded to LockService with the same action, and boot starts the service by action name.
 * Each of these only happens when app lock is enabled and a pattern is stored. A package install
 * adds an unlocked row, and a removal deletes the package from both the common table and the time
 * lock table. A time tick starts a service intent aimed at StartLookServiceReceiver.
 */
package com.telvero.activity.applock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvero.activity.applock.MyConstants;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

/**
 * 
 * 接收系统发出的广播
 * 
 * ACTION_SCREEN_ON：通知LockService屏幕已打开
 * ACTION_SCREEN_OFF:通知LockService屏幕已关闭
 * ACTION_USER_PRESENT:锁屏完成，成功解锁后
 * ACTION_PACKAGE_ADDED：如果有新的application安装进来，需要通过Intent得到该程序的packagename后加入程序库,同时标记为不锁定状态
 * ACTION_PACKAGE_REMOVED：如果有application被卸载，需要通过Intent得到该程序的packagename，并从程序库删除。
 * 
 * 
 */
public class AppLockBroadcastReceiver extends BroadcastReceiver {
	String TAG = "AppLock::" + AppLockBroadcastReceiver.class.getSimpleName();

	@Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LoggerFactory.e(TAG, "ACTION_SCREEN_OFF");
            // The gate needs both the enabled flag and a non-empty pattern, so with locking on but
            // no pattern saved, the service is not started.
            if ( AppSetting.getInstant(context).isAppLockEnable() &&  AppSetting.getInstant(context).getKeyAppLockPattern().length()>0){
	            Intent serviceIntent = new Intent(context, LockService.class)
	                             .setAction(Intent.ACTION_SCREEN_OFF);
	                             context.startService(serviceIntent); 
            }
        }else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            LoggerFactory.e(TAG, "ACTION_SCREEN_ON");
            if ( AppSetting.getInstant(context).isAppLockEnable() &&  AppSetting.getInstant(context).getKeyAppLockPattern().length()>0){
	            Intent serviceIntent = new Intent(context, LockService.class)
	                             .setAction(Intent.ACTION_SCREEN_ON);
                                 context.startService(serviceIntent);
            }
        }else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
            LoggerFactory.e(TAG, "ACTION_USER_PRESENT");
            if ( AppSetting.getInstant(context).isAppLockEnable() &&  AppSetting.getInstant(context).getKeyAppLockPattern().length()>0){
            }
        }
        else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
        	LoggerFactory.e(TAG, "ACTION_PACKAGE_ADDED");
            //如果有新的application安装进来，需要通过Intent得到该程序的packagename后加入程序库,同时标记为不锁定状态
        	CommLockInfoService commLockInfoService = new CommLockInfoService(context);
        	// This call opens the database and builds the DAO; without it the insert below sees a
        	// null DAO and returns false without writing.
        	commLockInfoService.getCommLockInfoDaoInstance();
        	// getDataString yields a URI such as package:com.example.app, and removing the scheme
        	// prefix leaves com.example.app.
        	commLockInfoService.insertNewCommLockApplicationByPackageName(intent.getDataString().replace("package:", ""));
        	// Closes the database opened above once the single write is done; the next broadcast
        	// creates a new service instance that opens it again.
        	commLockInfoService.getCommLockInfoDaoInstance().getDatabase().close();
        	
        	
        }else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
        	LoggerFactory.e(TAG, "ACTION_PACKAGE_REMOVED:"+intent.getDataString().replace("package:", ""));
        	//如果有application被卸载，需要通过Intent得到该程序的packagename，并从程序库删除。
        	CommLockInfoService commLockInfoService = new CommLockInfoService(context);
        	commLockInfoService.getCommLockInfoDaoInstance();
        	// Deletes every row with this package name, even if it was stored more than once.
        	commLockInfoService.deleteCommApplicationByPackageName(intent.getDataString().replace("package:", ""));
        	commLockInfoService.getCommLockInfoDaoInstance().getDatabase().close();
        	
        	// The time lock table is cleaned through its own service, with no explicit open or
        	// close in this receiver.
        	TimeLockInfoService timeLockInfoService = new TimeLockInfoService(context);
        	timeLockInfoService.deleteLockAppByPackageName(intent.getDataString().replace("package:", ""));
        	
        }else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
        	
    		if ( AppSetting.getInstant(context).isAppLockEnable() &&  AppSetting.getInstant(context).getKeyAppLockPattern().length() > 0) {		         
		         // The service is found by action name, and setPackage limits resolution of the
		         // intent to this app's own package.
		         Intent lockIntent = new Intent("com.telvero.activity.applock.service.LockService");
		                lockIntent.setPackage(MyConstants.MY_PACKAGE_NAME);
		                context.startService(lockIntent);	 
		     }         
        }else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())){
        	LoggerFactory.e(TAG, "ACTION_TIME_TICK receiver onReceiveto start lookservice");
			Intent serviceIntent = new Intent(context, StartLookServiceReceiver.class);
			context.startService(serviceIntent.setPackage(MyConstants.MY_PACKAGE_NAME));
        }
    }
}
