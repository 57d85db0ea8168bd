package com.telvero.internal.controllers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.KImageButton;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

/**
 * Turns wifi on and off and shows its state on the button.
 */
public class WifiController extends AbstractController {
    public static final int[] states = {0, 1};

    public WifiController(Context context, KImageButton imView) {
        super(context, imView);
        init();
    }

    public void init() {
        bgIds = new int[]{R.drawable.ic_wifi_normal, R.drawable.ic_wifi_checked};
        refreshView();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricAnswerUtils.logEvent("WIDGET_WIFI");
                setState(1 - getState());
            }
        });
    }

    private void refreshView() {
        mView.setImageResource(bgIds[getState()]);
    }

    private WifiManager getWifiManager() {
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wifi that is still turning on already counts as on, as in BluetoothController.
     */
    public int getState() {
        int wifiState = getWifiManager().getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING)
            return states[1];
        else return states[0];
    }

    /**
     * The change is only started here, so the button reads the state again after 300 ms.
     */
    public void setState(int state) {
        try {
            getWifiManager().setWifiEnabled(state == 1);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 300);
    }
}
