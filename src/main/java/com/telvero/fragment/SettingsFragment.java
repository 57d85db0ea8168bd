/*
 * Settings screen for the lock-screen app: it fills rows and switches from stored settings and
 * writes each change back through AppSetting, PrefUtils or the "SettingPreference" shared
 * preferences. onCreateView binds the views, then runs initView, which copies stored values into
 * the widgets, and only then initAction, which attaches the listeners; so most switches get their
 * stored state before any listener can react. The lock flag KEY_ENABLE_LOCK_SCREEN is shared by
 * the switch listener, the row click handler, onActivityResult and onBusEvent. Each of these
 * stores or reads the flag, then starts or stops LockScreenService and updates the status text
 * from it. Pattern checking and setting happen in other activities whose results return through
 * onActivityResult, while changes made elsewhere arrive as sticky bus events between onStart and
 * onStop. Two ad helpers show banners, and one of them gates the help and app-selection screens
 * behind an interstitial.
 */
package com.telvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.AppSelectionActivity;
import com.telvero.activity.BitLockStyleActivity;
import com.telvero.activity.FreeAppActivity;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.TKCheckPatternActivity;
import com.telvero.activity.TKHelpActivity;
import com.telvero.activity.TKSetPatternActivity;
import com.telvero.adapter.FontSpinnerAdapter;
import com.telvero.appselect.SwitchCompatFix;
import com.telvero.dialog.FeedbackDialog;
import com.telvero.dialog.RateAppDialog;
import com.telvero.dialog.SecurityAppDialog;
import com.telvero.model.BusEvent;
import com.telvero.notification.MyAccessibilityService;
import com.telvero.service.BitService;
import com.telvero.service.GoogleAdServices;
import com.telvero.service.LockScreenService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.OneButtonAlertClickedListener;
import com.telvero.utils.PrefUtils;
import com.telvero.utils.SettingUtils;
import com.telvero.utils.TKConstants;
import com.telvero.utils.Utils;
import com.telvero.view.TKToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.btn_set_pattern)
    RelativeLayout setPatternLayout;
    @BindView(R.id.btn_custom_language)
    RelativeLayout customLanguageLayout;
    @BindView(R.id.btn_custom_text_color)
    RelativeLayout showCustomTextColorLayout;
    @BindView(R.id.btn_security_question)
    RelativeLayout securityQuestionlayout;
    @BindView(R.id.btn_rate)
    RelativeLayout rateLayout;
    @BindView(R.id.fontSpinner)
    Spinner fontSpinner;
    @BindView(R.id.btn_enable_lock)
    RelativeLayout enableLockLayout;
    @BindView(R.id.btn_show_date_time)
    RelativeLayout showDateTimeLayout;
    @BindView(R.id.btn_date_color)
    RelativeLayout dateColorLayout;
    @BindView(R.id.btn_donate)
    RelativeLayout donateLayout;
    @BindView(R.id.btn_custom_pattern)
    RelativeLayout lockStyleLayout;
    @BindView(R.id.btn_feedback)
    RelativeLayout feedbackLayout;
    @BindView(R.id.btn_privacy)
    RelativeLayout privacyLayout;
    @BindView(R.id.btn_clock_mode)
    RelativeLayout clockModeLayout;
    @BindView(R.id.btn_clock_color)
    RelativeLayout clockColorLayout;
    @BindView(R.id.btn_network_name)
    RelativeLayout networkNameLayout;
    @BindView(R.id.btn_share)
    RelativeLayout shareLayout;
    @BindView(R.id.btn_slide_to_unlock_text)
    RelativeLayout slideToUnlockLayout;
    @BindView(R.id.btn_remove_system_lock)
    RelativeLayout removeSystemLockLayout;
    @BindView(R.id.btn_show_custom_text)
    RelativeLayout showCustomTextLayout;

    @BindView(R.id.btn_help)
    RelativeLayout helpLayout;
    @BindView(R.id.btn_unlock_vibrate)
    RelativeLayout unlockVibrateLayout;
    /**
     * Status line under the lock row; setDetailTextLockSCreen rewrites its text and color from the
     * stored lock flag after every lock change.
     */
    @BindView(R.id.detailTextScreen)
    TextView detailTextScreen;
    @BindView(R.id.btn_version)
    RelativeLayout versionLayout;
    @BindView(R.id.btn_updateapp)
    RelativeLayout updateappLayout;
    @BindView(R.id.btn_auto_update_app)
    RelativeLayout autoUpdateappLayout;


    /**
     * Row that opens the app-selection screen; refreshView and the KEY_NOTI_BUS_EVENT handler
     * enable it only while notification access is on, and a disabled row does not deliver clicks.
     */
    @BindView(R.id.btn_go_to_set_app)
    RelativeLayout appForNotiLayout;
    @BindView(R.id.btn_set_notification)
    RelativeLayout setNotiLayout;
    @BindView(R.id.custom_text_color)
    View customTextColorView;
    @BindView(R.id.date_color)
    View dateColorView;
    @BindView(R.id.clock_color)
    View clockColorView;
    @BindView(R.id.custom_text_detail)
    TextView customDetailText;
    @BindView(R.id.fontText)
    TextView fontText;
    @BindView(R.id.networkNameText)
    TextView networkNameText;
    /**
     * Shows the display name at getSelectedLanguagePosition in supported_language, and the
     * language dialog updates it on every tap.
     */
    @BindView(R.id.select_language_summary)
    TextView selected_language;
    @BindView(R.id.enablePinOnStatus)
    SwitchCompatFix enablePinOnStatusSwitch;

    /**
     * Wired to the hide-status-bar setting in initAction, which also sets its visibility to GONE.
     */
    @BindView(R.id.enableHideStatusBar)
    SwitchCompatFix enableHideStatusBar;
    @BindView(R.id.question_security_text)
    TextView questionSecurityText;
    @BindView(R.id.enableshowCustomText)
    SwitchCompatFix enableshowCustomTextSwitch;
    @BindView(R.id.btn_set_pin_on_status)
    RelativeLayout pinOnStatusLayout;
    @BindView(R.id.enableLock)
    SwitchCompatFix enableLockSwitch;
    @BindView(R.id.enableAutoUpdateApp)
    SwitchCompatFix switchEnableAutoUpdateApp;

    @BindView(R.id.enableDateTime)
    SwitchCompatFix enableDateTimeSwitch;
    @BindView(R.id.enable_24h_mode)
    SwitchCompatFix enable24modeSwitch;
    @BindView(R.id.enable_notification)
    SwitchCompatFix enableNotiSwitch;
    @BindView(R.id.enableUnlockVibrate)
    SwitchCompatFix enableUnlockVibrateSwitch;
    @BindView(R.id.enable_privacy)
    SwitchCompatFix enablePrivacySwitch;
    @BindView(R.id.version_detail_text)
    TextView appVersionText;
    /**
     * Two context fields are kept: context comes from getContext and is used by the text-entry
     * dialogs and the question list, while mContext comes from getActivity and is used by most
     * other calls. Both are set in onCreateView before initView runs.
     */
    Context context;
    /**
     * Security question texts; initView indexes this array with the stored question number, so
     * that number must be a valid index into confirm_questions.
     */
    String[] questionList;
    private LayoutInflater mInflater;
    @BindView(R.id.imbRateApp)
    ImageButton imbRateApp;
    String[] fonts;
    /**
     * The "SettingPreference" file, read and written directly for KEY_ENABLE_LOCK_SCREEN and read
     * for KEY_ENABLE_PRIVACY; most other settings go through AppSetting instead.
     */
    SharedPreferences prefs;

    /**
     * The first helper owns the default banner and the interstitial shown before the help and
     * app-selection screens; the second only adds a banner in adsRelativeLayout2.
     */
    GoogleAdServices googleAdServices;
    GoogleAdServices googleAdServices2;
    /**
     * The default EventBus, registered in onStart and unregistered in onStop, so onBusEvent runs
     * only while the fragment is started.
     */
    private EventBus bus = EventBus.getDefault();
    /**
     * Kept as a field so the callbacks created in checkNewUpdate can dismiss it; each check
     * replaces it with a new dialog.
     */
    ProgressDialog ringProgressDialog;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();
        mInflater = inflater;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = mInflater.inflate(R.layout.fragment_settings, container, false);
        // This must run before anything touches a @BindView field, because every step below
        // depends on it.
        ButterKnife.bind(this, rootView);
        FontUtils.setFont(rootView.findViewById(R.id.settingLayout), 0);


        // fonts, mContext and prefs must be set before initView and initAction, which read all
        // three. An exception anywhere in this block is only logged, so the screen still appears
        // with its ads, but rows after the failing step may stay unfilled or have no listeners.
        try {
            fonts = getResources().getStringArray(R.array.fonts);
            mContext = getActivity();
            prefs = mContext.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
            initView();
            initAction();
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        // This helper loads a banner and preloads an interstitial; onResume reloads the
        // interstitial whenever it is not ready.
        googleAdServices = new GoogleAdServices();
        googleAdServices.setViewParent(rootView);
        googleAdServices.initAds(getActivity());
        googleAdServices.initAdmobInterstial(getActivity(), 1000);

        googleAdServices2 = new GoogleAdServices();
        // The second helper gets its container id before setViewParent and initAds are called, and
        // it loads no interstitial.
        googleAdServices2.adsRelativeLayoutId = R.id.adsRelativeLayout2;
        googleAdServices2.setViewParent(rootView);
        googleAdServices2.initAds(getActivity());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the host never calls onCreateOptionsMenu for this fragment and the
        // settings menu is not inflated.
        setHasOptionsMenu(true);

    }

    @Override
    public void onPause() {
        // Ad helper failures are only logged, so super.onPause always runs.
        try {
            googleAdServices.pauseAdmobBanner();
            googleAdServices2.pauseAdmobBanner();
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            googleAdServices.resumeAdmobBanner();
            googleAdServices2.resumeAdmobBanner();
            // The interstitial is reloaded after it has been shown or if it never loaded, so the
            // help and app-selection rows can show it on a later tap.
            if (!googleAdServices.isInterstitialLoaded()) {
                googleAdServices.loadInterstitialAd();

            }

            // Banner visibility is set from connectivity again on every resume.
            if (!Utils.canAccessInternet(getActivity(), true)) {
                googleAdServices.showAdmobBanner(false);
                googleAdServices2.showAdmobBanner(false);
            } else {
                googleAdServices.showAdmobBanner(true);
                googleAdServices2.showAdmobBanner(true);
            }

        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        // OutOfMemoryError is caught along with exceptions so super.onDestroy still runs.
        try {
            googleAdServices.destroyAdmobBanner();
            googleAdServices2.destroyAdmobBanner();
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because onBusEvent is sticky, registering here also delivers the most recent sticky
        // BusEvent at once, so the switches catch up with changes made while the fragment was
        // stopped.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this no events reach onBusEvent until the next onStart.
        bus.unregister(this);
    }

    /**
     * Results of the pattern screens started above (HomeActivity hands them on through super):
     * ACTION_SET_PATTERN set a pattern, and the lock goes on once one is stored; ACTION_DISABLE_LOCK
     * checked it, and
     * TKCheckPatternActivity has already stored the lock as off on success. The switch then
     * follows the stored flag without running its listener again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code leaves the screen untouched.
        if (requestCode == TKConstants.ACTION_SET_PATTERN || requestCode == TKConstants.ACTION_DISABLE_LOCK) {
            // Only the stored pattern decides here, not resultCode. This also covers returns from
            // the set-pattern row, which uses the same request code.
            if (requestCode == TKConstants.ACTION_SET_PATTERN && !AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {
                prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", true).commit();
            }
            boolean enabled = prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false);
            // After a cancelled pattern check the user has already unchecked the switch while the
            // flag is still true. The two then differ, and the switch is put back on.
            if (enableLockSwitch.isChecked() != enabled) {
                enableLockSwitch.setOnCheckedChangeListener(null);
                enableLockSwitch.setChecked(enabled);
                // initAction reattaches every listener, including the lock switch listener removed
                // above, and rereads the privacy and auto-update switches from storage.
                initAction();
            }
            setPatternLayout.setEnabled(enabled);
            // Starts or stops LockScreenService from the flag, which may have changed in this
            // method or in the pattern check screen.
            turnOnOffLockScreen();
            setDetailTextLockSCreen();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_help:
                // Opens FreeAppActivity through an explicit component built from this app's
                // package name; every other item goes to the default handling.
                ComponentName comp = new ComponentName(getActivity().getPackageName(), FreeAppActivity.class.getName());
                Intent intent = new Intent().setComponent(comp);
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return super.onContextItemSelected(item);
    }

    Context mContext;

    /**
     * Copies stored settings into the widgets before initAction attaches listeners, so the
     * setChecked calls here change the switches without writing anything back or opening other
     * screens. onCreateView calls it once for each view it creates.
     */
    public void initView() {

        // Syncs the notification switch with the system and does the first-run app seeding before
        // the other rows are filled.
        refreshView();

        // Captured once so the language dialog's OK button can tell whether the stored code
        // changed; null means no code has been stored yet.
        oldLanguageCode = AppSetting.getInstant(mContext).getLanguageCode(null);

        listSupportedLanguage = getResources().getStringArray(R.array.supported_language);
        // supported_language and language_code must have the same order and length, because a
        // position found among the codes is used to index the names. An unknown or absent code
        // maps to position 0.
        selected_language.setText(listSupportedLanguage[getSelectedLanguagePosition()]);


        questionList = context.getResources().getStringArray(R.array.confirm_questions);
        // Both branches make the text visible. An empty stored key shows the prompt string;
        // otherwise the stored question number picks the text from confirm_questions.
        if (AppSetting.getInstant(getActivity()).getSecurityQuestionKey().isEmpty()) {
            questionSecurityText.setVisibility(View.VISIBLE);
            questionSecurityText.setText(getString(R.string.security_question_to_reset_pass));
        } else {
            questionSecurityText.setVisibility(View.VISIBLE);
            questionSecurityText.setText(questionList[AppSetting.getInstant(getActivity()).getSecurityQuestionNum()]);
        }

        customDetailText.setText(AppSetting.getInstant(getActivity()).getKeyCustomText());

        FontSpinnerAdapter fontSpinnerAdapter = new FontSpinnerAdapter(mContext, fonts);
        fontSpinner.setAdapter(fontSpinnerAdapter);
        // Position 0 is the default-font entry, which onItemSelected stores as an empty name.
        fontSpinner.setSelection(0);

        currentFont = AppSetting.getInstant(getActivity()).getTextFont();
        // A stored name is looked up in fonts for the spinner position and loaded from the assets
        // fonts folder for the preview. If either step throws, the catch falls back to position 0
        // and the default typeface.
        try {
            Typeface typeface;
            if (currentFont.isEmpty()) {
                fontSpinner.setSelection(0);
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                fontSpinner.setSelection(Arrays.asList(fonts).indexOf(currentFont));
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + currentFont);
            }
            fontText.setTypeface(typeface);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
            fontSpinner.setSelection(0);
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            fontText.setTypeface(typeface);
        }

        // These are set before the lock listener exists, so loading the screen neither starts
        // LockScreenService nor opens a pattern screen. The set-pattern row is clickable only
        // while the lock is on.
        enableLockSwitch.setChecked(prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false));
        setPatternLayout.setEnabled(prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false));
        setDetailTextLockSCreen();
        dateColorView.setBackgroundColor(AppSetting.getInstant(mContext).getKeyDateColor());
        customTextColorView.setBackgroundColor(AppSetting.getInstant(mContext).getKeyCustomTextColor());

        enable24modeSwitch.setChecked(AppSetting.getInstant(getActivity()).isShowLock24h());
        clockColorView.setBackgroundColor(AppSetting.getInstant(mContext).getKeyClockColor());

        enableshowCustomTextSwitch.setChecked(AppSetting.getInstant(getActivity()).isEnableKeyCustomText());

        enableDateTimeSwitch.setChecked(AppSetting.getInstant(mContext).isShowDateTime());


        // When pinning is stored as on, the ongoing notification is posted again each time the
        // view is built; posting under the same id replaces the notification already shown.
        if (AppSetting.getInstant(mContext).isPinOnStatus()) {
            LoggerFactory.d("Main PIN ON STATUS TRUE");
            enablePinOnStatusSwitch.setChecked(true);
            setPinOnStatus();
        } else {
            LoggerFactory.d("Main PIN ON STATUS FAILED");
            enablePinOnStatusSwitch.setChecked(false);
            setPinOffStatus();
        }

        networkNameText.setText(AppSetting.getInstant(mContext).getKeyEnableNetworkText());

        // An empty stored text shows the built-in slide_to_unlock string, which is only displayed
        // and never stored.
        if (AppSetting.getInstant(mContext).getSlideToUnlockText().isEmpty()) {
            slideToUnlockText.setText(getString(R.string.slide_to_unlock));
        } else {
            slideToUnlockText.setText(AppSetting.getInstant(mContext).getSlideToUnlockText());
        }

        enableUnlockVibrateSwitch.setChecked(AppSetting.getInstant(mContext).isUnlockVibrate());

        try {
            // Reads versionName for this app's own package. NameNotFoundException is a checked
            // exception and is only logged, which leaves the text as the layout sets it.
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            appVersionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Asset file name of the chosen font, or empty for the system default; initView and
     * onItemSelected set it.
     */
    String currentFont;


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MyApplication.getInstance().clearMemoryCache();
    }

    /**
     * Attaches listeners to every row and switch. onActivityResult and onBusEvent call it again
     * after they detach a switch listener to change that switch silently, so each call must give
     * the same result when repeated. Each call also reloads the privacy and auto-update switches
     * from storage and hides the status-bar switch.
     */
    public void initAction() {
        fontSpinner.setOnItemSelectedListener(this);
        setPatternLayout.setOnClickListener(this);
        enableLockLayout.setOnClickListener(this);
        lockStyleLayout.setOnClickListener(this);
        pinOnStatusLayout.setOnClickListener(this);
        removeSystemLockLayout.setOnClickListener(this);
        customLanguageLayout.setOnClickListener(this);
        showCustomTextLayout.setOnClickListener(this);
        showCustomTextColorLayout.setOnClickListener(this);
        showDateTimeLayout.setOnClickListener(this);
        dateColorLayout.setOnClickListener(this);
        clockColorLayout.setOnClickListener(this);
        clockModeLayout.setOnClickListener(this);
        networkNameLayout.setOnClickListener(this);
        setNotiLayout.setOnClickListener(this);
        appForNotiLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        slideToUnlockLayout.setOnClickListener(this);
        unlockVibrateLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        updateappLayout.setOnClickListener(this);
        autoUpdateappLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        securityQuestionlayout.setOnClickListener(this);
        donateLayout.setOnClickListener(this);
        imbRateApp.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);


        // A view keeps only the last listener set on it, so the later 24-hour listener below,
        // which also logs the event, replaces this one.
        enable24modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSetting.getInstant(getActivity()).setShowLock24h(isChecked);
            }
        });


        // Read from the "SettingPreference" file, while the listener below stores changes through
        // AppSetting.setPrivacy.
        enablePrivacySwitch.setChecked(prefs.getBoolean("KEY_ENABLE_PRIVACY", false));

        enablePrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FabricAnswerUtils.logEvent("SETTING_BIT_PRIVACY_MODE");
                AppSetting.getInstant(getActivity()).setPrivacy(isChecked);
                enablePrivacySwitch.setChecked(isChecked);
            }
        });

        enableDateTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                FabricAnswerUtils.logEvent("SETTING_BIT_SHOW_DATE_TIME");
                AppSetting.getInstant(mContext).setShowDateTime(isCheck);

                enableDateTimeSwitch.setChecked(isCheck);
            }
        });

        enable24modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                FabricAnswerUtils.logEvent("SETTING_BIT_24H_MODE");
                AppSetting.getInstant(getActivity()).setShowLock24h(isCheck);
                enable24modeSwitch.setChecked(isCheck);
            }
        });
        // Toggling this switch does not change notification access itself. Below API 18 it opens
        // the accessibility settings, and from API 18 on the notification-listener settings. The
        // switch shows the real state again only when refreshView or a KEY_NOTI_BUS_EVENT event
        // rereads it.
        enableNotiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FabricAnswerUtils.logEvent("SETTING_BIT_ENABLE_NOTI");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(intent);
                }
            }
        });

        enableUnlockVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                FabricAnswerUtils.logEvent("SETTING_BIT_UNLOCK_SOUND");
                enableUnlockVibrateSwitch.setChecked(isCheck);
                AppSetting.getInstant(mContext).setUnlockVibrate(isCheck);

            }
        });
        enableshowCustomTextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                FabricAnswerUtils.logEvent("SETTING_BIT_SHOW_BOTTOM_TEXT");
                AppSetting.getInstant(getActivity()).setEnableKeyCustomText(isCheck);
            }
        });
        // The lock row in onClick runs the same three branches, chosen there from the switch's
        // state before the tap.
        enableLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // In pattern mode, turning the lock off needs the pattern checked first. Meanwhile
                // the switch stays unchecked while the flag stays true, and onActivityResult
                // reconciles the two. Without a pattern the flag is cleared at once.
                if (!isChecked) {
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_OFF");
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        Intent intent = new Intent(getActivity(), TKCheckPatternActivity.class);
                        startActivityForResult(intent, TKConstants.ACTION_DISABLE_LOCK);
                    } else {
                        enableLockSwitch.setChecked(false);
                        prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", false).commit();
                        setPatternLayout.setEnabled(false);
                    }
                } else {
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_ON");
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        // Turning the lock on in pattern mode with no stored pattern sends the
                        // user to set one first, under ACTION_SET_PATTERN.
                        if (AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {
                            Intent intent = new Intent(mContext, TKSetPatternActivity.class);
                            startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN);
                        } else {
                            enableLockSwitch.setChecked(true);
                            prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", true).commit();
                            setPatternLayout.setEnabled(true);
                        }
                    } else {
                        enableLockSwitch.setChecked(true);
                        prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", true).commit();
                        setPatternLayout.setEnabled(true);
                    }

                }

                // These run on every change. When a pattern screen has just been started the flag
                // has not changed yet, so the service and status text keep their old state until
                // onActivityResult calls them again.
                turnOnOffLockScreen();
                setDetailTextLockSCreen();
            }
        });

        // The stored setting and the ongoing notification are changed together, so the
        // notification stays in step with the stored pin setting.
        enablePinOnStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    FabricAnswerUtils.logEvent("SETTING_BIT_PIN_ON_STATUS_ON");
                    AppSetting.getInstant(getActivity()).setPinOnStatus(true);
                    enablePinOnStatusSwitch.setChecked(true);
                    setPinOnStatus();
                } else {
                    FabricAnswerUtils.logEvent("SETTING_BIT_PIN_ON_STATUS_OFF");
                    enablePinOnStatusSwitch.setChecked(false);
                    AppSetting.getInstant(getActivity()).setPinOnStatus(false);
                    setPinOffStatus();
                }
            }
        });

        // Set before its listener is attached. On repeated calls the earlier listener is still in
        // place, but it only stores the value that was just read.
        switchEnableAutoUpdateApp.setChecked(AppSetting.getInstant(mContext).isAutoUpdateApp());

        switchEnableAutoUpdateApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSetting.getInstant(getActivity()).setAutoUpdateApp(isChecked);
            }
        });

        // The switch is hidden, yet its state and listener are still set up.
        enableHideStatusBar.setVisibility(View.GONE);
        enableHideStatusBar.setChecked(AppSetting.getInstant(mContext).isHideStatusBar());
        enableHideStatusBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSetting.getInstant(getActivity()).setHideStatusBar(isChecked);
            }
        });
    }

    /**
     * Dispatches by view id. Several rows flip a switch that has its own listener, so both the row
     * code and the listener run, and each writes the same value.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The branch is chosen from the switch's state before the tap. Toggling the switch
            // here also runs its listener, which takes the matching branch itself. For example, in
            // non-pattern mode with the lock on, the listener stores false and stops
            // LockScreenService, and then this branch stores false and stops it again.
            case R.id.btn_enable_lock:
                if (enableLockSwitch.isChecked()) {
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_OFF");
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        Intent intent = new Intent(getActivity(), TKCheckPatternActivity.class);
                        startActivityForResult(intent, TKConstants.ACTION_DISABLE_LOCK);
                    } else {
                        enableLockSwitch.setChecked(false);
                        prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", false).commit();
                        setPatternLayout.setEnabled(false);

                    }
                } else {
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_ON");
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        if (AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {
                            Intent intent = new Intent(mContext, TKSetPatternActivity.class);
                            startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN);
                        } else {
                            enableLockSwitch.setChecked(true);
                            prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", true).commit();
                            setPatternLayout.setEnabled(true);
                        }
                    } else {
                        enableLockSwitch.setChecked(true);
                        prefs.edit().putBoolean("KEY_ENABLE_LOCK_SCREEN", true).commit();
                        setPatternLayout.setEnabled(true);
                    }

                }
                turnOnOffLockScreen();
                setDetailTextLockSCreen();
                break;

            // Setting a pattern applies only in pattern mode. Otherwise a warning is shown; OK
            // restarts the host activity and Cancel does nothing.
            case R.id.btn_set_pattern:
                if (!AppSetting.getInstant(mContext).isUsePattern()) {
                    Utils.showAlertDialogWithTwoButtons(getActivity(), getString(R.string.notice), getString(R.string.warning_to_set_pattern_when_using_no_passcode), getString(R.string.cancel), getString(R.string.ok), new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {

                        }
                    }, new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {
                            restartFragment();
                        }
                    });

                } else {
                    FabricAnswerUtils.logEvent("SETTING_BIT_SET_PATTERN");
                    Intent intent = new Intent(getActivity(), TKSetPatternActivity.class);
                    // The result comes back to onActivityResult as ACTION_SET_PATTERN, which turns
                    // the lock on once a pattern is stored.
                    startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN);

                }
                break;
            case R.id.btn_custom_pattern: {
                FabricAnswerUtils.logEvent("SETTING_BIT_IMAGE_NODE");
                Intent intent = new Intent(getActivity(), BitLockStyleActivity.class);
                startActivity(intent);
                break;
            }
            // Row counterpart of the pin switch. Flipping the switch also runs its listener, so
            // the setting and the notification are applied twice with the same value.
            case R.id.btn_set_pin_on_status:
                if (!enablePinOnStatusSwitch.isChecked()) {
                    FabricAnswerUtils.logEvent("SETTING_BIT_PIN_ON_STATUS_ON");
                    AppSetting.getInstant(getActivity()).setPinOnStatus(true);
                    enablePinOnStatusSwitch.setChecked(true);
                    setPinOnStatus();
                } else {
                    FabricAnswerUtils.logEvent("SETTING_BIT_PIN_ON_STATUS_OFF");
                    enablePinOnStatusSwitch.setChecked(false);
                    AppSetting.getInstant(getActivity()).setPinOnStatus(false);
                    setPinOffStatus();
                }
                break;
            case R.id.btn_remove_system_lock:
                FabricAnswerUtils.logEvent("SETTING_BIT_REMOVE_SYSTEM_LOCK");
                // Opens the system screen for choosing a new device lock through the platform's
                // set-new-password action.
                Intent setPasswordIntent = new Intent("android.app.action.SET_NEW_PASSWORD");
                startActivity(setPasswordIntent);
                break;

            // Each tap in the single-choice list stores its code at once and updates the summary;
            // OK only decides whether to restart. Names come from supported_language and codes
            // from language_code, which share positions.
            case R.id.btn_custom_language:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getString(R.string.language_title));
                builder.setSingleChoiceItems(R.array.supported_language, getSelectedLanguagePosition(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSetting.getInstant(getActivity()).setLanguageCode(listLanguageCode[which]);
                        selected_language.setText(listSupportedLanguage[which]);
                    }
                });
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart only when the code differs from the one captured in initView
                        // (null until a language was first stored). Choosing the current language
                        // again just closes the dialog.
                        if (!TextUtils.equals(oldLanguageCode, AppSetting.getInstant(mContext).getLanguageCode(null))) {
                            FabricAnswerUtils.logEvent("SETTING_BIT_SELECT_LANGUAGE: " + AppSetting.getInstant(mContext).getLanguageCode(null));
                            changeLanguage();

                            // changeLanguage updates the Resources configuration, and the restart
                            // rebuilds the activity and this fragment under it.
                            restartFragment();

                        }
                    }
                });
                builder.show();
                break;
            case R.id.btn_security_question:
                FabricAnswerUtils.logEvent("SETTING_BIT_SECURITY_QUESTION");
                SecurityAppDialog securityDialog = new SecurityAppDialog(getActivity(), questionSecurityText);
                securityDialog.show();
                break;

            // With the switch in step with the stored flag, a tap always leaves custom text
            // enabled and opens the editor. If it was on, switching it off runs the listener,
            // which stores false; the check below then stores true and checks the switch again
            // before the dialog opens. If it was off, switching it on stores true through the
            // listener and the dialog opens.
            case R.id.btn_show_custom_text:
                FabricAnswerUtils.logEvent("SETTING_BIT_SHOW_BOTTOM_TEXT");
                enableshowCustomTextSwitch.setChecked(!AppSetting.getInstant(getActivity()).isEnableKeyCustomText());
                if (!AppSetting.getInstant(getActivity()).isEnableKeyCustomText()) {
                    AppSetting.getInstant(getActivity()).setEnableKeyCustomText(true);
                    enableshowCustomTextSwitch.setChecked(true);
                }
                if(enableshowCustomTextSwitch.isChecked()){
                    showCustomEditText();
                }


                break;
            // Both the row and its swatch open the picker. The color changes only on OK, which
            // stores it and repaints the swatch; live selection and Cancel change nothing. The
            // date and clock pickers below work the same way.
            case R.id.btn_custom_text_color:
            case R.id.custom_text_color:
                FabricAnswerUtils.logEvent("SETTING_BIT_BOTTOM_TEXT_COLOR");
                ColorPickerDialogBuilder
                        .with(mContext)
                        .setTitle("Choose color")
                        .initialColor(AppSetting.getInstant(mContext).getKeyCustomTextColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                AppSetting.getInstant(mContext).setKeyCustomTextColor(selectedColor);
                                customTextColorView.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.btn_show_date_time:
                FabricAnswerUtils.logEvent("SETTING_BIT_SHOW_DATE_TIME");
                // Stores the inverse of the switch and then flips the switch, whose listener
                // stores the same value again. Setting and switch stay in step as long as they
                // started in step.
                AppSetting.getInstant(mContext).setShowDateTime(!enableDateTimeSwitch.isChecked());

                enableDateTimeSwitch.setChecked(!enableDateTimeSwitch.isChecked());
                break;
            case R.id.btn_date_color:
            case R.id.date_color:
                FabricAnswerUtils.logEvent("SETTING_BIT_DATE_COLOR");
                ColorPickerDialogBuilder
                        .with(mContext)
                        .setTitle("Choose color")
                        .initialColor(AppSetting.getInstant(mContext).getKeyDateColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                AppSetting.getInstant(mContext).setKeyDateColor(selectedColor);
                                dateColorView.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.btn_clock_color:
            case R.id.clock_color:
                FabricAnswerUtils.logEvent("SETTING_BIT_TIME_COLOR");
                ColorPickerDialogBuilder
                        .with(mContext)
                        .setTitle("Choose color")
                        .initialColor(AppSetting.getInstant(mContext).getKeyClockColor())
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                AppSetting.getInstant(mContext).setKeyClockColor(selectedColor);
                                clockColorView.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.btn_clock_mode:
                FabricAnswerUtils.logEvent("SETTING_BIT_24H_MODE");
                // Same order as the date row: store the inverse, then flip the switch, whose
                // listener stores it again.
                AppSetting.getInstant(getActivity()).setShowLock24h(!enable24modeSwitch.isChecked());
                enable24modeSwitch.setChecked(!enable24modeSwitch.isChecked());
                break;
            case R.id.btn_network_name:
                FabricAnswerUtils.logEvent("SETTING_BIT_NETWORK_NAME");
                showCustomNetworkText();
                break;
            case R.id.btn_set_notification:
                FabricAnswerUtils.logEvent("SETTING_BIT_ENABLE_NOTI");
                // Notification access is granted in system settings, so this only opens the
                // matching screen; a KEY_NOTI_BUS_EVENT event refreshes the switch later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_go_to_set_app:
                FabricAnswerUtils.logEvent("SETTING_BIT_APP_FOR_NOTI");
                // When an interstitial is ready, the app-selection screen opens only after the ad
                // is closed, and a failed ad or leaving the app opens nothing. Otherwise the
                // screen opens directly.
                if (googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.showIntertialAds();
                    googleAdServices.setAdInterstitialAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(mContext, AppSelectionActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, AppSelectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_privacy:
                FabricAnswerUtils.logEvent("SETTING_BIT_PRIVACY_MODE");
                // Same order as the date row: store the inverse, then flip the switch, whose
                // listener stores it again.
                AppSetting.getInstant(getActivity()).setPrivacy(!enablePrivacySwitch.isChecked());
                enablePrivacySwitch.setChecked(!enablePrivacySwitch.isChecked());
                break;
            case R.id.btn_slide_to_unlock_text:
                FabricAnswerUtils.logEvent("SETTING_BIT_SLIDE_TO_UNLOCK");
                showSlideToUnlockText();
                break;

            case R.id.btn_unlock_vibrate:
                FabricAnswerUtils.logEvent("SETTING_BIT_UNLOCK_SOUND");
                // The branch is chosen from the stored setting rather than the switch. Turning
                // vibration on also calls Utils.setVibrator first.
                if (AppSetting.getInstant(mContext).isUnlockVibrate()) {
                    enableUnlockVibrateSwitch.setChecked(false);
                    AppSetting.getInstant(mContext).setUnlockVibrate(false);
                } else {
                    Utils.setVibrator(mContext);
                    enableUnlockVibrateSwitch.setChecked(true);
                    AppSetting.getInstant(mContext).setUnlockVibrate(true);

                }
                break;
            case R.id.btn_updateapp:
                // Errors while starting the update check, including OutOfMemoryError, are logged
                // so the click does not crash the screen.
                try {
                    checkNewUpdate();
                } catch (Exception | OutOfMemoryError e) {
                    LoggerFactory.logStackTrace(e);
                }
                break;
            case R.id.btn_auto_update_app:
                // Flips the stored value first and then sets the switch from storage; the switch
                // listener then stores the value it just read.
                AppSetting.getInstant(mContext).setAutoUpdateApp(!AppSetting.getInstant(mContext).isAutoUpdateApp());
                switchEnableAutoUpdateApp.setChecked(AppSetting.getInstant(mContext).isAutoUpdateApp());
                break;
            case R.id.btn_feedback:
                FeedbackDialog.getInstance(getContext()).show();
                break;
            case R.id.btn_donate:
                FabricAnswerUtils.logEvent("SETTING_BIT_DONATE");
                SettingUtils.showDonationDialog(getActivity());
                break;

            case R.id.btn_share:
                // Logs the share, then sends a plain-text store link built from the package name
                // through a chooser so the user picks the target app.
                FabricAnswerUtils.logEventShare("Share App", getString(R.string.app_name), "http://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName(), "0");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
                String storeLink = "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                startActivity(Intent.createChooser(shareIntent, "Share " + getActivity().getString(R.string.app_name)));

                break;
            case R.id.imbRateApp:
            case R.id.btn_rate:
                // The rate icon and the rate row share one handler.
                FabricAnswerUtils.logEvent("KEY_RATE_CLICK_SETTING");
                RateAppDialog.getInstance(mContext).show();
                break;
            case R.id.btn_help:
                FabricAnswerUtils.logEvent("SETTING_BIT_HELP");
                // Same gating as the app-selection row: with an interstitial ready, the help
                // screen opens only when the ad is closed.
                if (googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.showIntertialAds();

                    googleAdServices.setAdInterstitialAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(mContext, TKHelpActivity.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, TKHelpActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the index in language_code of the stored code and loads the code list on first use.
     * A null stored code, or one not in the list, gives 0. For example, with three codes and a
     * stored code equal to the third, it returns 2.
     */
    private int getSelectedLanguagePosition() {
        if (listLanguageCode == null) {
            listLanguageCode = getResources().getStringArray(R.array.language_code);
        }
        String selectedCode = AppSetting.getInstant(mContext).getLanguageCode(null);
        for (int i = 0; i < listLanguageCode.length; i++) {
            if (listLanguageCode[i].equals(selectedCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * oldLanguageCode is the code seen in initView. listSupportedLanguage holds the display names
     * and listLanguageCode the matching codes, which getSelectedLanguagePosition loads lazily.
     */
    String oldLanguageCode;
    String[] listSupportedLanguage, listLanguageCode;

    /**
     * Finishes the host activity and starts it again from its own launch intent, with animations
     * suppressed by both overridePendingTransition and FLAG_ACTIVITY_NO_ANIMATION. The flags are
     * added to the activity's existing intent object, so they stay on it. It is used after a
     * language change and from the set-pattern warning.
     */
    public void restartFragment() {
        Intent intent = getActivity().getIntent();
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().finish();

        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * With no stored code this falls back to "en".
     */
    public void changeLanguage() {
        String lang = AppSetting.getInstant(mContext).getLanguageCode("en");
        // Applies the code to this fragment's Resources; the caller restarts the activity right
        // after so the whole screen is rebuilt with it.
        MyApplication.applyLanguage(getResources(), lang);
    }

    /**
     * Summary of the slide text row; initView shows the stored text or the default string, and
     * showSlideToUnlockText updates it on OK.
     */
    @BindView(R.id.slideToUnlockText)
    TextView slideToUnlockText;

    /**
     * Opens a text-entry dialog for the custom text, prefilled with the stored value. OK stores
     * whatever is typed, even empty text, refreshes the summary and turns the show-custom-text
     * setting on if its switch was off; Cancel discards the edit. Errors while building the dialog
     * are only logged.
     */
    private void showCustomEditText() {
        try {
            final Dialog dialog = new Dialog(context);
            // It must be requested before setContentView or the window throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_enter_text);
            // copyFrom keeps the window's other attributes, so only the width changes, to fill the
            // screen.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            final EditText editText = (EditText) dialog.findViewById(R.id.textEdit);
            String preString = AppSetting.getInstant(getActivity()).getKeyCustomText();
            editText.setText(preString);
            RelativeLayout cancelBtn = (RelativeLayout) dialog.findViewById(R.id.cancelBtn);
            RelativeLayout okBtn = (RelativeLayout) dialog.findViewById(R.id.okBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSetting.getInstant(getActivity()).setKeyCustomText(editText.getText().toString());
                    customDetailText.setText(AppSetting.getInstant(getActivity()).getKeyCustomText());
                    // Checking the switch also runs its listener, which stores the same flag
                    // again.
                    if (!enableshowCustomTextSwitch.isChecked()) {
                        AppSetting.getInstant(getActivity()).setEnableKeyCustomText(true);
                        enableshowCustomTextSwitch.setChecked(true);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Same dialog layout for the network name: it is prefilled from the stored text, OK stores the
     * typed text as-is and shows it, and Cancel closes it.
     */
    private void showCustomNetworkText() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_enter_text);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            final EditText editText = (EditText) dialog.findViewById(R.id.textEdit);

            String preString = AppSetting.getInstant(mContext).getKeyEnableNetworkText();
            editText.setText(preString);
            RelativeLayout cancelBtn = (RelativeLayout) dialog.findViewById(R.id.cancelBtn);
            RelativeLayout okBtn = (RelativeLayout) dialog.findViewById(R.id.okBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSetting.getInstant(mContext).setKeyEnableNetworkText(editText.getText().toString());
                    networkNameText.setText(editText.getText().toString());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Same dialog layout for the slide-to-unlock text, prefilled from the stored value.
     */
    private void showSlideToUnlockText() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_enter_text);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            final EditText editText = (EditText) dialog.findViewById(R.id.textEdit);

            String preString = AppSetting.getInstant(mContext).getSlideToUnlockText();
            editText.setText(preString);
            RelativeLayout cancelBtn = (RelativeLayout) dialog.findViewById(R.id.cancelBtn);
            RelativeLayout okBtn = (RelativeLayout) dialog.findViewById(R.id.okBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input is stored as empty. This row then shows empty text, and the next
                    // time initView fills it, it shows the built-in string instead.
                    AppSetting.getInstant(mContext).setSlideToUnlockText(editText.getText().toString());
                    slideToUnlockText.setText(editText.getText().toString());
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Reports whether a notification listener from this package is enabled by searching the secure
     * setting that lists the enabled listener components for the package name. A missing setting
     * or any exception counts as not enabled. The test is a substring match on the whole setting
     * string.
     */
    public static boolean isNotificationEnable(Context context) {
        boolean enable = false;
        try {
            String notificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");

            String packageName = context.getPackageName();
            if (notificationListeners != null && notificationListeners.contains(packageName)) {
                enable = true;
            }
        } catch (Exception e) {
            return false;
        }
        return enable;
    }

    /**
     * Syncs the notification switch with the system and, on first run, preselects the apps chosen
     * for notifications. Below API 18 the accessibility service stands for notification access,
     * and from API 18 on the notification listener does. Any failure is logged, and initView goes
     * on with the other rows.
     */
    private void refreshView() {
        try {


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (MyAccessibilityService.isAccessibilitySettingsOn(mContext)) {
                    enableNotiSwitch.setChecked(true);
                } else {
                    enableNotiSwitch.setChecked(false);
                }
            } else {
                enableNotiSwitch.setChecked(isNotificationEnable(mContext));
            }
            appForNotiLayout.setEnabled(enableNotiSwitch.isChecked());

            // This local prefs shadows the field: the first-run flag lives in PrefUtils.prefs,
            // while the app choices go to PrefUtils.appsPrefs.
            SharedPreferences prefs = PrefUtils.prefs(mContext);
            // FIRST_TIME defaults to true, so a fresh install enters this branch once; the flag is
            // cleared only after the app choices have been applied.
            if (prefs.getBoolean("FIRST_TIME", true)) {
                SharedPreferences.Editor editor = PrefUtils.appsPrefs(mContext).edit();
                List<String> smsApps = getListSmsApp();
                for (int i = 0; i < smsApps.size(); i++) {
                    editor.putBoolean(smsApps.get(i), true);
                }
                // A fixed list of package names is preselected along with the SMS apps; each key
                // is a package name, and true marks that app as chosen.
                editor.putBoolean("com.android.dialer", true);
                editor.putBoolean("com.google.android.gm", true);
                editor.putBoolean("com.android.phone", true);
                editor.putBoolean("com.google.android.gm", true);
                editor.putBoolean("com.whatsapp", true);
                editor.putBoolean("com.viber.voip", true);
                editor.putBoolean("jp.naver.line.android", true);
                editor.putBoolean("com.skype.raider", true);
                editor.putBoolean("com.instagram.android", true);
                editor.putBoolean("com.snapchat.android", true);
                editor.putBoolean("com.twitter.android", true);
                editor.putBoolean("com.facebook.lite", true);
                editor.putBoolean("com.tencent.mm", true);
                editor.putBoolean("com.bbm", true);
                editor.putBoolean("com.google.android.talk", true);
                editor.putBoolean("com.kakao.talk", true);
                editor.putBoolean("com.facebook.katana", true);
                editor.putBoolean("com.google.android.apps.plus", true);


                PrefUtils.apply(editor);
                PrefUtils.apply(prefs.edit().putBoolean("FIRST_TIME", false));
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Lists SMS app package names to preselect. From API 19 this is the single default SMS app
     * from the secure setting, if one is set; before that it is every activity that handles the
     * SMS view intent. One fixed package name is always appended, so the list is never empty and
     * may hold a name twice, which just rewrites the same key.
     */
    private List<String> getListSmsApp() {

        List<String> applist = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        // This intent is queried only below API 19, and its extras play no part in matching.
        shareIntent.setType("vnd.android-dir/mms-sms");

        shareIntent.putExtra("address", "0123456789");
        shareIntent.putExtra("sms_body", "your desired message");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultApplication = Settings.Secure.getString(mContext.getContentResolver(), "sms_default_application");
            if (!TextUtils.isEmpty(defaultApplication)) {
                applist.add(defaultApplication);
            }
        } else {
            List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfo) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    applist.add(packageName);

                }
            }
        }
        applist.add("com.google.android.apps.messaging");
        return applist;
    }

    /**
     * Every lock change path calls this after storing the flag, so the service follows the stored
     * flag rather than the switch.
     */
    public void turnOnOffLockScreen() {
        if (prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false)) {
            mContext.startService(new Intent(mContext, LockScreenService.class));
        } else {
            mContext.stopService(new Intent(mContext, LockScreenService.class));
        }
    }

    /**
     * Shows gray text when the lock is on and red when it is off, read from the stored flag rather
     * than the switch.
     */
    public void setDetailTextLockSCreen() {
        if (prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", false)) {
            detailTextScreen.setText(getString(R.string.is_enable_Tap_to_disable));
            detailTextScreen.setTextColor(Utils.getColor(mContext, R.color.gray_400));
        } else {
            detailTextScreen.setText(getString(R.string.is_disable_Tap_to_ensable));
            detailTextScreen.setTextColor(Utils.getColor(mContext, R.color.red_700));
        }
    }

    /**
     * Posts a notification that opens HomeActivity when tapped. setPinOffStatus cancels it by the
     * same id, so the two ids must stay equal. FLAG_UPDATE_CURRENT reuses the PendingIntent for
     * this request code instead of creating another.
     */
    public void setPinOnStatus() {
        final int notificationId = 9011;
        Intent intent = new Intent(mContext, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 62, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(getString(R.string.notification_message));
        // Not auto-cancelled and marked ongoing, so a tap does not remove it; setPinOffStatus is
        // what cancels it here.
        mBuilder.setAutoCancel(false).setOngoing(true).setContentIntent(contentIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    /**
     * Removes the pinned notification; cancelling an id that is not posted does nothing.
     */
    public void setPinOffStatus() {
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(9011);

    }


    /**
     * Position 0 stands for the default typeface and is stored as an empty name. Any other
     * position stores the item's string as the adapter returns it and loads it from the assets
     * fonts folder. The preview and the stored setting are updated together.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0) {
            currentFont = adapterView.getItemAtPosition(position).toString();
        } else {
            currentFont = "";
        }
        Typeface typeface;
        if (currentFont.isEmpty()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + currentFont);
        }
        fontText.setTypeface(typeface);
        AppSetting.getInstant(getActivity()).setTextFont(currentFont);
    }

    /**
     * When nothing is selected, the current font and the stored setting stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Receives BusEvent on the main thread, including the latest sticky one when the fragment
     * registers. KEY_ENABLE_LOCK_SCREEN syncs the lock switch and set-pattern row with the stored
     * flag; KEY_NOTI_BUS_EVENT rereads notification access the same way refreshView does. Each
     * branch detaches the switch listener, sets the switch, then calls initAction to reattach all
     * listeners. Names are compared ignoring case, and other names are ignored.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN)
    public void onBusEvent(BusEvent event) {
        if (event.getName().equalsIgnoreCase("KEY_ENABLE_LOCK_SCREEN")) {

            // The stored flag wins; the event's value is only the default when the key is absent.
            // The switch follows it without running its listener.
            enableLockSwitch.setOnCheckedChangeListener(null);
            enableLockSwitch.setChecked(prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", event.isValue()));
            initAction();
            // The row follows the same stored flag as the switch; unlike onActivityResult, this
            // branch does not start or stop LockScreenService.
            setPatternLayout.setEnabled(prefs.getBoolean("KEY_ENABLE_LOCK_SCREEN", event.isValue()));
        } else if (event.getName().equalsIgnoreCase("KEY_NOTI_BUS_EVENT")) {
            // Detached so that setting the switch from system state does not reopen the system
            // settings screen through its listener.
            enableNotiSwitch.setOnCheckedChangeListener(null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (MyAccessibilityService.isAccessibilitySettingsOn(mContext)) {
                    enableNotiSwitch.setChecked(true);
                } else {
                    enableNotiSwitch.setChecked(false);
                }
            } else {
                enableNotiSwitch.setChecked(isNotificationEnable(mContext));
            }
            initAction();
            appForNotiLayout.setEnabled(enableNotiSwitch.isChecked());
        }
    }

    /**
     * Shows a cancellable progress dialog and asks BitService to check the upgrade URL, but only
     * when the internet is reachable; offline it just shows a toast. Both callbacks dismiss the
     * dialog. Only onNewVersion with no update needed shows the up-to-date dialog, and this
     * listener shows nothing when an update is needed.
     */
    private void checkNewUpdate() {
        BitService bitService = new BitService(mContext);
        ringProgressDialog = new ProgressDialog(getActivity());
        ringProgressDialog.setTitle("");
        ringProgressDialog.setMessage("Checking...");
        ringProgressDialog.setCancelable(true);

        bitService.setOnBitServiceListener(new BitService.OnBitServiceListener() {
            @Override
            public void onNewVersion(boolean isNeedUpdate) {
                // Null and isShowing are checked so a callback after the dialog was cancelled or
                // already dismissed does nothing more.
                if (ringProgressDialog != null) {
                    if (ringProgressDialog.isShowing()) {
                        ringProgressDialog.dismiss();
                    }
                }

                if (!isNeedUpdate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.str_update);
                    builder.setMessage(R.string.app_uptodate);
                    builder.setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.show();
                }
            }

            @Override
            public void onConfigLoaded(boolean isNeedUpdate) {
                if (ringProgressDialog != null) {
                    if (ringProgressDialog.isShowing()) {
                        ringProgressDialog.dismiss();
                    }
                }
            }
        });
        if (Utils.canAccessInternet(mContext, true)) {
            ringProgressDialog.show();
            bitService.checkNewVersion(new Handler(), TKConstants.getPrimaryUpgradeUrl(), 1000);
        } else {
            TKToast.show(mContext, "Internet Error!");
        }
    }
}
