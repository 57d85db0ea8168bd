package com.telvero.internal.controllers;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.KImageButton;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

/**
 * Steps the ringer mode normal, vibrate, silent, normal ... and shows the mode on the button.
 */
public class SoundController extends AbstractController {
    /**
     * The ringer modes in the order a click steps through them.
     */
    public static final int[] states = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE,
            AudioManager.RINGER_MODE_SILENT};

    public SoundController(Context context, KImageButton imView) {
        super(context, imView);
        init();
    }

    public void init() {
        // Indexed by ringer mode: 0 silent, 1 vibrate, 2 normal.
        bgIds = new int[]{R.drawable.ic_sound_silent, R.drawable.ic_sound_vibrate, R.drawable.ic_sound_normal};
        refreshView();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FabricAnswerUtils.logEvent("WIDGET_SOUND");
                int current = getState();
                for (int i = 0; i < states.length; i++) {
                    if (states[i] == current) {
                        setState(states[(i + 1) % states.length]);
                        break;
                    }
                }
            }
        });
    }

    private void refreshView() {
        mView.setImageResource(bgIds[getState()]);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getState() {
        return getAudioManager().getRingerMode();
    }

    /**
     * Silent mode can be refused (do not disturb access from Android N); the refusal is only logged
     * and the button then keeps showing the current mode.
     */
    public void setState(int state) {
        try {
            getAudioManager().setRingerMode(state);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }
}
