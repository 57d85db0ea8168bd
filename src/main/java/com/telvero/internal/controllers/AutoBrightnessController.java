/*
 * Drives a check box that mirrors and toggles the system's automatic screen brightness mode. A
 * click reads the stored mode and writes the opposite one. refreshView then reads the setting
 * again, so the box shows what was actually stored rather than what was requested. A failed write,
 * for example one refused by the system's write-settings permission, is only logged, and the
 * refresh then returns the box to the old mode.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

public class AutoBrightnessController {

    protected Context mContext;
    protected CheckBox mView;

    public AutoBrightnessController(Context context, CheckBox checkBoxView){
        this.mContext = context;
        this.mView = checkBoxView;
        this.init();
    }

    private void init(){

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricAnswerUtils.logEvent("WIDGET_BRIGHTNESS");
                // The click toggles from the stored mode, not from the box's checked state, so a
                // change made elsewhere is still toggled correctly.
                int currentMode = getBrightnessMode();
                if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == currentMode) {
                    setState(false);
                } else {
                    setState(true);
                }
            }
        });

        refreshView();

    }

    public void refreshView(){
        if(mView != null){
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == getBrightnessMode()){
                mView.setChecked(true);
            } else {
                mView.setChecked(false);
            }
        }
    }

    public void setState(boolean state){
        if(state){
            setAutomaticBrightness();
        } else {
            setManualBrightness();
        }

        // Posting defers the refresh until after the current click handling, so it reads the new
        // setting and overrides the toggle the check box applied to itself. new Handler() needs a
        // looper on the calling thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });

    }

    private void setAutomaticBrightness() {
        try {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    private void setManualBrightness() {
        try {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    private int getBrightnessMode(){
        // If the setting is missing, the mode defaults to automatic, so the box shows checked and
        // a click switches to manual.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        try {
            mode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }
}
