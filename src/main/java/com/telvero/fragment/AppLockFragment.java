/*
 * Shows the app-lock screen: a list of lockable apps backed by LockAdapter, a guide text, a button
 * that starts pattern setup or unlocks the screen, a settings shortcut and an ad area.
 * onCreateView reads the stored lock pattern from AppSetting to pick the guide and button text,
 * and resets the static passwordUnlocked flag. onResume spots a pattern that was stored after the
 * view was built, turns locking on and starts the lock service. It hides the instruction overlay
 * once passwordUnlocked is true. askPermissionAppLock asks for usage access and sets
 * isAskingPermission, so the next onResume, after the user returns from the system screen, opens
 * the pattern activity.
 */
package com.telvero.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.ALSettingsActivity;
import com.telvero.activity.applock.LockAdapter;
import com.telvero.activity.applock.MyConstants;
import com.telvero.activity.applock.TKSetAppLockPatternActivity;
import com.telvero.activity.applock.utils.SharedPreferenceUtil;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.OneButtonAlertClickedListener;
import com.telvero.utils.Utils;
import com.telvero.view.TKToast;

import java.util.Date;

/**
 * Fragment : 앱 잠금
 */
public class AppLockFragment extends Fragment {
    final String TAG = AppLockFragment.class.getSimpleName();

    Context mContext;
    private LayoutInflater mInflater;
    RelativeLayout layoutAppLockInstruction;
    TextView tvGuideAppLock;
    Button btnnUnlockAppLock;

    /**
     * True once a non-empty pattern is known to exist; onResume checks it so the first-time enable
     * steps run only once until onCreateView resets it.
     */
    private boolean passwordSetupCompleted = false;
    /**
     * Set when the user is sent to the usage-access settings; the next onResume reads it and
     * clears it.
     */
    boolean isAskingPermission = false;
    /**
     * Static, so every instance shares it and any class can read it; while false, the pattern
     * activity opens in unlock mode and the instruction overlay stays visible.
     */
    public static boolean passwordUnlocked = false;

    /**
     * Snapshot of the favorite-app auto-lock setting taken when the view is built; onResume
     * compares the stored setting with it to decide whether to refresh the list.
     */
    boolean isUseFavApp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getContext();
        mInflater = inflater;
        View rootView = mInflater.inflate(R.layout.fragment_app_lock, container, false);

        // Every new view starts locked, so the pattern must be entered again before the overlay
        // hides.
        passwordSetupCompleted = false;
        passwordUnlocked = false;
        isUseFavApp = AppSetting.getInstant(mContext).isAutoLockFavoriteApp();
        layoutAppLockInstruction = (RelativeLayout) rootView.findViewById(R.id.layoutAppLockInstruction);
        tvGuideAppLock = (TextView) rootView.findViewById(R.id.tvGuideAppLock);
        btnnUnlockAppLock = (Button) rootView.findViewById(R.id.btnnUnlockAppLock);
        btnnUnlockAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without usage access the button only shows the permission dialog. With it, a
                // missing or empty pattern opens the activity in setup mode, a stored pattern
                // opens it in unlock mode while still locked, and after unlocking the intent
                // carries neither extra.
                if (Utils.doIHavePermission(mContext)) {
                    Intent intent = TKSetAppLockPatternActivity.getIntent(getContext());
                    if (AppSetting.getInstant(getContext()).getKeyAppLockPattern() == null || AppSetting.getInstant(getContext()).getKeyAppLockPattern().isEmpty()) {
                        intent.putExtra(TKSetAppLockPatternActivity.SETUP_PASSWORD, true);
                    } else {
                        if (!passwordUnlocked)
                            intent.putExtra(TKSetAppLockPatternActivity.UNLOCK_FRAGMENT, true);
                    }

                    startActivity(intent);
                } else {
                    askPermissionAppLock(mContext);
                }
            }
        });

        rootView.findViewById(R.id.imbSettingAppLock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings can only be reached after a pattern exists; otherwise a toast repeats
                // the set-pattern guide.
                if (AppSetting.getInstant(getContext()).getKeyAppLockPattern() == null || AppSetting.getInstant(getContext()).getKeyAppLockPattern().isEmpty()) {
                    Toast.makeText(mContext, R.string.applock_guide_set_pattern, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = ALSettingsActivity.getIntent(getContext());
                    startActivity(intent);
                }
            }
        });
        // Giving the overlay a click listener makes it clickable, so it takes taps itself while it
        // is visible.
        layoutAppLockInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing to do..
            }
        });

        ListView listView = (ListView) rootView.findViewById(R.id.lv_apps);

        adapter = new LockAdapter(getActivity());
        listView.setAdapter(adapter);
        // The stored pattern sets the starting state: with none, the setup texts show; with one,
        // the unlock texts show and, if locking is on, the permission check runs, which shows a
        // dialog only when usage access is missing.
        if (AppSetting.getInstant(getContext()).getKeyAppLockPattern() == null || AppSetting.getInstant(getContext()).getKeyAppLockPattern().isEmpty()) {
            passwordSetupCompleted = false;
            tvGuideAppLock.setText(R.string.applock_guide_set_pattern);
            btnnUnlockAppLock.setText(R.string.set_pattern);
        } else {
            passwordSetupCompleted = true;
            tvGuideAppLock.setText(R.string.applock_guide_unlock);
            btnnUnlockAppLock.setText(R.string.set_gesture_pattern);

            if (AppSetting.getInstant(mContext).isAppLockEnable()) {//on
                askPermissionAppLock(mContext);
            }
        }

        // Ads are set up in every case; only the container's visibility depends on
        // Utils.canAccessInternet.
        GoogleAdServices adsService = new GoogleAdServices();

        adsService.setViewParent(rootView);
        adsService.initAds(getActivity());
        if (Utils.canAccessInternet(getActivity(), true)) {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.adsRelativeLayout).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //강제로 setting 하고 드어가려는 경우 처리
        if (AppSetting.getInstant(getContext()).getKeyAppLockPattern() != null && !AppSetting.getInstant(getContext()).getKeyAppLockPattern().isEmpty() && !passwordSetupCompleted) {
            // Reached when a pattern is stored but this view was built before one existed; the
            // fragment then counts as unlocked and switches locking on.
            passwordSetupCompleted = true;
            passwordUnlocked = true;
            AppSetting.getInstant(mContext).setAppLockEnable(true);
            if(AppSetting.getInstant(mContext).isAppLockEnable()) {//on

                // Broadcasts the current time in milliseconds under the LOCK_SERVICE_LASTTIME
                // action and extra key, then starts the lock service by action; setPackage is
                // needed because the platform rejects service intents that name only an action.
                Intent intent = new Intent("LOCK_SERVICE_LASTTIME");
                intent.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                mContext.sendBroadcast(intent);

                mContext.startService(new Intent("com.telvero.activity.applock.service.LockService").setPackage(MyConstants.MY_PACKAGE_NAME));

                SharedPreferenceUtil.editEnterFlag(true);

                askPermissionAppLock(mContext);
            }

        }

        // The overlay is shown while locked and hidden once passwordUnlocked is true.
        if (layoutAppLockInstruction != null) {
            if (passwordUnlocked) {
                layoutAppLockInstruction.setVisibility(View.GONE);
            } else {
                layoutAppLockInstruction.setVisibility(View.VISIBLE);
            }
        }
        // Continues after the user returns from the usage-access settings. The flag is cleared
        // first so later resumes don't repeat this step. The pattern activity opens only if
        // permission is now granted, with the same extras the unlock button would add.
        if (isAskingPermission) {
            isAskingPermission = false;

            if (Utils.doIHavePermission(mContext)) {
                Intent intent = TKSetAppLockPatternActivity.getIntent(getContext());
                if (AppSetting.getInstant(getContext()).getKeyAppLockPattern() == null || AppSetting.getInstant(getContext()).getKeyAppLockPattern().isEmpty()) {
                    intent.putExtra(TKSetAppLockPatternActivity.SETUP_PASSWORD, true);
                } else {
                    if (!passwordUnlocked)
                        intent.putExtra(TKSetAppLockPatternActivity.UNLOCK_FRAGMENT, true);
                }

                startActivity(intent);
            }
        }
        // Compared with the snapshot taken in onCreateView; the list is redrawn when the favorite
        // auto-lock setting differs from it.
        if (isUseFavApp != AppSetting.getInstant(mContext).isAutoLockFavoriteApp()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing when usage access is already granted. Otherwise it shows a two-button dialog:
     * cancel shows a toast, and OK opens the usage-access settings and sets isAskingPermission so
     * onResume carries on when the user returns. Any exception is logged and swallowed; the
     * parameter shadows the mContext field.
     */
    public void askPermissionAppLock(final Context mContext) {
        try {
            if (!Utils.doIHavePermission(mContext)) {
                Utils.showAlertDialogWithTwoButtons(mContext, mContext.getString(R.string.title_enable_permission), mContext.getString(R.string.message_enable_app_lock_permission), mContext.getString(R.string.cancel), mContext.getString(R.string.ok),
                        new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {
                                TKToast.show(mContext, R.string.message_enable_app_lock_permission_cancel);
                            }
                        },
                        new OneButtonAlertClickedListener() {
                            @Override
                            public void onButtonClicked(Context context) {
                                Utils.openAppUsageAccess(mContext);
                                isAskingPermission = true;
                            }
                        });
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Assigned in onCreateView and redrawn by onResume when the favorite-app setting has changed.
     */
    LockAdapter adapter;
}
