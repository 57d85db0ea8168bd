/*
 * Binds a seek bar to the system screen brightness setting. init sets the range 0 to 255 and shows
 * the current value. Each user drag writes a value, first switching automatic mode to manual, and
 * each successful write sends MESSAGE_BRIGHTNESS_CHANGED to the given handler.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;

import com.telvero.activity.LockScreenService;
import com.telvero.utils.LoggerFactory;

public class BrightnessController {
    SeekBar seekBar;
    private static int MAX_BRIGHTNESS_VALUE = 255;
    private Context mContext;
    Handler handler;

    public BrightnessController(Context context, SeekBar seekBar, Handler handler) {
        mContext = context;
        this.seekBar = seekBar;
        this.handler = handler;
        init();
    }

    private void init() {
        seekBar.setMax(MAX_BRIGHTNESS_VALUE);
        seekBar.setProgress(getBrightness(mContext));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write, and values below 20 are raised to 20. For example,
                // dragging to 5 stores 20 while the bar still shows 5.
                if (fromUser)
                    if (progress >= 20) { setBrightness(progress); }
                    else { setBrightness(20); }
            }
        });
    }

    /**
     * A brightness value only takes effect in manual mode, so automatic mode is switched off
     * first.
     */
    private void setBrightnessMode() {
        try {
            // Manual mode is left alone. If the mode can't be read, the exception is printed and
            // the brightness value is still written.
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setBrightness(int value) {
        try {
            setBrightnessMode();
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            // The message is sent only after putInt returns; a failed write is logged and no
            // message goes out.
            handler.sendEmptyMessage(LockScreenService.MESSAGE_BRIGHTNESS_CHANGED);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    public static int getBrightness(Context context) {
        // A missing setting reports the maximum, 255, so the bar starts full.
        int brightness = MAX_BRIGHTNESS_VALUE;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }
}
