/*
 * Settings screen for the app lock, which shows four AppSetting flags as switches and lets the
 * user flip each one by tapping its row or the switch itself. Every change is written straight to
 * the AppSetting singleton. Changes to the enabled flag and the auto-favorite flag then go through
 * restartAppLock, which broadcasts and starts or stops LockService. Save mode changes instead set
 * a static field on LockService. Turning the lock off needs a successful pass through
 * TKSetAppLockPatternActivity, whose result comes back in onActivityResult, while a
 * GoogleAdServices instance runs the banner and interstitial ads alongside the activity lifecycle.
 */
package com.telvero.activity.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.service.LockService;
import com.telvero.activity.applock.utils.SharedPreferenceUtil;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.OneButtonAlertClickedListener;
import com.telvero.utils.Utils;
import com.telvero.view.TKToast;

import java.util.Date;

public class ALSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag; restartAppLock uses it when it starts the service.
     */
    String TAG = ALSettingsActivity.class.getSimpleName();
    @BindView(R.id.imbBack)
    ImageButton backButton;
    Context mContext;

    @BindView(R.id.lrSetApplockPassword)
    RelativeLayout lrSetApplockPassword;

    @BindView(R.id.llSaveMode)
    RelativeLayout llSaveMode;

    @BindView(R.id.switchSaveMode)
    SwitchCompat switchSaveMode;

    @BindView(R.id.lrAlertSound)
    RelativeLayout lrAlertSound;
    @BindView(R.id.switchAlertSound)
    SwitchCompat switchAlertSound;

    @BindView(R.id.lrEnableAppLock)
    RelativeLayout lrEnableAppLock;
    @BindView(R.id.switchEnableApplock)
    SwitchCompat switchEnableApplock;
    @BindView(R.id.menu)
    ImageButton menuBtn;

    @BindView(R.id.llAutoFarvoriteApp)
    RelativeLayout llAutoFarvoriteApp;
    @BindView(R.id.switchAutoFarvoriteApp)
    SwitchCompat switchAutoFarvoriteApp;

    GoogleAdServices googleAdServices;


    /**
     * Request code passed to startActivityForResult in turnOffLockApp and matched again in
     * onActivityResult, so only that unlock flow flips the enabled flag.
     */
    private int codeUnlockAppLock = 1021;

    /**
     * Factory for callers that want an explicit intent to this screen without naming the class.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ALSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_applock);
        // Binding must come before initView, because initView dereferences every bound view and
        // would hit null fields otherwise.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        googleAdServices = new GoogleAdServices();

        googleAdServices.initAds(this);
        // The interstitial is prepared here so the back button can show it later; onResume reloads
        // it whenever it is not loaded.
        googleAdServices.initAdmobInterstial(this, 0);

        if (!Utils.canAccessInternet(this, true)) {
            googleAdServices.showAdmobBanner(false);
        } else {
            googleAdServices.showAdmobBanner(true);
        }
    }


    /**
     * Each switch is given its stored value before its listener is attached, so filling the screen
     * does not write settings back or restart the service.
     */
    public void initView() {
        backButton.setOnClickListener(this);
        lrEnableAppLock.setOnClickListener(this);
        lrSetApplockPassword.setOnClickListener(this);
        llSaveMode.setOnClickListener(this);
        lrAlertSound.setOnClickListener(this);
        llAutoFarvoriteApp.setOnClickListener(this);
        menuBtn.setOnClickListener(this);

        switchSaveMode.setChecked(AppSetting.getInstant(mContext).isSavemodeAppLock());
        switchSaveMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSetting.getInstant(mContext).setSavemodeAppLock(isChecked);
                // updateSaveMode reads the switch state, which already equals isChecked inside
                // this callback.
                updateSaveMode();
            }
        });

        //setting alert sound

        switchAlertSound.setChecked(AppSetting.getInstant(mContext).isAlertSoundAppLock());
        switchAlertSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSetting.getInstant(mContext).setAlertSoundAppLock(isChecked);
            }
        });

        //enable applock

        switchEnableApplock.setChecked(AppSetting.getInstant(mContext).isAppLockEnable());
        // The switch cannot be toggled by touch; the row click goes through turnOffLockApp, so
        // disabling always requires the unlock pattern. Programmatic setChecked calls still reach
        // the listener below.
        switchEnableApplock.setClickable(false);
        switchEnableApplock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Fires for every programmatic setChecked that changes the value, from
                // turnOffLockApp, onActivityResult or the permission dialog's cancel button. It
                // writes the flag, syncs the service and, if the lock is now on, asks for
                // permission.
                AppSetting.getInstant(mContext).setAppLockEnable(isChecked);
                restartAppLock();
                askPermissionAppLock(mContext);
            }
        });

        //setting auto lock favorite app in phone

        switchAutoFarvoriteApp.setChecked(AppSetting.getInstant(mContext).isAutoLockFavoriteApp());
        switchAutoFarvoriteApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Unlike the row click for this setting, a change coming straight from the switch
                // does not call restartAppLock.
                AppSetting.getInstant(mContext).setAutoLockFavoriteApp(isChecked);
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imbBack:
                // When an interstitial is ready, the activity closes only from onAdClosed;
                // otherwise it finishes at once.
                if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.showIntertialAds();
                    googleAdServices.setAdInterstitialAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            ALSettingsActivity.this.finish();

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
                    finish();
                }

                break;
            case R.id.menu:
                Utils.showMainMenu(this, menuBtn);
                break;
            case R.id.lrEnableAppLock:
                turnOffLockApp();
                break;
            case R.id.lrSetApplockPassword:
                Intent intent = TKSetAppLockPatternActivity.getIntent(mContext);
                intent.putExtra(TKSetAppLockPatternActivity.SETUP_PASSWORD, true);
                startActivity(intent);
                break;
            case R.id.llSaveMode:
                // Flips the stored flag, then mirrors it on the switch. setChecked also fires the
                // switch listener, which writes the same value again and calls updateSaveMode.
                AppSetting.getInstant(mContext).setSavemodeAppLock(!AppSetting.getInstant(mContext).isSavemodeAppLock());
                switchSaveMode.setChecked(AppSetting.getInstant(mContext).isSavemodeAppLock());
                // Runs after setChecked because updateSaveMode decides from the switch, not from
                // AppSetting.
                updateSaveMode();
                break;

            case R.id.llAutoFarvoriteApp:
                AppSetting.getInstant(mContext).setAutoLockFavoriteApp(!AppSetting.getInstant(mContext).isAutoLockFavoriteApp());
                switchAutoFarvoriteApp.setChecked(AppSetting.getInstant(mContext).isAutoLockFavoriteApp());
                // The service is restarted so a running LockService picks up the new favorite-app
                // setting.
                restartAppLock();
                break;

            case R.id.lrAlertSound:
                AppSetting.getInstant(mContext).setAlertSoundAppLock(!AppSetting.getInstant(mContext).isAlertSoundAppLock());
                switchAlertSound.setChecked(AppSetting.getInstant(mContext).isAlertSoundAppLock());
                break;
        }
    }

    /**
     * Syncs LockService with the stored enabled flag. When it is on, a "LOCK_SERVICE_LASTTIME"
     * broadcast carries the current epoch milliseconds, the service is started by an intent
     * restricted to MyConstants.MY_PACKAGE_NAME, and the enter flag is set. When it is off, a
     * "LOCK_SERVICE_STOP" broadcast carries the time and the service is stopped.
     */
    private void restartAppLock() {
        if (AppSetting.getInstant(mContext).isAppLockEnable()) {
            Intent intent = new Intent("LOCK_SERVICE_LASTTIME");
            intent.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
            mContext.sendBroadcast(intent);
            LoggerFactory.e(TAG, "Start applock service ............................................");
            mContext.startService(new Intent(LockService.class.getName()).setPackage(MyConstants.MY_PACKAGE_NAME));
            SharedPreferenceUtil.editEnterFlag(true);
        } else {

            Intent intent = new Intent("LOCK_SERVICE_STOP");
            intent.putExtra("LOCK_SERVICE_STOP", new Date().getTime());
            mContext.sendBroadcast(intent);
            stopService(new Intent(ALSettingsActivity.this, LockService.class));
        }
    }


    /**
     * Writes a static field shared with LockService: 500 when save mode is checked, 100 when it is
     * not.
     */
    private void updateSaveMode() {

        if (switchSaveMode.isChecked()) {
            LockService.timeSleepAppLock = 500;
        } else {
            LockService.timeSleepAppLock = 100;
        }
    }


    @Override
    public void onPause() {
        googleAdServices.pauseAdmobBanner();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A missing interstitial is requested again on every resume, including after one was shown
        // and closed.
        googleAdServices.resumeAdmobBanner();
        super.onResume();
        if (!googleAdServices.isInterstitialLoaded()) {
            googleAdServices.loadInterstitialAd();
        }
    }

    @Override
    public void onDestroy() {
        googleAdServices.destroyAdmobBanner();
        super.onDestroy();

    }

    /**
     * The parameter shadows the field of the same name. The dialog only appears when permission is
     * missing and the lock is enabled.
     */
    public void askPermissionAppLock(final Context mContext) {
        if (!Utils.doIHavePermission(mContext) && AppSetting.getInstant(mContext).isAppLockEnable()) {
            Utils.showAlertDialogWithTwoButtons(mContext, mContext.getString(R.string.title_enable_permission),
                    mContext.getString(R.string.message_enable_app_lock_permission),
                    mContext.getString(R.string.cancel), mContext.getString(R.string.ok),
                    new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {
                            TKToast.show(mContext, R.string.message_enable_app_lock_permission_cancel);
                            // Unchecking fires the enable-switch listener, which stores false and
                            // stops the service. The follow-up askPermissionAppLock then sees the
                            // lock disabled and shows no second dialog.
                            switchEnableApplock.setChecked(false);
                        }
                    }, new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {
                            Utils.openAppUsageAccess(mContext);

                        }
                    });
        }
    }


    /**
     * Enabling happens directly, while disabling is deferred to the unlock flow. Example: with the
     * flag false, a tap stores true, checks the switch and starts the service. With the flag true,
     * the tap only opens the pattern screen with UNLOCK_FRAGMENT set.
     */
    private void turnOffLockApp() {
        if (!AppSetting.getInstant(mContext).isAppLockEnable()) {
            AppSetting.getInstant(mContext).setAppLockEnable(!AppSetting.getInstant(mContext).isAppLockEnable());
            switchEnableApplock.setChecked(AppSetting.getInstant(mContext).isAppLockEnable());
            restartAppLock();
        } else {
            Intent intent = TKSetAppLockPatternActivity.getIntent(mContext);
            intent.putExtra(TKSetAppLockPatternActivity.UNLOCK_FRAGMENT, true);
            startActivityForResult(intent, codeUnlockAppLock);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the pattern screen, leaves the
        // lock enabled.
        if (requestCode == codeUnlockAppLock && resultCode == RESULT_OK) {
            // Reached only when the flag was true in turnOffLockApp, so flipping it here normally
            // turns the lock off. setChecked and restartAppLock then stop the service.
            AppSetting.getInstant(mContext).setAppLockEnable(!AppSetting.getInstant(mContext).isAppLockEnable());

            switchEnableApplock.setChecked(AppSetting.getInstant(mContext).isAppLockEnable());
            restartAppLock();

        }
    }
}
