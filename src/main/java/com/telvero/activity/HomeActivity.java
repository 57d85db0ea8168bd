/*
 * Hosts the app's main screen: a four-page ViewPager driven by a bottom menu, a lock-screen on/off
 * switch with its status text, and a notification-access row, alongside ads, rating, update checks
 * and the app-lock service start. The lock-screen enabled flag in AppSetting is the shared state.
 * The switch listener from initView, onClick on the enable row, onActivityResult after pattern
 * setup, and onResume all write it. They then call turnOnOffLockScreen, setDetailTextLockSCreen
 * and setBusEventLockScreen to start or stop LockScreenService, refresh the text and post a sticky
 * bus event. Bus registration spans onStart to onStop, and onBusEvent shows a popup ad when the
 * popup-ads job event arrives.
 */
package com.telvero.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.applock.MyConstants;
import com.telvero.activity.applock.utils.SharedPreferenceUtil;
import com.telvero.adapter.FragmentTabPagerAdapter;
import com.telvero.appselect.SwitchCompatFix;
import com.telvero.dialog.RateAppDialog;
import com.telvero.dialog.TermOfUseDialog;
import com.telvero.model.AppExchange;
import com.telvero.model.BusEvent;
import com.telvero.notification.MyAccessibilityService;
import com.telvero.rate.Rating;
import com.telvero.service.BitService;
import com.telvero.service.FaceAdServices;
import com.telvero.service.GoogleAdServices;
import com.telvero.service.LockScreenService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.OneButtonAlertClickedListener;
import com.telvero.utils.RandomUtil;
import com.telvero.utils.SystemSettingUtils;
import com.telvero.utils.TKConstants;
import com.telvero.utils.Utils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the five bottom menu buttons, the enable-lock row and the
 * notification row share the single onClick dispatcher that initAction registers.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate. Every AppSetting lookup goes through it, so no settings
     * read may run before onCreate assigns it.
     */
    Context mContext;
    /**
     * Created in onCreate and replaced by showGiftBox when no interstitial is loaded. The
     * lifecycle methods null-check it before forwarding pause, resume and destroy.
     */
    GoogleAdServices googleAdServices;

    FaceAdServices faceAdServices;
    /**
     * Request code for the overlay-permission settings screen launched by
     * checkDrawOverlayPermission; onActivityResult matches on it to route that result.
     */
    public static final int REQUEST_CODE = 12201;
    /**
     * Request code sent with the combined camera and phone-state permission request in
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Default EventBus instance. It receives sticky events for onBusEvent and carries the sticky
     * notification and lock-screen state events this class posts.
     */
    private EventBus bus = EventBus.getDefault();
    @BindView(R.id.rootHomeActivity)
    RelativeLayout rootHomeActivity;

    /**
     * Row that toggles the lock screen through onClick. turnOnOffLockScreen collapses it to zero
     * height whenever it starts the lock service.
     */
    @BindView(R.id.btn_enable_lock)
    RelativeLayout enableLockLayout;
    /**
     * Mirrors the stored lock-screen flag. Its listener, attached in initView, also fires when
     * code calls setChecked with a different state.
     */
    @BindView(R.id.switcherEnableLock)
    SwitchCompatFix switcherEnableLock;

    /**
     * Status line for the lock screen. setDetailTextLockSCreen only writes it in the disabled
     * state.
     */
    @BindView(R.id.detailTextScreen)
    TextView detailTextScreen;

    /**
     * Shows whether notification access is on. setNotiLayout resyncs it and re-attaches a listener
     * that opens the system settings.
     */
    @BindView(R.id.SwithcEnableNoti)
    SwitchCompatFix enableNotiSwitch;
    /**
     * Prompt row for notification access, visible only while the lock screen is on and access is
     * missing.
     */
    @BindView(R.id.notiLayout)
    RelativeLayout notiLayout;

    /**
     * Pages 0 to 3 map to wallpaper, lock style, settings and tools, in both onClick and
     * onPageSelected.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Resolved once in onCreate before setUpBottomMenu, which needs both colors for the initial
     * highlight.
     */
    int titleMenuColorGray;
    int titleMenuColorYellow;
    private FragmentTabPagerAdapter pagerAdapter;

    @BindView(R.id.menuWallpaper)
    ImageButton menuWallpaper;
    @BindView(R.id.menuSettings)
    ImageButton menuSettings;
    @BindView(R.id.menuTools)
    ImageButton menuTools;
    @BindView(R.id.menuLockStyle)
    ImageButton menuStyles;
    @BindView(R.id.menuTheme)
    ImageButton menuTheme;


    @BindView(R.id.tvMenuWallpaper)
    TextView tvMenuWallpaper;
    @BindView(R.id.tvMenuSettings)
    TextView tvMenuSettings;
    @BindView(R.id.tvMenuTools)
    TextView tvMenuTools;
    @BindView(R.id.tvMenuLockStyle)
    TextView tvMenuStyles;
    @BindView(R.id.tvMenuTheme)
    TextView tvMenuTheme;

    /**
     * Main-thread handler created in onCreate. It is passed to BitService calls and re-hides the
     * system bars after a delay.
     */
    Handler mUIHandler;
    /**
     * Set to the current time in onCreate, just before the update check runs.
     */
    long lastTimeCheckUpdate = 0;

    /**
     * Created by initBitService. It must exist before onCreate calls checkNewVersion,
     * loadAppExchange and loadPopupAds on it.
     */
    BitService bitService;

    /**
     * Builds the screen and then starts the background work: the app-lock service, ads, the
     * update, app-exchange and popup-ad loads, the rate prompt and the terms dialog.
     * ButterKnife.bind must come before any view use, and the menu colors must be resolved before
     * setUpBottomMenu reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // On KitKat and later the window may extend under the status and navigation bars, matching
        // the immersive mode that hiddenNavigationBar sets.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            getWindow().setAttributes(params);
        }
        mContext = this;
        mUIHandler = new Handler();
        // The adapter uses the support fragment manager, so the pager pages are fragments owned by
        // this activity.
        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        titleMenuColorGray = Utils.getColor(mContext, R.color.menu_title_gray);
        titleMenuColorYellow = Utils.getColor(mContext, R.color.menu_title_yellow);
        // The pager starts on page 0, so setUpBottomMenu highlights the wallpaper item directly.
        // The page listener it registers moves the highlight on later page changes.
        setUpBottomMenu();
        // Syncs the switch with the stored flag before its listener is attached, then applies the
        // service state, status text and notification row once.
        initView();

        // May open the system overlay-permission screen; its result returns under REQUEST_CODE.
        checkDrawOverlayPermission();

        // Image loader setup is guarded so that a failure, including OutOfMemoryError, is logged
        // instead of aborting the launch.
        try {
            if (!ImageLoader.getInstance().isInited()) {
                MyApplication.getInstance().initImageLoader(this);
            }
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }
        // App lock starts only when it is enabled and a lock pattern is stored. An empty pattern
        // skips the broadcast, the service start and the flag below.
        if (AppSetting.getInstant(mContext).isAppLockEnable() && (AppSetting.getInstant(mContext).getKeyAppLockPattern().length() > 0)) {
            // Broadcasts the current time in milliseconds under LOCK_SERVICE_LASTTIME, then starts
            // the service by its action name, limited to the app's own package.
            Intent enterBroadcast = new Intent("LOCK_SERVICE_LASTTIME");
            enterBroadcast.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
            sendBroadcast(enterBroadcast);
            LoggerFactory.e(TAG, "testService_start");
            Intent service = new Intent("com.telvero.activity.applock.service.LockService").setPackage(MyConstants.MY_PACKAGE_NAME);
            startService(service);
            // Records the enter flag in shared preferences once the service start has been
            // requested.
            SharedPreferenceUtil.editEnterFlag(true);
        }
        // Creates the interstitial holder early so that onResume and the back key can check
        // whether an ad is loaded.
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAdmobInterstial(this, 0);
        initAction();
        initBitService();
        lastTimeCheckUpdate = System.currentTimeMillis();
        // The update check runs only with auto update turned on, while the app-exchange load below
        // runs on every onCreate.
        if (AppSetting.getInstant(mContext).isAutoUpdateApp())
            bitService.checkNewVersion(mUIHandler, TKConstants.getPrimaryUpgradeUrl(), 1000);
        //load AppExchange Info
        bitService.loadAppExchange(mUIHandler, TKConstants.getPrimaryAppExchangeUrl(), 1000);
        //Load PopupAds
        if (AppSetting.getInstant(mContext).getCountSum() > 15 && AppSetting.getInstant(mContext).getCountSum() % 5 == 0) {
            // Popup ads load only when the counter is above 15 and a multiple of 5, tested before
            // the increment below. For example, counts 20, 25 and 30 qualify, while 16 to 19 and
            // 21 do not.
            bitService.loadPopupAds(mUIHandler, TKConstants.getPrimaryPopupAdsUrl(), 10000);
        }
        // The increment comes after the test, so the value tested is the number of earlier
        // onCreate runs.
        AppSetting.getInstant(mContext).setCountSum(AppSetting.getInstant(mContext).getCountSum() + 1);
        // Prepares the second interstitial source. showGiftBox falls back to it when the first ad
        // fails to load.
        faceAdServices = new FaceAdServices(this);
        faceAdServices.initFaceInterstitialAd();
        // The rate prompt shows on every onCreate while its flag is set. The back-key path in
        // onKeyDown clears that flag after showing the rate dialog.
        if (AppSetting.getInstant(mContext).isShowRateApp()) {
            FabricAnswerUtils.logEvent("KEY_RATE_CLICK_HOME");
            Rating.showRateInActivity(mContext);
        }
        // The terms dialog reappears on each onCreate until privacy acceptance is stored.
        if (!AppSetting.getInstant(mContext).isAcceptPrivacy()) {
            TermOfUseDialog.getInstance(mContext).show();
        }
    }




    /**
     * Routes all seven clickable views to onClick. It runs from onCreate, after the views are
     * bound.
     */
    public void initAction() {
        menuTheme.setOnClickListener(this);
        menuSettings.setOnClickListener(this);
        menuStyles.setOnClickListener(this);
        menuTools.setOnClickListener(this);
        menuWallpaper.setOnClickListener(this);
        enableLockLayout.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
    }


    /**
     * Only forwards to the superclass. The new intent is not stored with setIntent, so getIntent
     * keeps returning the launching intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Registering here means sticky events posted while the activity was stopped, such as the
     * popup-ads job, reach onBusEvent on the main thread once it is visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        bus.register(this);
    }

    /**
     * Unregisters to pair with onStart, then releases the banner held by faceAdServices.
     */
    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
        if (faceAdServices != null) {
            faceAdServices.onDestroyAdBannerView();
        }
    }


    /**
     * Re-applies all state each time the screen returns: ad banner, permissions, the one-time
     * custom image prompt, immersive mode, the notification row, the lock switch and service, the
     * interstitial preload and the pending gift box.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        if (googleAdServices != null) {
            googleAdServices.resumeAdmobBanner();
        }
        setDetailTextLockSCreen();
        // Runtime permissions are requested only while the lock screen is enabled.
        if (AppSetting.getInstant(mContext).isEnableLockScreen()) {
            checkingPermission();
        }
        // The counter works as a one-shot. Value 1 shows the dialog and is moved to 2 first, so
        // later resumes skip it.
        if (AppSetting.getInstant(mContext).getCountSetPassSuccess() == 1) {
            AppSetting.getInstant(mContext).setCountSetPassSuccess(2);
            // Cancel only closes the dialog. OK opens TKCustomImageActivity.
            Utils.showAlertDialogWithTwoButtons(mContext, getString(R.string.action_info), getString(R.string.do_you_want_to_custom_image_node),
                    getString(R.string.cancel), getString(R.string.ok), new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {

                            return;
                        }
                    }, new OneButtonAlertClickedListener() {
                        @Override
                        public void onButtonClicked(Context context) {
                            Intent myIntent = new Intent(mContext, TKCustomImageActivity.class);
                            startActivity(myIntent);
                        }
                    });
        }

        hiddenNavigationBar();
        setNotiLayout();

        // Posts a sticky notification event with value true on every resume. Sticky posting keeps
        // the latest event for subscribers that register later.
        BusEvent busEvent = new BusEvent();
        busEvent.setName("KEY_NOTI_BUS_EVENT");
        busEvent.setValue(true);
        bus.postSticky(busEvent);


        // Retrive Enable lock screen
        if ((!AppSetting.getInstant(mContext).isUsePattern() || !AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) && AppSetting.getInstant(mContext).isEnableLockScreen()) {
            // The lock stays on only when it is enabled and either pattern mode is off or a
            // pattern is stored. For example, pattern mode with an empty pattern falls to the else
            // branch and turns the lock off.
            LoggerFactory.d(" On activity HomeActivity _ Set Pattern ==== TKConstants.ACTION_SET_PATTERN");
            // If the switch was off, this setChecked fires the initView listener, which repeats
            // the enable and refresh steps before the call below.
            switcherEnableLock.setChecked(true);

            turnOnOffLockScreen();
        } else {
            // If the switch was on, setChecked(false) fires the listener, which also clears the
            // flag and stops LockScreenService.
            switcherEnableLock.setChecked(false);
            AppSetting.getInstant(mContext).setEnableLockScreen(false);
        }
        // Publishes the final flag as a sticky event after either branch.
        setBusEventLockScreen();
        // Preloads an interstitial when none is loaded, so the back key and showGiftBox can show
        // it at once.
        try {
            if (googleAdServices != null) {
                if (!googleAdServices.isInterstitialLoaded()) {
                    googleAdServices.loadInterstitialAd();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }

        // The wallpaper flag is consumed here and cleared before showGiftBox, so the gift box
        // appears once per set. onPause and onDestroy clear the flag too.
        if (AppSetting.getInstant(mContext).isSetWallpaper()) {
            AppSetting.getInstant(mContext).setSetWallpaper(false);
            showGiftBox();
        }


    }

    /**
     * Back moves one page left. On the first page, a loaded interstitial is shown and the activity
     * finishes. Without a loaded ad, the rate dialog shows once and its flag is cleared; otherwise
     * the activity finishes. If an exception is caught, the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else {
                    LoggerFactory.d(" On Back Presss");
                    if (googleAdServices != null &&googleAdServices.isInterstitialLoaded()) {
                        googleAdServices.showIntertialAds();
                        googleAdServices.setAdInterstitialAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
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
                        finish();

                    } else {
                        if (AppSetting.getInstant(mContext).isShowRateApp()) {
                            AppSetting.getInstant(mContext).setShowRateApp(false);
                            RateAppDialog.getInstance(this).show();
                        } else {
                            finish();
                        }

                    }

                }
                // Returning true consumes the back key. The default handling runs only when an
                // exception was caught above.
                return true;
            } catch (Exception | OutOfMemoryError e) {
                LoggerFactory.logStackTrace(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_SET_PATTERN comes from the pattern-setup launches in initView and onClick. Success
        // is judged only by whether a pattern is now stored; resultCode is not read.
        if (requestCode == TKConstants.ACTION_SET_PATTERN) {

            // With a pattern now stored, the switch and flag are both set before
            // turnOnOffLockScreen reads the flag to start the service.
            if (!AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {
                LoggerFactory.d(" On activity HomeActivity _ Set Pattern ==== TKConstants.ACTION_SET_PATTERN");
                switcherEnableLock.setChecked(true);
                AppSetting.getInstant(mContext).setEnableLockScreen(true);

                turnOnOffLockScreen();
            } else {
                // If setup left no pattern stored, the switch and flag are cleared so the lock
                // stays off.
                switcherEnableLock.setChecked(false);
                AppSetting.getInstant(mContext).setEnableLockScreen(false);
            }
            setDetailTextLockSCreen();
            setBusEventLockScreen();

        } else if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                if (!Settings.canDrawOverlays(this)) {
                } else {
                }
            }


        }
    }

    /**
     * Puts the bottom menu in the page-0 state and installs the listener that redraws it on page
     * changes. The highlighted item gets the selected state, the yellow title and a larger title
     * size, while the others are gray.
     */
    private void setUpBottomMenu() {
        menuTheme.setSelected(false);
        menuWallpaper.setSelected(true);
        menuSettings.setSelected(false);
        menuTools.setSelected(false);
        menuStyles.setSelected(false);
        tvMenuTheme.setTextColor(titleMenuColorGray);
        tvMenuWallpaper.setTextColor(titleMenuColorYellow);
        tvMenuSettings.setTextColor(titleMenuColorGray);
        tvMenuTools.setTextColor(titleMenuColorGray);
        tvMenuStyles.setTextColor(titleMenuColorGray);
        tvMenuTheme.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        tvMenuWallpaper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        tvMenuSettings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        tvMenuTools.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        menuTheme.setPadding(menuTheme.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuTheme.getPaddingRight(), menuTheme.getPaddingBottom());
        // The top padding is 5dp minus 5dp, which is zero, so the selected wallpaper icon sits
        // higher. Unselected theme and wallpaper icons get 5dp and the others get 9dp.
        menuWallpaper.setPadding(menuWallpaper.getPaddingLeft(), (int) (Utils.pxFromDp(mContext, 5) - Utils.pxFromDp(mContext, 5)), menuWallpaper.getPaddingRight(), menuWallpaper.getPaddingBottom());
        menuSettings.setPadding(menuSettings.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuSettings.getPaddingRight(), menuSettings.getPaddingBottom());
        menuTools.setPadding(menuTools.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuTools.getPaddingRight(), menuTools.getPaddingBottom());
        menuStyles.setPadding(menuStyles.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuStyles.getPaddingRight(), menuStyles.getPaddingBottom());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case follows the same pattern. The page's icon is selected, its title turns
                // yellow at 13 and the others gray, and its top padding drops by 5dp (5 to 0, or 9
                // to 4).
                switch (position) {
                    case 0:
                        FabricAnswerUtils.logEvent("PAGER_WALLPAPER");
                        menuTheme.setSelected(false);
                        menuWallpaper.setSelected(true);
                        menuSettings.setSelected(false);
                        menuTools.setSelected(false);
                        menuStyles.setSelected(false);
                        tvMenuTheme.setTextColor(titleMenuColorGray);
                        tvMenuWallpaper.setTextColor(titleMenuColorYellow);
                        tvMenuSettings.setTextColor(titleMenuColorGray);
                        tvMenuTools.setTextColor(titleMenuColorGray);
                        tvMenuStyles.setTextColor(titleMenuColorGray);
                        tvMenuTheme.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuWallpaper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        tvMenuSettings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuTools.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        menuTheme.setPadding(menuTheme.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuTheme.getPaddingRight(), menuTheme.getPaddingBottom());
                        menuWallpaper.setPadding(menuWallpaper.getPaddingLeft(), (int) (Utils.pxFromDp(mContext, 5)
                                - Utils.pxFromDp(mContext, 5)), menuWallpaper.getPaddingRight(), menuWallpaper.getPaddingBottom());
                        menuSettings.setPadding(menuSettings.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuSettings.getPaddingRight(), menuSettings.getPaddingBottom());
                        menuTools.setPadding(menuTools.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuTools.getPaddingRight(), menuTools.getPaddingBottom());
                        menuStyles.setPadding(menuStyles.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuStyles.getPaddingRight(), menuStyles.getPaddingBottom());
                        break;
                    // Page 1 highlights the lock-style item and sizes titles in sp rather than
                    // dip, with 12 for the unselected titles.
                    case 1:
                        FabricAnswerUtils.logEvent("PAGER_APP_LOCK");
                        menuTheme.setSelected(false);
                        menuWallpaper.setSelected(false);
                        menuSettings.setSelected(false);
                        menuTools.setSelected(false);
                        menuStyles.setSelected(true);
                        tvMenuTheme.setTextColor(titleMenuColorGray);
                        tvMenuWallpaper.setTextColor(titleMenuColorGray);
                        tvMenuSettings.setTextColor(titleMenuColorGray);
                        tvMenuTools.setTextColor(titleMenuColorGray);
                        tvMenuStyles.setTextColor(titleMenuColorYellow);

                        tvMenuTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        tvMenuWallpaper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        tvMenuSettings.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        tvMenuTools.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        tvMenuStyles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                        menuTheme.setPadding(menuTheme.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuTheme.getPaddingRight(), menuTheme.getPaddingBottom());
                        menuWallpaper.setPadding(menuWallpaper.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuWallpaper.getPaddingRight(), menuWallpaper.getPaddingBottom());
                        menuSettings.setPadding(menuSettings.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuSettings.getPaddingRight(), menuSettings.getPaddingBottom());
                        menuTools.setPadding(menuTools.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuTools.getPaddingRight(), menuTools.getPaddingBottom());
                        menuStyles.setPadding(menuStyles.getPaddingLeft(), (int) (Utils.pxFromDp(mContext, 9) - Utils.pxFromDp(mContext, 5)), menuStyles.getPaddingRight(), menuStyles.getPaddingBottom());
                        break;
                    case 2:
                        FabricAnswerUtils.logEvent("PAGER_SETTINGS");
                        menuTheme.setSelected(false);
                        menuWallpaper.setSelected(false);
                        menuSettings.setSelected(true);
                        menuTools.setSelected(false);
                        menuStyles.setSelected(false);
                        tvMenuTheme.setTextColor(titleMenuColorGray);
                        tvMenuWallpaper.setTextColor(titleMenuColorGray);
                        tvMenuSettings.setTextColor(titleMenuColorYellow);
                        tvMenuTools.setTextColor(titleMenuColorGray);
                        tvMenuStyles.setTextColor(titleMenuColorGray);
                        tvMenuTheme.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuWallpaper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuSettings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        tvMenuTools.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        menuTheme.setPadding(menuTheme.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuTheme.getPaddingRight(), menuTheme.getPaddingBottom());
                        menuWallpaper.setPadding(menuWallpaper.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuWallpaper.getPaddingRight(), menuWallpaper.getPaddingBottom());
                        menuSettings.setPadding(menuSettings.getPaddingLeft(), (int) (Utils.pxFromDp(mContext, 9) - Utils.pxFromDp(mContext, 5)), menuSettings.getPaddingRight(), menuSettings.getPaddingBottom());
                        menuTools.setPadding(menuTools.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuTools.getPaddingRight(), menuTools.getPaddingBottom());
                        menuStyles.setPadding(menuStyles.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuStyles.getPaddingRight(), menuStyles.getPaddingBottom());
                        break;
                    case 3:
                        FabricAnswerUtils.logEvent("PAGER_TOOL");
                        menuTheme.setSelected(false);
                        menuWallpaper.setSelected(false);
                        menuSettings.setSelected(false);
                        menuTools.setSelected(true);
                        menuStyles.setSelected(false);
                        tvMenuTheme.setTextColor(titleMenuColorGray);
                        tvMenuWallpaper.setTextColor(titleMenuColorGray);
                        tvMenuSettings.setTextColor(titleMenuColorGray);
                        tvMenuTools.setTextColor(titleMenuColorYellow);
                        tvMenuStyles.setTextColor(titleMenuColorGray);
                        tvMenuTheme.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuWallpaper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuSettings.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        tvMenuTools.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        menuTheme.setPadding(menuTheme.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuTheme.getPaddingRight(), menuTheme.getPaddingBottom());
                        menuWallpaper.setPadding(menuWallpaper.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 5), menuWallpaper.getPaddingRight(), menuWallpaper.getPaddingBottom());
                        menuSettings.setPadding(menuSettings.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuSettings.getPaddingRight(), menuSettings.getPaddingBottom());
                        menuTools.setPadding(menuTools.getPaddingLeft(), (int) (Utils.pxFromDp(mContext, 9) - Utils.pxFromDp(mContext, 5)), menuTools.getPaddingRight(), menuTools.getPaddingBottom());
                        menuStyles.setPadding(menuStyles.getPaddingLeft(), (int) Utils.pxFromDp(mContext, 9), menuStyles.getPaddingRight(), menuStyles.getPaddingBottom());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks for camera and phone-state access in one request. The result comes back under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * On Marshmallow and later, opens the write-settings prompt through Utils if system settings
     * cannot be written, then requests camera and phone state if either is missing. Earlier
     * versions grant these at install time, so every check is skipped there.
     */
    private void checkingPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Utils.checkSystemWritePermission(this);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }


    }


    /**
     * Runs the check only above LOLLIPOP_MR1, where drawing over other apps is a settings toggle
     * rather than an install-time grant. The intent opens this package's own entry in the overlay
     * settings.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(mContext)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                /** request permission via start activity for result */
                startActivityForResult(intent, REQUEST_CODE);

            }
        }
    }

    /**
     * Reads the stored flag, not the switch, to decide whether to start or stop LockScreenService.
     * Starting a running service only delivers another start command, so repeated calls from
     * onResume and the listeners do not create a second instance.
     */
    public void turnOnOffLockScreen() {
        try {
            Intent svc = new Intent(this, LockScreenService.class);
            if (AppSetting.getInstant(mContext).isEnableLockScreen()) {
                startService(svc);
                // On start, the enable row is collapsed to zero height.
                ViewGroup.LayoutParams params = enableLockLayout.getLayoutParams();
                params.height = 0;
                enableLockLayout.setLayoutParams(params);
            } else {
                stopService(svc);
            }
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
        }

    }


    /**
     * Handles only the disabled state, writing the tap-to-enable text in red. When the lock is
     * enabled, the line keeps whatever it last showed.
     */
    public void setDetailTextLockSCreen() {

        if (!AppSetting.getInstant(mContext).isEnableLockScreen()) {
            detailTextScreen.setText(getString(R.string.is_disable_Tap_to_ensable));
            detailTextScreen.setTextColor(Utils.getColor(this, R.color.red_700));
        }
    }


    /**
     * Calls setChecked before attaching the listener, so this initial sync does not fire it.
     */
    public void initView() {
        switcherEnableLock.setChecked(AppSetting.getInstant(mContext).isEnableLockScreen());
        switcherEnableLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on in pattern mode with no stored pattern opens
                // TKSetPatternActivity for a result instead of enabling. The flag is set later in
                // onActivityResult, and only if a pattern was saved.
                if (isChecked) {
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_ON");
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        if (AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {

                            LoggerFactory.d("startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN");
                            Intent intent = new Intent(mContext, TKSetPatternActivity.class);
                            startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN);
                        } else {
                            // Turn on Enable lock screen
                            switcherEnableLock.setChecked(true);
                            AppSetting.getInstant(mContext).setEnableLockScreen(true);
                        }
                    } else {
                        switcherEnableLock.setChecked(true);
                        AppSetting.getInstant(mContext).setEnableLockScreen(true);
                    }

                } else {
                    // Turning off always clears the flag, whatever the pattern state.
                    FabricAnswerUtils.logEvent("SETTING_BIT_LOCK_SCREEN_OFF");
                    AppSetting.getInstant(mContext).setEnableLockScreen(false);

                }
                // These refreshes run after every change, including the pattern-setup case where
                // the flag has not been set yet. They read the flag at this moment, so in that
                // case they reflect the old state until setup returns.
                turnOnOffLockScreen();
                setDetailTextLockSCreen();
                setBusEventLockScreen();
                setNotiLayout();
            }
        });
        setDetailTextLockSCreen();
        turnOnOffLockScreen();
        setNotiLayout();
    }


    /**
     * Shows the notification row only while the lock screen is on and notification access is
     * missing. Below Jelly Bean MR2 it checks the accessibility service instead, because
     * notification listeners arrived in API 18.
     */
    public void setNotiLayout() {
        if (AppSetting.getInstant(mContext).isEnableLockScreen()) {
            enableNotiSwitch.setOnCheckedChangeListener(null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (MyAccessibilityService.isAccessibilitySettingsOn(this)) {
                    enableNotiSwitch.setChecked(true);
                    notiLayout.setVisibility(View.GONE);
                } else {
                    enableNotiSwitch.setChecked(false);
                    notiLayout.setVisibility(View.VISIBLE);
                }
            } else {

                if (!isNotificationEnable(this)) {
                    notiLayout.setVisibility(View.VISIBLE);
                } else {
                    notiLayout.setVisibility(View.GONE);
                }
                enableNotiSwitch.setChecked(isNotificationEnable(this));
            }

            // The listener is detached above and attached again here, so the resync opens nothing.
            // Any toggle just opens the system notification settings; the switch is resynced on
            // the next onResume.
            enableNotiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SystemSettingUtils.gotoNotiSystemSetting(HomeActivity.this);
                }
            });


        } else {
            // With the lock screen off, the row is hidden and the switch keeps its previous
            // listener and state.
            notiLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the secure setting that lists enabled notification listeners and reports whether this
     * package name appears anywhere in it. Entries take the form package/ComponentClass, so a
     * listener of this app matches. A missing setting gives false.
     */
    public static boolean isNotificationEnable(Context context) {
        try {
            String pkgName = context.getPackageName();
            final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (flat != null) {
                return flat.contains(pkgName);
            }
            return false;
        } catch (Exception | OutOfMemoryError e) {
            LoggerFactory.logStackTrace(e);
            return true;
        }
    }


    /**
     * Enters sticky immersive mode on KitKat and later, hiding both bars. Below Jelly Bean only
     * the navigation bar is hidden, and on Jelly Bean up to KitKat no flags are set. Each call
     * installs a fresh visibility listener, replacing the previous one.
     */
    private void hiddenNavigationBar() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }


        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The system bars count as visible while the fullscreen flag is cleared; hide them again after a delay
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    LoggerFactory.d("The system bars are visible. Make any desired");
                    // The re-hide runs 3000 ms later on mUIHandler. Each reveal schedules one more
                    // call, which sets the flags and the listener again.
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hiddenNavigationBar();
                        }
                    }, 3000);
                } else {
                    LoggerFactory.d("The system bars are NOT visible. Make any desired");

                }
            }
        });
    }

    /**
     * Posts the current flag as a sticky event named KEY_ENABLE_LOCK_SCREEN, so subscribers that
     * register later still receive the latest value.
     */
    private void setBusEventLockScreen() {
        BusEvent busEvent = new BusEvent();
        busEvent.setName("KEY_ENABLE_LOCK_SCREEN");
        busEvent.setValue(AppSetting.getInstant(mContext).isEnableLockScreen());
        bus.postSticky(busEvent);
    }


    /**
     * Menu items switch pages with smooth scrolling, and the highlight follows through the page
     * listener. The enable row toggles the lock the same way the switch does, and the notification
     * row opens the system settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuWallpaper:
                viewPager.setCurrentItem(0, true);

                break;
            case R.id.menuLockStyle:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.menuSettings:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.menuTools:
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.btn_enable_lock:
                FabricAnswerUtils.logEvent("KEY_HOME_LOCK_ON");
                // setChecked here also fires the initView listener whenever the switch state
                // changes. That listener runs its own enable and refresh steps in addition to the
                // ones below.
                if (AppSetting.getInstant(mContext).isEnableLockScreen()) {
                    switcherEnableLock.setChecked(false);
                    AppSetting.getInstant(mContext).setEnableLockScreen(false);
                } else {
                    if (AppSetting.getInstant(mContext).isUsePattern()) {
                        if (AppSetting.getInstant(mContext).getKeyPattern().isEmpty()) {

                            LoggerFactory.d("startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN");
                            Intent intent = new Intent(mContext, TKSetPatternActivity.class);
                            startActivityForResult(intent, TKConstants.ACTION_SET_PATTERN);
                        } else {
                            // Turn on Enable lock screen
                            switcherEnableLock.setChecked(true);
                            AppSetting.getInstant(mContext).setEnableLockScreen(true);
                        }
                    } else {
                        switcherEnableLock.setChecked(true);
                        AppSetting.getInstant(mContext).setEnableLockScreen(true);
                    }
                }
                turnOnOffLockScreen();
                setDetailTextLockSCreen();
                setBusEventLockScreen();
                break;
            // Opens the system notification settings directly. setNotiLayout refreshes the row on
            // the next onResume.
            case R.id.notiLayout:
                FabricAnswerUtils.logEvent("KEY_HOME_NOTI_ON");
                SystemSettingUtils.gotoNotiSystemSetting(this);
                break;
            default:
                break;
        }
    }

    /**
     * Must run before onCreate issues its BitService loads.
     */
    private void initBitService() {
        bitService = new BitService(mContext);
    }

    /**
     * A sticky subscription on the main thread, so a JOB_POPUP_ADS event posted before
     * registration is still delivered on the next onStart. Events with any other name are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBusEvent(BusEvent event) {
        LoggerFactory.e("onBusEvent " + event.getName());
        if (event.getName().equalsIgnoreCase(BitService.JOB_POPUP_ADS)) {
            LoggerFactory.e("onBusEvent:" + BitService.JOB_POPUP_ADS);
            // Reads the stored ads list back through BitService.loadPopupAds(mContext). A null or
            // empty list shows nothing.
            List<AppExchange> listApp = BitService.loadPopupAds(mContext);
            if (listApp != null && listApp.size() > 0) {
                // The random value is used directly as an index, so it must lie from 0 to size
                // minus 1. For example, with 3 ads the index is 0, 1 or 2.
                int index = RandomUtil.randomNumber(listApp.size());
                AppExchange popupAds = listApp.get(index);
                LoggerFactory.e("onBusEvent:popupAds" + popupAds.toString());
                new BitService.PopupAds(mContext, popupAds).show();
            }
        }
    }


    /**
     * Clears the wallpaper flag and frees the banner and the second interstitial source when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSetting.getInstant(mContext).setSetWallpaper(false);
        if (googleAdServices != null) {
            googleAdServices.destroyAdmobBanner();
        }
        if (faceAdServices != null) {
            faceAdServices.onDestroyInterstitialAdView();
        }

    }

    /**
     * Shows a loaded interstitial right away, and its listener falls back to the faceAdServices
     * interstitial if loading fails. Without a loaded ad, a new GoogleAdServices replaces the
     * field, is initialized and is asked to show.
     */
    public void showGiftBox() {

        if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
            googleAdServices.showIntertialAds();
            googleAdServices.setAdInterstitialAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    faceAdServices.showFaceInterstitialAd();

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } else {
            googleAdServices = new GoogleAdServices();
            googleAdServices.initAds(this);
            googleAdServices.initAdmobInterstial(this, 0);
            googleAdServices.showIntertialAds();
        }
    }

    /**
     * Clears the wallpaper flag so a gift box is not carried into a later resume, and pauses the
     * banner before the superclass call.
     */
    @Override
    public void onPause() {
        AppSetting.getInstant(mContext).setSetWallpaper(false);
        if (googleAdServices != null) {
            googleAdServices.pauseAdmobBanner();
        }
        super.onPause();
    }
}
