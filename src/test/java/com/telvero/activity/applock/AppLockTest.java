/*
 * Drives the app-lock feature end to end under Robolectric: setting and changing the unlock
 * pattern, listing and locking installed apps, the guard service that opens the unlock screen, the
 * retry counter and warning tone, the settings switches, and the broadcast receiver for package,
 * boot, screen-off and clock-tick events. Each test starts from setUp, which clears the shared
 * singletons and static unlock flags and installs two launcher apps. Guard tests put foreground
 * changes into the shadow UsageStatsManager with toFront and then advance the main looper by a few
 * hundred milliseconds so the guard acts on them. Stored state is read back through AppSetting and
 * a fresh CommLockInfoService.
 */
package com.telvero.activity.applock;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.app.AppOpsManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.applock.service.AppLockBroadcastReceiver;
import com.telvero.activity.applock.service.CommLockInfoService;
import com.telvero.activity.applock.service.LockService;
import com.telvero.activity.applock.service.StartLookServiceReceiver;
import com.telvero.fragment.AppLockFragment;
import com.telvero.settings.Singletons;
import com.telvero.utils.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telvero.activity.PatternDrawing.draw;
import static org.robolectric.Shadows.shadowOf;

/** The app lock from its tab, its screens, its guard and its receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Package names of the two apps setUp installs; CHAT is the one most tests lock, NOTES stays
     * unlocked.
     */
    static final String CHAT = "com.example.chat";
    static final String NOTES = "com.example.notes";
    /**
     * Action the tests expect on intents that start LockService; guardStarted and several asserts
     * match started services by this action rather than by component.
     */
    static final String LOCK_ACTION = "com.telvero.activity.applock.service.LockService";
    // an L: down the left column, then along the bottom row
    static final int[] PATTERN = {0, 3, 6, 7, 8};
    /**
     * Shorter than PATTERN and differs from its second node on, so it never matches the saved
     * pattern.
     */
    static final int[] WRONG = {0, 1, 2, 5};

    Application app;

    /**
     * LockService.isUnlocked and AppLockFragment.passwordUnlocked are static, so a true set by one
     * test would otherwise be seen by the next, such as the guard and unlock tests that assert on
     * isUnlocked.
     */
    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        LockService.isUnlocked = false;
        AppLockFragment.passwordUnlocked = false;
        app = RuntimeEnvironment.getApplication();
        installApp(CHAT, "Chat");
        installApp(NOTES, "Notes");
    }

    @Test
    public void tabSetsPatternListsAppsAndLocksOne() {
        // Marks usage-stats access as allowed for this app's uid and package before the home
        // screen is built, so the tab is checked with that access in place.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the app-lock tab is page 1 of the home screen's pager
        ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs posted work so the pager has attached its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        AppLockFragment fragment = null;
        // If several pages were AppLockFragment the last would win; if none is found, fragment
        // stays null and getView below throws.
        for (Fragment page : host.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof AppLockFragment) {
                fragment = (AppLockFragment) page;
            }
        }
        // Drains every activity started during setup, so the next read returns the one the overlay
        // button opens and not an earlier start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }
        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutAppLockInstruction).getVisibility());

        // no pattern yet: the overlay button opens the set-pattern screen
        root.findViewById(R.id.btnnUnlockAppLock).performClick();
        Intent setIntent = shadowOf(host.get()).getNextStartedActivity();
        // The button is expected to open the pattern screen in setup mode, flagged by a true
        // SETUP_PASSWORD extra.
        assertTrue(setIntent.getBooleanExtra(TKSetAppLockPatternActivity.SETUP_PASSWORD, false));
        TKSetAppLockPatternActivity set = visible(TKSetAppLockPatternActivity.class, setIntent);
        // The same pattern is drawn and confirmed with OK twice; only after the second OK is the
        // screen expected to finish and store it.
        draw(set.patternView, PATTERN);
        set.okBtn.performClick();
        draw(set.patternView, PATTERN);
        set.okBtn.performClick();
        assertTrue(set.isFinishing());
        // For PATTERN this is a five-character string whose characters have codes 0, 3, 6, 7 and
        // 8.
        assertEquals(patternString(PATTERN), AppSetting.getInstant(app).getKeyAppLockPattern());

        // back on the tab: the lock is on, the guard started and the list shows
        host.pause().resume();
        assertTrue(AppSetting.getInstant(app).isAppLockEnable());
        // guardStarted drains the started-service queue until it finds LOCK_ACTION.
        assertTrue(guardStarted());
        assertEquals(View.GONE, root.findViewById(R.id.layoutAppLockInstruction).getVisibility());
        ListView list = root.findViewById(R.id.lv_apps);
        // Lets the list load its apps before counting rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows, one for each app installed in setUp.
        assertEquals(2, list.getAdapter().getCount());
        // Rows are matched by their label, so the test doesn't depend on list order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Chat".equals(((TextView) row.findViewById(R.id.tvAppName)).getText().toString())) {
                row.findViewById(R.id.switchLock).performClick();
            }
        }
        CommLockInfoService stored = new CommLockInfoService(app);
        // Called before any query, as in lock, so the service has its DAO set up.
        stored.getCommLockInfoDaoInstance();
        assertTrue(stored.isLockedPackageName(CHAT));
        assertFalse(stored.isLockedPackageName(NOTES));
        // Both apps have a stored row, but only CHAT is marked locked.
        assertEquals(2, stored.getAllCommLockInfos().size());
    }

    @Test
    public void patternScreenChecksTheSavedPatternAndRejectsAMismatch() {
        // Seeds the saved pattern directly, skipping the setup screen.
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        // In UNLOCK_FRAGMENT mode drawing alone decides the result; no OK button is pressed.
        Intent check = TKSetAppLockPatternActivity.getIntent(app).putExtra(TKSetAppLockPatternActivity.UNLOCK_FRAGMENT, true);
        TKSetAppLockPatternActivity activity = visible(TKSetAppLockPatternActivity.class, check);
        draw(activity.patternView, WRONG);
        assertFalse(activity.isFinishing());
        // A wrong drawing leaves the screen open with its result still cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        draw(activity.patternView, PATTERN);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A correct check also sets the static passwordUnlocked flag.
        assertTrue(AppLockFragment.passwordUnlocked);

        // change the pattern: the old one first, then two drawings that differ
        Intent change = TKSetAppLockPatternActivity.getIntent(app).putExtra(TKSetAppLockPatternActivity.SETUP_PASSWORD, true);
        TKSetAppLockPatternActivity setup = visible(TKSetAppLockPatternActivity.class, change);
        draw(setup.patternView, PATTERN);
        draw(setup.patternView, WRONG);
        setup.okBtn.performClick();
        draw(setup.patternView, PATTERN);
        assertEquals(app.getString(R.string.pattern_not_match), setup.errorMessage.getText().toString());
        assertEquals(patternString(PATTERN), AppSetting.getInstant(app).getKeyAppLockPattern());
    }

    @Test
    public void guardOpensTheUnlockScreenForALockedAppInFront() throws Exception {
        lock(CHAT);
        // Save mode is turned off for this test.
        AppSetting.getInstant(app).setSavemodeAppLock(false);
        // Creates the guard and delivers one start command with start id 1; the same controller is
        // reused later with id 2.
        ServiceController<LockService> guard = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);

        // NOTES isn't locked, so no activity may start while it is in front.
        toFront(usage, NOTES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(app).getNextStartedActivity());

        toFront(usage, CHAT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent unlock = shadowOf(app).getNextStartedActivity();
        // A locked app in front brings up the unlock screen, which names the app in its
        // lock_package_name extra.
        assertEquals(TKUnlockAppLockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(CHAT, unlock.getStringExtra("lock_package_name"));

        // just unlocked: back in front it is let through
        LockService.isUnlocked = true;
        MyApplication.getInstance().setLastUnlockPkg(CHAT);
        toFront(usage, app.getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        toFront(usage, CHAT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(app).getNextStartedActivity());

        // the screen going off locks it again
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        AppSetting.getInstant(app).setAppLockEnable(true);
        new AppLockBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // The service start the receiver asked for is replayed into the running guard as start id
        // 2, after which isUnlocked must be false again.
        guard.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(LockService.isUnlocked);
    }

    @Test
    public void favouriteAppsAreLockedOnlyWhileTheirAutoLockIsOn() throws Exception {
        // A third package that the test expects to be locked by default while favourite auto-lock
        // is on, though lock() is never called for it.
        installApp("com.whatsapp", "WhatsApp");
        LockAdapter adapter = new LockAdapter(app);
        // Three rows: CHAT, NOTES and the new package.
        assertEquals(3, adapter.getCount());
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        toFront(usage, "com.whatsapp");
        // 600 ms lets the guard see the event before the unlock screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getStringExtra("lock_package_name"));

        AppSetting.getInstant(app).setAutoLockFavoriteApp(false);
        // CHAT, not locked here, goes to front in between so the favourite app's return is a fresh
        // foreground change.
        toFront(usage, CHAT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        toFront(usage, "com.whatsapp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unlockScreenLetsTheRightPatternThroughAndWarnsAfterFiveWrongOnes() {
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        TKUnlockAppLockPatternActivity activity = visible(TKUnlockAppLockPatternActivity.class,
                TKUnlockAppLockPatternActivity.getIntent(app).putExtra("lock_package_name", CHAT));
        // The name view ends with the label of the package passed in the intent.
        assertTrue(activity.tvAppName.getText().toString().endsWith("Chat"));
        // Each wrong drawing raises the retry counter to i and starts an animation on passNode;
        // after 1100 ms no tone has played for tries one to five, and exactly one after the sixth.
        for (int i = 1; i <= 6; i++) {
            draw(activity.patternView, WRONG);
            assertEquals(i, AppSetting.getInstant(app).getRetryAppLockCounter());
            assertNotNull(activity.passNode.getAnimation());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals(i <= 5 ? 0 : 1, ShadowToneGenerator.getPlayedTones().size());
        }
        // Wrong tries never close the screen.
        assertFalse(activity.isFinishing());
        draw(activity.patternView, PATTERN);
        // The right pattern sets the static unlocked flag, records CHAT as last unlocked, resets
        // the counter to zero and finishes.
        assertTrue(LockService.isUnlocked);
        assertEquals(CHAT, MyApplication.getInstance().getLastUnlockPkg());
        assertEquals(0, AppSetting.getInstant(app).getRetryAppLockCounter());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWarningSoundWhenAlertSoundIsOff() {
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        // With the alert sound off, seven wrong tries still count up to 7 but play no tone.
        AppSetting.getInstant(app).setAlertSoundAppLock(false);
        TKUnlockAppLockPatternActivity activity = visible(TKUnlockAppLockPatternActivity.class,
                TKUnlockAppLockPatternActivity.getIntent(app).putExtra("lock_package_name", CHAT));
        for (int i = 0; i < 7; i++) {
            draw(activity.patternView, WRONG);
        }
        assertEquals(7, AppSetting.getInstant(app).getRetryAppLockCounter());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void settingsSwitchesPersistAndDriveTheGuard() {
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        ALSettingsActivity activity = Robolectric.buildActivity(ALSettingsActivity.class).setup().get();
        // Clicking the row, not only the switch, toggles a setting; alert sound goes from on to
        // off.
        activity.findViewById(R.id.lrAlertSound).performClick();
        assertFalse(AppSetting.getInstant(app).isAlertSoundAppLock());
        // The save-mode row turns it off and its switch turns it back on, so row and switch both
        // toggle the same value.
        activity.findViewById(R.id.llSaveMode).performClick();
        assertFalse(AppSetting.getInstant(app).isSavemodeAppLock());
        activity.switchSaveMode.performClick();
        assertTrue(AppSetting.getInstant(app).isSavemodeAppLock());
        activity.switchAutoFarvoriteApp.performClick();
        assertFalse(AppSetting.getInstant(app).isAutoLockFavoriteApp());

        // turning on needs nothing and starts the guard
        activity.findViewById(R.id.lrEnableAppLock).performClick();
        assertTrue(AppSetting.getInstant(app).isAppLockEnable());
        assertTrue(activity.switchEnableApplock.isChecked());
        assertEquals(LOCK_ACTION, shadowOf(app).getNextStartedService().getAction());

        // turning off asks for the pattern first
        activity.findViewById(R.id.lrEnableAppLock).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertTrue(ask.getBooleanExtra(TKSetAppLockPatternActivity.UNLOCK_FRAGMENT, false));
        assertTrue(AppSetting.getInstant(app).isAppLockEnable());
        // An OK result from that check disables the lock and stops LockService.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertFalse(AppSetting.getInstant(app).isAppLockEnable());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void receiverKeepsTheTableInStepWithInstalledApps() {
        lock(CHAT);
        // (Robolectric registers manifest receivers without their data scheme, so they are called directly)
        new AppLockBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        new AppLockBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NOTES)));
        CommLockInfoService stored = new CommLockInfoService(app);
        stored.getCommLockInfoDaoInstance();
        assertFalse(stored.isExistPackage(CHAT));
        assertTrue(stored.isExistPackage(NOTES));
        assertFalse(stored.isLockedPackageName(NOTES));

        // boot starts the guard; once a minute it is started again while the lock is on
        AppSetting.getInstant(app).setKeyAppLockPattern(patternString(PATTERN));
        AppSetting.getInstant(app).setAppLockEnable(true);
        new AppLockBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LOCK_ACTION, shadowOf(app).getNextStartedService().getAction());
        // A clock tick starts StartLookServiceReceiver as a service; running its start command
        // starts the guard again.
        new AppLockBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(StartLookServiceReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(StartLookServiceReceiver.class).create().startCommand(0, 1);
        assertEquals(LOCK_ACTION, shadowOf(app).getNextStartedService().getAction());
    }

    // ---- helpers

    void installApp(String packageName, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Returns true at the first LOCK_ACTION start, leaving any later intents queued; returns false
     * once the queue is empty.
     */
    boolean guardStarted() {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (LOCK_ACTION.equals(started.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The row is inserted before it is locked, so the lock call has a row to update.
     */
    void lock(String packageName) {
        CommLockInfoService service = new CommLockInfoService(app);
        service.getCommLockInfoDaoInstance();
        service.insertNewCommLockApplicationByPackageName(packageName);
        service.lockCommApplication(packageName);
    }

    /** Moves an app to the front, a few milliseconds clear of the guard's last look and its next one. */
    static void toFront(UsageStatsManager usage, String packageName) throws InterruptedException {
        // The event time is read between the two 3 ms sleeps, so it is at least 3 ms after any
        // time read before the call and 3 ms before any read after it.
        Thread.sleep(3);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(3);
    }

    static <T extends Activity> T visible(Class<T> type, Intent intent) {
        // Runs create, start, resume and makes the window visible, then idles so posted layout and
        // click work has run.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each node index becomes one char of that code, the format the asserts compare against the
     * stored pattern; {0, 1, 2, 5} gives a four-char string.
     */
    static String patternString(int... nodes) {
        StringBuilder s = new StringBuilder();
        for (int n : nodes) {
            s.append((char) n);
        }
        return s.toString();
    }
}
