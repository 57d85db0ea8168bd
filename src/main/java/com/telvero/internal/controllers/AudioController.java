/*
 * Keeps a seek bar and the music stream volume in step in both directions: moving the bar sets the
 * volume, and a volume-change broadcast moves the bar. The constructor runs initSetting, which
 * sizes the bar to the stream's maximum, shows the current level and attaches the listener. It
 * then calls setup, which registers the receiver held in the public mReceiver.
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

public class AudioController {

    AudioManager audioManager;
    public SoundReceiver mReceiver;
    SeekBar seekbar;
    Context mContext;

    public AudioController(Context context, SeekBar seekbar) {
        this.seekbar = seekbar;
        mContext = context;
        initSetting();
    }

    public void initSetting() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar's range equals the stream's own number of steps, so each progress value maps
        // one-to-one onto a volume index.
        seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.updateView(volumeLevel);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FabricAnswerUtils.logEvent("WIDGET_PLAY_MUSIC");
                // Flag 0 changes the volume without showing the system volume panel. fromUser is
                // not checked, so progress that updateView sets from a broadcast also passes
                // through here.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        setup();
    }

    private void setup() {
        try {

            mReceiver = new SoundReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            // A registration failure is only logged, and the bar then no longer follows volume
            // changes made elsewhere.
            mContext.registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    public void updateView(int value) {
        seekbar.setProgress(value);
    }

    public class SoundReceiver extends BroadcastReceiver {
        public SoundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // The level is read afresh from the audio manager rather than from the intent's
                // extras.
                int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateView(volumeLevel);
            }
        }
    }
}
