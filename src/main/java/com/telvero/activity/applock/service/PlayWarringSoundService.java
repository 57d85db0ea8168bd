package com.telvero.activity.applock.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the warning sound after too many wrong patterns (app lock and lock screen). The tone goes
 * out on the alarm stream so it is heard even when the ringer is silent.
 */
public class PlayWarringSoundService {
    private ToneGenerator toneGenerator;

    public PlayWarringSoundService(Context context) {
    }

    public void playSound() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 2000);
    }
}
