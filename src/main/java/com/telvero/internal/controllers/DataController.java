/*
 * Shows the mobile data state on an image button and hands clicks to a DataControllerListener
 * instead of changing the setting itself. getState looks up ConnectivityManager's
 * getMobileDataEnabled by reflection, and only when a SIM is present. It returns 1 for on and 0
 * otherwise. refreshView maps that value to the pressed or normal image. Nothing here watches for
 * changes, so the owner must call refreshView again after one.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.KImageButton;

import java.lang.reflect.Method;

public class DataController extends AbstractController {

    private boolean mEnabled;

    DataControllerListener dataControllerListener;

    public void setDataControllerListener(DataControllerListener dataControllerListener) {
        this.dataControllerListener = dataControllerListener;
    }

    public DataController(Context context, KImageButton imView) {
        super(context, imView);
        init();
    }

    public void init() {
        // Index 1 is shown when getState returns 1; index 0 covers off, no SIM and failed lookups.
        bgIds = new int[]{R.drawable.data_connection_normal,R.drawable.data_connection_pressed};
        // Runs before the click listener is attached, so the first image already matches the
        // current state.
        refreshView();

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setDataControllerListener must come before the
                // first click.
                dataControllerListener.onClickDataChange();
            }
        });
    }

    public void refreshView(){
        if (getState() == 1) {
            mView.setImageResource(bgIds[1]);
        } else {
            mView.setImageResource(bgIds[0]);
        }
    }

    private boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM states unknown and absent both count as having no SIM.
        return telephonyManager != null && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public int getState() {
        if (hasSimCard()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Method getMobileDataEnabled = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                getMobileDataEnabled.setAccessible(true);
                // The unboxing assumes a non-null Boolean. Any reflection failure, such as a
                // missing method, is printed and reported as 0, so the button shows off.
                mEnabled = (Boolean) getMobileDataEnabled.invoke(connectivityManager);
                if (mEnabled) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public interface DataControllerListener {
        void onClickDataChange();
    }
}
