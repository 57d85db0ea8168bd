package com.telvero.activity.applock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.telvero.MyApplication;
import com.telvero.activity.applock.MyConstants;
import com.telvero.activity.applock.TKUnlockAppLockPatternActivity;
import com.telvero.activity.applock.data.CommLockInfo;
import com.telvero.activity.applock.data.CommLockInfoDao.CommLockInfoDao;
import com.telvero.activity.applock.utils.SharedPreferenceUtil;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

import java.util.List;

/**
 * The app-lock guard. Every timeSleepAppLock ms it looks (usage events) at which app came to the
 * front; when a locked app comes to the front and is not the one just unlocked, it opens
 * TKUnlockAppLockPatternActivity for it.
 */
public class LockService extends Service {
    String TAG = "AppLock::" + LockService.class.getSimpleName();

    /** Set by the unlock screen when the right pattern was drawn for MyApplication's last unlocked package. */
    public static boolean isUnlocked = false;
    /** Milliseconds between two looks at the front app; the save mode looks less often. */
    public static int timeSleepAppLock = 100;

    private Handler mHandler = new Handler();
    private CommLockInfoDao commLockInfoDao;
    private UsageStatsManager usageStatsManager;
    private AppLockBroadcastReceiver screenReceiver;
    private boolean running = false;
    /** Usage events before this time are already seen. */
    private long lastCheckTime;
    /** The app seen in front at the last look. */
    private String lastPackage;

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkFrontApp();
            mHandler.postDelayed(this, timeSleepAppLock);
        }
    };

    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("LOCK_SERVICE_LASTTIME".equals(action)) {
                lastCheckTime = intent.getLongExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
            } else if ("LOCK_SERVICE_STOP".equals(action)) {
                stopSelf();
            } else if ("finish".equals(action)) {
                // the unlock screen is gone: the app in front is judged again at the next look
                lastPackage = null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerFactory.e(TAG, "onCreate");
        timeSleepAppLock = AppSetting.getInstant(this).isSavemodeAppLock() ? 500 : 100;
        commLockInfoDao = new CommLockInfoService(this).getCommLockInfoDaoInstance();
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        lastCheckTime = System.currentTimeMillis();

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("LOCK_SERVICE_LASTTIME");
        commandFilter.addAction("LOCK_SERVICE_STOP");
        commandFilter.addAction("finish");
        registerReceiver(commandReceiver, commandFilter);

        // screen and time-tick broadcasts reach only receivers registered at run time
        screenReceiver = new AppLockBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // the screen went off: every app asks for the pattern again, and nothing is watched
            isUnlocked = false;
            lastPackage = null;
            stopChecking();
        } else {
            startChecking();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LoggerFactory.e(TAG, "onDestroy");
        stopChecking();
        unregisterReceiver(commandReceiver);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    private void startChecking() {
        if (!running) {
            running = true;
            mHandler.postDelayed(checkRunnable, timeSleepAppLock);
        }
    }

    private void stopChecking() {
        running = false;
        mHandler.removeCallbacks(checkRunnable);
    }

    private void checkFrontApp() {
        if (SharedPreferenceUtil.readEnterFlag()) {
            // the app lock was (re)entered: the app let through before asks again
            SharedPreferenceUtil.editEnterFlag(false);
            isUnlocked = false;
        }
        String frontPackage = getFrontPackage();
        if (frontPackage == null || frontPackage.equals(lastPackage)) {
            return;
        }
        lastPackage = frontPackage;
        if (frontPackage.equals(MyConstants.MY_PACKAGE_NAME)) {
            // this app's own screens, the unlock screen among them
            return;
        }
        if (isUnlocked && frontPackage.equals(MyApplication.getInstance().getLastUnlockPkg())) {
            return;
        }
        isUnlocked = false;
        if (isLockedPackage(frontPackage)) {
            LoggerFactory.e(TAG, "lock " + frontPackage);
            Intent intent = TKUnlockAppLockPatternActivity.getIntent(this);
            intent.putExtra("lock_package_name", frontPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /** The package of the last app moved to the front since the last look, or null if none moved. */
    private String getFrontPackage() {
        long now = System.currentTimeMillis();
        String frontPackage = null;
        UsageEvents events = usageStatsManager.queryEvents(lastCheckTime, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                frontPackage = event.getPackageName();
            }
        }
        lastCheckTime = now;
        return frontPackage;
    }

    /** Locked by the user, or a favourite app while the auto-lock of favourite apps is on. */
    private boolean isLockedPackage(String packageName) {
        boolean autoLockFavorite = AppSetting.getInstant(this).isAutoLockFavoriteApp();
        List<CommLockInfo> infos = commLockInfoDao.queryBuilder().where(CommLockInfoDao.Properties.PackageName.eq(packageName)).list();
        for (CommLockInfo info : infos) {
            // the app list changes the rows through its own session
            commLockInfoDao.refresh(info);
            if (info.getIsLocked() || (autoLockFavorite && info.getIsFaviterApp())) {
                return true;
            }
        }
        return false;
    }
}
