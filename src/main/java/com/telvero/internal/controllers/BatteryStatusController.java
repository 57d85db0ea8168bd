/*
 * Shows the battery charge as a percentage in a text view and colours both that view and a label
 * by level. setup registers the receiver on the application context for the sticky battery-changed
 * broadcast. The sticky intent returned by registration gives the first reading at once, and each
 * later broadcast runs updateView again.
 */
package com.telvero.internal.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.Utils;

public class BatteryStatusController {

    Context mContext;
    TextView batteryText, batteryLabelText;
    public PowerConnectionReceiver mReceiver;

    public BatteryStatusController(Context mContext, TextView batteryText, TextView batteryLabelText){
        this.mContext = mContext;
        this.batteryText = batteryText;
        this.batteryLabelText = batteryLabelText;
        this.setup(mContext);
    }

    private void setup(Context context){
        mReceiver = new PowerConnectionReceiver();
        Intent batteryStatus = context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateView(batteryStatus);
    }

    public class PowerConnectionReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            updateView(intent);
        }
    }

    private void updateView(Intent batteryStatus){
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the raw level to a percentage. For example, level 45 of scale 50 gives 4500 / 50
        // = 90. Integer division truncates, so level 199 of scale 200 shows 99%.
        int batteryCharge = (level * 100) / scale;
        batteryText.setText(batteryCharge + "%");
        // Below 20% both texts turn red; otherwise the value is dark gray and the label white.
        if(batteryCharge < 20){
            batteryText.setTextColor(Utils.getColor(mContext,R.color.red_800));
            batteryLabelText.setTextColor(Utils.getColor(mContext, R.color.red_800));
        } else {
            batteryText.setTextColor(Utils.getColor(mContext, R.color.gray_900));
            batteryLabelText.setTextColor(Utils.getColor(mContext, R.color.white));
        }

    }

}
