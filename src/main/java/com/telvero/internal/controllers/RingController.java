/*
 * Binds a SeekBar to the ring stream volume. initSetting sets the bar's max and position from
 * AudioManager, moving the bar writes the ring volume, and RingReceiver resyncs the bar when the
 * ringer mode changes. audioManager is assigned in initSetting before the receiver is registered,
 * and the receiver relies on it.
 */
package com.telvero.internal.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

public class RingController {
    Context mContext;
    SeekBar seekbar;
    AudioManager audioManager;
    public RingReceiver mReceiver;

    public RingController(Context mContext, SeekBar seekbar) {
        this.seekbar = seekbar;
        this.mContext = mContext;
        initSetting();
    }

    public void initSetting() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        updateView(currentVolume);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic changes from updateView also log the
                // event and write the volume back. For example, updateView(5) leads to
                // setStreamVolume with 5. Flags 0 means no volume UI or sound.
                FabricAnswerUtils.logEvent("WIDGET_RING");
                audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setup();
    }

    private void setup() {
        try {
            mReceiver = new RingReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    AudioManager.RINGER_MODE_CHANGED_ACTION);
            // Registered on mContext; a failure here is logged and the bar still works without
            // resync.
            mContext.registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    public class RingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {

                // In silent mode (state 0), the ringer is set to silent again and the bar is left
                // alone. In vibrate or normal mode, the bar is reset to the ring volume.
                if (getState() != 0) {
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    updateView(currentVolume);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            }
        }

    }


    public void updateView(int volumeLevel) {
        seekbar.setProgress(volumeLevel);
    }

    /**
     * Maps the ringer mode to 2 for normal and 0 for silent; any other mode, such as vibrate,
     * gives 1.
     */
    public int getState() {
        AudioManager ringerAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int mode;
        if (ringerAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            mode = 2;
        } else if (ringerAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            mode = 0;
        } else {
            mode = 1;
        }
        return mode;
    }

}
