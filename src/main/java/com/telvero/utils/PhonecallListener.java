package com.telvero.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhonecallListener extends PhoneStateListener {

    /**
     * Static, so the state is shared by all instances. It starts idle, so a first idle report is
     * ignored.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static boolean isIncoming;


    public void onOutgoingCallStarted() {
    }

    public void onMissedCall() {

    }
    public void onIncomingCallStarted() {
    }

    public void onIncomingCallEnded() {

    }
    public void onOutgoingCallEnded() {
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        if (lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Kept until the next idle, so that a ring that was answered ends as an incoming
                // call.
                isIncoming = true;
                onIncomingCallStarted();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    // Offhook without a preceding ring is counted as an outgoing call.
                    isIncoming = false;
                    onOutgoingCallStarted();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall();
                } else if (isIncoming) {
                    onIncomingCallEnded();
                } else {
                    onOutgoingCallEnded();
                }
                break;
        }
        // Updated only after dispatch, because every branch compares against the previous state.
        lastState = state;
    }


}
