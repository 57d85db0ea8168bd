/*
 * Starts the LockScreenService in com.telvero.activity when the screen turns off outside a call,
 * or when it turns on with no preceding off event. The static wasScreenOn records which of these
 * events was seen last.
 */
package com.telvero.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver
{
	public static boolean wasScreenOn = true;
	
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			wasScreenOn = false;
			if(LockScreenService.getInstance().currentCallState == LockScreenService.CALL_STATE.STATE_NORMAL)
				context.startService(new Intent(context, com.telvero.activity.LockScreenService.class));
		}else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
			if(!wasScreenOn)
				wasScreenOn = true;
			else
				context.startService(new Intent(context, com.telvero.activity.LockScreenService.class));
		}
	}
}
