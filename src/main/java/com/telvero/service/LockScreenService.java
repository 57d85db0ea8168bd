/*
 * A long-lived service that tracks screen and call state for the lock screen. onCreate registers
 * ScreenStateReceiver for screen on and off, installs a PhonecallListener that updates
 * currentCallState, publishes itself in the static mInstance and, on API 17 and lower, runs in the
 * foreground. ScreenStateReceiver reads getInstance().currentCallState to decide whether to start
 * the LockScreenService in com.telvero.activity. onDestroy undoes each of these and clears
 * mInstance. onStartCommand returns START_STICKY, so the system may recreate the service after
 * killing it.
 */
package com.telvero.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PhonecallListener;

import java.util.Calendar;

public class LockScreenService extends Service {
	private ScreenStateReceiver screenStateReceiver;
    PendingIntent pintent;
    OutgoingReceiver mOutgoingReceiver;
    private PhonecallListener phonecallListener;
    
    /**
     * ScreenStateReceiver reads this value. It stays STATE_NORMAL until the telephony listener
     * reports a call.
     */
    public CALL_STATE currentCallState = CALL_STATE.STATE_NORMAL;
    
    public enum CALL_STATE{
    	STATE_NORMAL,
    	STATE_OUTGOING,
    	STATE_INCOMMING
    }
    
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
        LoggerFactory.d("CREAETE SERVICE");
		super.onCreate();
		try {
			final IntentFilter filter = new IntentFilter(
					Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			// Priority only matters for ordered broadcasts, where higher values are delivered
			// first.
			filter.setPriority(999);
			this.screenStateReceiver = new ScreenStateReceiver();
			// Screen on and off broadcasts reach only receivers registered at runtime, so screen
			// tracking works only while this service is alive.
			registerReceiver(this.screenStateReceiver, filter);
			
			phonecallListener = new PhonecallListener() {
				@Override
				public void onIncomingCallStarted() {
					currentCallState = CALL_STATE.STATE_INCOMMING;
				}
				
				@Override
				public void onOutgoingCallStarted() {
					currentCallState = CALL_STATE.STATE_OUTGOING;
				}
				
				// Every end event, including a missed call, returns to STATE_NORMAL, which lets
				// the next screen-off start the lock screen again.
				@Override
				public void onIncomingCallEnded() {
					currentCallState = CALL_STATE.STATE_NORMAL;
				}
				
				@Override
				public void onOutgoingCallEnded() {
					currentCallState = CALL_STATE.STATE_NORMAL;
				}
				
				@Override
				public void onMissedCall() {
					currentCallState = CALL_STATE.STATE_NORMAL;
				}
			};
			
			TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			telManager.listen(phonecallListener, PhonecallListener.LISTEN_CALL_STATE);
			
			// This is set only after the listeners are in place. If an earlier step throws,
			// mInstance stays null.
			mInstance = this; 
			// On API 17 and lower, an empty Notification flagged FLAG_FOREGROUND_SERVICE with id
			// 1000 is passed to startForeground to run the service in the foreground.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Notification notification = new Notification();
				notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
				startForeground(1000, notification);
	        } 
		} catch (Exception e) {
            LoggerFactory.logStackTrace(e);
		}
	}


	private void handleServiceKill()
	{
		Calendar cal = Calendar.getInstance();
		Intent intent = new Intent(this, LockScreenService.class);
		pintent = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		
		
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 60000, pintent);
	}


	public void onDestroy() {
        LoggerFactory.d("onDestroy SERVICE ");
		try {
			if (this.screenStateReceiver == null)
                LoggerFactory.d("screenStateReceiver null cmnr");
			unregisterReceiver(this.screenStateReceiver);

            // pintent is set only by handleServiceKill, so the alarm is cancelled only if that
            // method ran.
            if (pintent!=null ) {
				AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
				alarm.cancel(pintent);
			}

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				stopForeground(true);
			}
			if(phonecallListener!=null){
				TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				// LISTEN_NONE detaches the listener, so call events stop reaching this instance
				// once it is destroyed.
				telManager.listen(phonecallListener, PhonecallListener.LISTEN_NONE);
			}

			mInstance = null;
		} catch (Exception e) {
            LoggerFactory.logStackTrace(e);
		}
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after a kill, possibly with a null
		// intent. The intent is not read here.
		return START_STICKY;
	}

	private static LockScreenService mInstance;
	public static LockScreenService getInstance() {
		return mInstance;
	}
	
	public class OutgoingReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
	    }
	}
}
