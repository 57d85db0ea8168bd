/*
 * Makes an image button toggle the Bluetooth adapter and show its state. Two paths call
 * handleResult: a receiver for adapter state changes, and a check posted 300 ms after each toggle.
 * handleResult reads the adapter's state and sets both mEnabled and the image from it, so the icon
 * follows the real state rather than the requested one. onDestroy unregisters the receiver and
 * drops the button.
 */
package com.telvero.internal.controllers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.KImageButton;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

public class BluetoothController extends AbstractController {
    private boolean mEnabled;
    public static final int[] states = {0, 1};

    BroadcastReceiver blueStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerFactory.d("BLUETOOTH CHANGE");

            handleResult();
        }

    };

    public BluetoothController(Context context, KImageButton imView) {
        super(context, imView);
        init();
    }

    private void init() {

        // Index 0 is the off image and index 1 the on image, matching how handleResult uses them.
        bgIds = new int[]{R.drawable.ic_bluetooth_normal,R.drawable.ic_bluetooth_checked};
        mContext.registerReceiver(blueStateBroadcastReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricAnswerUtils.logEvent("WIDGET_BLUETOOTH");
                // mEnabled holds the last state read or requested, so a click asks for the
                // opposite of it.
                setState(!mEnabled);
            }
        });
        handleResult();
    }

    private Runnable delayDetectBluetooth() {
        return new Runnable() {
            @Override
            public void run() {
                handleResult();
            }
        };
    }

    public void setState(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // On a device without a Bluetooth adapter, a click does nothing and the icon stays as it
        // is.
        if (adapter == null)
            return;
        if (enabled) {
            adapter.enable();
            mEnabled = true;
        } else {
            adapter.disable();
            mEnabled = false;
        }
        // enable and disable return before the change completes. The delayed check reads whatever
        // state the adapter is in by then, and the state broadcast covers the rest.
        new Handler().postDelayed(delayDetectBluetooth(), 300);
    }

    private void handleResult() {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            int state = BluetoothAdapter.getDefaultAdapter().getState();
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                // An adapter that is still turning on already counts as enabled, so the icon flips
                // early. Turning off falls to the default case and shows the off image.
                case BluetoothAdapter.STATE_TURNING_ON:
                    mEnabled = true;
                    LoggerFactory.d("BLUETOOTH ENABLE");
                    if (mView != null) {
                        mView.setImageResource(bgIds[1]);
                    }

                    break;

                default:
                    mEnabled = false;

                    if (mView != null) {
                        mView.setImageResource(bgIds[0]);
                    }
                    break;
            }
        }
    }

    public void onDestroy() {
        this.unRegister();
        // With the view nulled, any later handleResult call still updates mEnabled but skips the
        // image.
        this.mView = null;
    }

    private void unRegister() {
        mContext.unregisterReceiver(blueStateBroadcastReceiver);
    }

}
