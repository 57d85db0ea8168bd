/*
 * Starts a full HomeActivity, switches its pager to the settings page and drives each row by
 * clicks, checked changes or direct listener calls. It then compares the row's text and switch
 * state with the values stored in AppSetting and with the activities, services, dialogs or
 * notifications it triggers. setUp turns off the automatic update check before the activity starts
 * and drains activity intents already started, so later reads of that queue see only what the test
 * caused. tap and click idle the main looper after each click so posted work finishes. opened
 * drains the queue looking for one name. comeBack walks the activity through pause, stop, restart
 * and resume.
 */
package com.telvero.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.flask.colorpicker.ColorPickerView;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.TKCheckPatternActivity;
import com.telvero.activity.TKHelpActivity;
import com.telvero.activity.TKSetPatternActivity;
import com.telvero.dialog.FeedbackDialog;
import com.telvero.dialog.RateAppDialog;
import com.telvero.dialog.SecurityAppDialog;
import com.telvero.fragment.SettingsFragment;
import com.telvero.service.LockScreenService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.TKConstants;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page (page 2 of HomeActivity's pager): each row changes what it shows and stores. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Kept so tests can move the activity through its lifecycle, as comeBack and the pattern tests
     * do.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    View page;
    AppSetting setting;

    @Before
    public void setUp() {
        // no automatic update check at start: the manual check below is the only one
        AppSetting.getInstant(RuntimeEnvironment.getApplication()).setAutoUpdateApp(false);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        page = settingsPage(home);
        setting = AppSetting.getInstant(home);
        // Empties the started-activity queue; anything HomeActivity started on its own would
        // otherwise be taken for a row's result.
        while (shadowOf(home).getNextStartedActivity() != null) { }
    }

    static View settingsPage(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager create the settings page. The fragment is then found by type among
        // the attached fragments; if none is found, fragment stays null and getView throws.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) fragment = (SettingsFragment) f;
        }
        return fragment.getView();
    }

    /** Whether an activity started since the last call has this class name or action. */
    boolean opened(String what) {
        boolean found = false;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            // Every queued intent is read, not only up to the first match, so the queue is empty
            // afterwards; either the action or the component class name may match.
            found |= what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName());
        }
        return found;
    }

    /** Leaves for another screen and comes back. */
    void comeBack() {
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
        // Restores the path that manualUpdateCheckSaysUpToDate changes, since it is set through a
        // static call and would otherwise reach later tests.
        TKConstants.setHostFileUpgrade("data/app_update.json");
    }

    void tap(int id) {
        click(page.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean checked(int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    boolean lockStored() {
        // Reads the preference file directly rather than through AppSetting, so the check sees
        // what was written to storage.
        return home.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getBoolean("KEY_ENABLE_LOCK_SCREEN", false);
    }

    @Test
    public void lockGoesOnThroughSetPatternAndOffThroughCheckPattern() {
        assertEquals(home.getString(R.string.is_disable_Tap_to_ensable), text(R.id.detailTextScreen));
        ((CompoundButton) page.findViewById(R.id.enableLock)).setChecked(true);
        // Checking the switch opens the set-pattern screen instead of turning the lock on at once.
        Intent set = shadowOf(home).getNextStartedActivity();
        assertEquals(TKSetPatternActivity.class.getName(), set.getComponent().getClassName());
        setting.setKeyPattern("0,1,2,5");
        // The result arrives with a pattern already stored. The lock row must then be on and
        // stored, the set-pattern row enabled and the lock service started.
        shadowOf(home).receiveResult(set, Activity.RESULT_OK, null);
        assertTrue(checked(R.id.enableLock) && lockStored());
        assertTrue(page.findViewById(R.id.btn_set_pattern).isEnabled());
        assertEquals(LockScreenService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        tap(R.id.btn_enable_lock);
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(TKCheckPatternActivity.class.getName(), check.getComponent().getClassName());
        // TKCheckPatternActivity stores the lock as off when the pattern matched
        home.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", false).commit();
        shadowOf(home).receiveResult(check, Activity.RESULT_OK, null);
        assertFalse(checked(R.id.enableLock) || lockStored());
        assertEquals(home.getString(R.string.is_disable_Tap_to_ensable), text(R.id.detailTextScreen));
    }

    @Test
    public void patternSetFromTheSwitchTurnsTheLockOnAndOpensNoCheck() {
        ((CompoundButton) page.findViewById(R.id.enableLock)).setChecked(true);
        Intent set = shadowOf(home).getNextStartedActivity();
        // The pattern is stored while the activity is stopped, and the result arrives between
        // restart and resume, the order a return from another activity takes; no check-pattern
        // screen may open then.
        controller.pause().stop();
        setting.setKeyPattern("0,1,2,5");
        controller.restart();
        shadowOf(home).receiveResult(set, Activity.RESULT_OK, null);
        controller.resume();
        assertFalse(opened(TKCheckPatternActivity.class.getName()));
        assertTrue(checked(R.id.enableLock) && lockStored());
    }

    @Test
    public void returningFromListenerSettingsOpensNothing() {
        String listenerSettings = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        setting.setUsePattern(false);
        setting.setEnableLockScreen(true);
        comeBack();
        ((CompoundButton) page.findViewById(R.id.enable_notification)).setChecked(true);
        assertTrue(opened(listenerSettings));
        comeBack();
        assertFalse("access not granted", opened(listenerSettings));
        // Access is granted by listing the package's listener component in the secure setting of
        // enabled notification listeners.
        Settings.Secure.putString(home.getContentResolver(), "enabled_notification_listeners", home.getPackageName() + "/com.telvero.notification.NLService");
        comeBack();
        assertFalse("access granted", opened(listenerSettings));
    }

    @Test
    public void switchRowsStoreTheirFlags() {
        boolean h24 = setting.isShowLock24h(), date = setting.isShowDateTime(), auto = setting.isAutoUpdateApp(), vibrate = setting.isUnlockVibrate();
        tap(R.id.btn_clock_mode);
        tap(R.id.btn_show_date_time);
        tap(R.id.btn_privacy);
        tap(R.id.btn_unlock_vibrate);
        tap(R.id.btn_auto_update_app);
        // The hide-status-bar row's container is expected to be hidden on this page.
        assertEquals(View.GONE, ((View) page.findViewById(R.id.enableHideStatusBar).getParent()).getVisibility());
        assertTrue(checked(R.id.enable_24h_mode) != h24 && setting.isShowLock24h() != h24);
        assertTrue(checked(R.id.enableDateTime) != date && setting.isShowDateTime() != date);
        // Privacy is asserted as on rather than flipped, so it is expected to be off before the
        // tap.
        assertTrue(checked(R.id.enable_privacy) && setting.isPrivacy());
        assertTrue(checked(R.id.enableUnlockVibrate) != vibrate && setting.isUnlockVibrate() != vibrate);
        assertTrue(checked(R.id.enableAutoUpdateApp) != auto && setting.isAutoUpdateApp() != auto);

        tap(R.id.btn_set_pin_on_status);
        assertTrue(checked(R.id.enablePinOnStatus) && setting.isPinOnStatus());
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pinned notification's content intent must open HomeActivity; the second tap must
        // then leave no notification at all.
        Intent open = shadowOf(shadowOf(nm).getNotification(9011).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        tap(R.id.btn_set_pin_on_status);
        assertEquals(0, shadowOf(nm).size());
    }

    void enterText(String value) {
        // Fills the text field of the latest dialog and confirms it; the three text rows below
        // each open a dialog with these ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textEdit)).setText(value);
        dialog.findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void textRowsStoreAndShowTheirText() {
        tap(R.id.btn_show_custom_text);
        enterText("Hello there");
        tap(R.id.btn_network_name);
        enterText("My Carrier");
        tap(R.id.btn_slide_to_unlock_text);
        enterText("Swipe me");
        assertTrue(setting.isEnableKeyCustomText() && checked(R.id.enableshowCustomText));
        assertEquals("Hello there", setting.getKeyCustomText());
        assertEquals("Hello there", text(R.id.custom_text_detail));
        assertEquals("My Carrier", setting.getKeyEnableNetworkText());
        assertEquals("My Carrier", text(R.id.networkNameText));
        assertEquals("Swipe me", setting.getSlideToUnlockText());
        assertEquals("Swipe me", text(R.id.slideToUnlockText));
    }

    @Test
    public void colourRowsStoreThePickedColour() {
        tap(R.id.btn_date_color);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // setInitialColor sets the picker's colour without touch input; the positive button then
        // stores it and paints the row's swatch.
        findPicker((ViewGroup) picker.getWindow().getDecorView()).setInitialColor(Color.RED);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Color.RED, setting.getKeyDateColor());
        assertEquals(Color.RED, ((ColorDrawable) page.findViewById(R.id.date_color).getBackground()).getColor());
    }

    static ColorPickerView findPicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ColorPickerView) return (ColorPickerView) v;
            // Depth-first search of the dialog's view tree; a subtree that holds the picker is
            // searched a second time to return it.
            if (v instanceof ViewGroup && findPicker((ViewGroup) v) != null) return findPicker((ViewGroup) v);
        }
        return null;
    }

    @Test
    public void fontIsStored() {
        Spinner fonts = (Spinner) page.findViewById(R.id.fontSpinner);
        // Position 1 of the font spinner is expected to store Roboto-Light.ttf.
        fonts.getOnItemSelectedListener().onItemSelected(fonts, null, 1, 1);
        assertEquals("Roboto-Light.ttf", setting.getTextFont());
    }

    /** The settings tab title and the lock row's summary of a home screen started by this intent. */
    static String shown(Intent start) {
        // Builds a new HomeActivity from the given intent and joins its tab title and lock summary
        // with " / ", so one string checks both.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        return ((TextView) h.findViewById(R.id.tvMenuSettings)).getText() + " / "
                + ((TextView) settingsPage(h).findViewById(R.id.detailTextScreen)).getText();
    }

    @Test
    public void vietnameseShowsAfterTheRestartAndTheNextStart() {
        // the first change, with no language stored yet
        tap(R.id.btn_custom_language);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language list is expected to be Vietnamese. Its code vi is stored and its
        // name shown in the row, and confirming also finishes the activity and starts HomeActivity
        // again.
        shadowOf(languages).clickOnItem(1);
        click(languages.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("vi", setting.getLanguageCode(null));
        assertEquals("Tiếng Việt", text(R.id.select_language_summary));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        String vietnamese = "Cài đặt / Màn hình khóa đang tắt. Chạm để bật";
        assertEquals(vietnamese, shown(restart));

        // a new process: the system's English, then MyApplication created again
        Locale.setDefault(Locale.US);
        RuntimeEnvironment.setQualifiers("en-rUS");
        // The default locale and resource qualifiers are English again and MyApplication.onCreate
        // has run again, so the Vietnamese text can only come from the stored language.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(vietnamese, shown(restart));
    }

    @Test
    public void otherRowsOpenTheirScreens() throws Exception {
        tap(R.id.btn_share);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        tap(R.id.btn_help);
        assertEquals(TKHelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_remove_system_lock);
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(home).getNextStartedActivity().getAction());
        tap(R.id.btn_set_notification);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        tap(R.id.btn_security_question);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SecurityAppDialog);
        tap(R.id.btn_feedback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        tap(R.id.btn_rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateAppDialog);
        tap(R.id.btn_donate);
        AlertDialog donate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.dialog_content_donation), ((TextView) donate.findViewById(R.id.dialog_desc)).getText().toString());
        // the version row shows the installed package's version name
        assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName, text(R.id.version_detail_text));
    }

    @Test
    public void manualUpdateCheckSaysUpToDate() throws Exception {
        // Makes the manual check read app_update_current.json, for which the up-to-date message is
        // expected.
        TKConstants.setHostFileUpgrade("data/app_update_current.json");
        tap(R.id.btn_updateapp);
        String message = null;
        AlertDialog latest = null;
        // The check answers off the main thread, so each of up to 100 rounds advances the looper
        // 200 ms and sleeps 50 ms, about 20 s of looper time and 5 s of real sleep. The loop ends
        // once the latest alert shows the up-to-date message.
        for (int i = 0; i < 100 && !home.getString(R.string.app_uptodate).equals(message); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
            latest = ShadowAlertDialog.getLatestAlertDialog();
            message = latest == null ? null : String.valueOf(shadowOf(latest).getMessage());
        }
        assertEquals(home.getString(R.string.app_uptodate), message);
        assertEquals("Update", String.valueOf(shadowOf(latest).getTitle()));
    }
}
