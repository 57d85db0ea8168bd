package com.telvero.internal.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

public class SignalWidget extends FrameLayout {
    LinearLayout signalLayout;
    LinearLayout airplanLayout;

    TextView operator_name;

    ImageView airPlanImg;
    ImageView network_signal;

    SharedPreferences prefs;

    Context mContext;

    public SignalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be assigned before setup runs, because setup reads it for the preferences,
        // the airplane check and AppSetting.
        mContext = context;
        setup(context);
    }

    private void setup(Context context) {
        View mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.signal_view, null);

        prefs = mContext.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        signalLayout = (LinearLayout) mView.findViewById(R.id.signalLayout);
        airplanLayout = (LinearLayout) mView.findViewById(R.id.airPlanLayout);
        airPlanImg = (ImageView) mView.findViewById(R.id.airplane);
        network_signal = (ImageView) mView.findViewById(R.id.network_signal);
        operator_name = (TextView) mView.findViewById(R.id.operator_name);

        // The zero-bar icon is the starting image until onCellChanged chooses a level.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_0, network_signal);

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_airplane, airPlanImg);
        // In airplane mode, the SIM check and the font setup are both skipped; only the airplane
        // layout is shown.
        if (Utils.isAirplaneModeOn(mContext)) {
            signalLayout.setVisibility(View.GONE);
            airplanLayout.setVisibility(View.VISIBLE);
        } else {
            signalLayout.setVisibility(View.VISIBLE);
            airplanLayout.setVisibility(View.GONE);

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // An exception from the SIM query or from AppSetting is only logged, so setup still
            // goes on to apply the font and call addView.
            try {
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    // display default network text
                    LoggerFactory.d(" NetworkText === "+ AppSetting.getInstant(mContext).getKeyEnableNetworkText());
                    operator_name.setText(AppSetting.getInstant(mContext).getKeyEnableNetworkText());

                } else {
                    // When the SIM is absent or not ready, the no-SIM icon replaces the bars and
                    // the operator name is hidden. Nothing in this class makes it visible again,
                    // so a later onOperatorChanged only changes text that stays hidden.
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_no_sim, network_signal);
                    operator_name.setVisibility(GONE);
                }
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }

            String fontName = AppSetting.getInstant(context).getTextFont();
            Typeface typeface;
            // An empty font name selects the default typeface; any other name is loaded from
            // assets/fonts/<name>.
            if(fontName.isEmpty()){
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            }else {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            }
            operator_name.setTypeface(typeface);

        }

        addView(mView);
    }

    /**
     * operatorName only gates the update; the shown text always comes from AppSetting, not from
     * operatorName.
     */
    public void onOperatorChanged(String operatorName) {
        if (!TextUtils.isEmpty(operatorName))
            operator_name.setText(AppSetting.getInstant(mContext).getKeyEnableNetworkText());
    }

    /**
     * Maps a strength value to one of five bar icons, and the phone type decides how the value is
     * read. For GSM, thresholds of 16, 12, 8 and 5 apply: a value of 10 passes the >= 8 test and
     * shows ic_signal_2. For CDMA, the value is a negative dBm, so -90 passes the >= -95 test and
     * also shows ic_signal_2. For any other phone type, nothing changes.
     */
    public void onCellChanged(int dbm, int phoneType) {
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            // 99 means the GSM signal strength is unknown
            if (dbm == 99) {
                // The icon is hidden rather than set to zero bars, and the next valid GSM value
                // makes it visible again. The CDMA branch never changes visibility.
                network_signal.setVisibility(INVISIBLE);
                return;
            }

            network_signal.setVisibility(VISIBLE);
            if (dbm >= 16) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_4, network_signal);
            } else if (dbm >= 12) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_3, network_signal);
            } else if (dbm >= 8) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_2, network_signal);
            } else if (dbm >= 5) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_1, network_signal);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_0, network_signal);
            }
        } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {

            // A reading of -75 or stronger gives four bars; anything below -100 falls through to
            // ic_signal_0.
            if (dbm >= -75) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_4, network_signal);
            } else if (dbm >= -85) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_3, network_signal);
            } else if (dbm >= -95) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_2, network_signal);
            } else if (dbm >= -100) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_1, network_signal);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_signal_0, network_signal);
            }
        }

    }
}
