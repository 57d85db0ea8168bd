/*
 * Decides when to show the rate-app prompt from a launch counter and a first-launch timestamp kept
 * in AppSetting. app_launched is meant to run on each launch: unless the prompt has been switched
 * off, it bumps the counter and records the first-launch time once. showRateInActivity shows
 * RateAppDialog once at least three launches are counted and a day has passed since the stored
 * time. It then resets that time, so the next prompt waits another day.
 */
package com.telvero.rate;

import android.content.Context;

import com.telvero.dialog.RateAppDialog;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

public class Rating {

	private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        // Stops once RateAppDialog has sent the user to the store (setShowRateApp(false)).
        if (!AppSetting.getInstant(context).isShowRateApp()) { return; }

        long launch_count = AppSetting.getInstant(context).getAppLauchCount() + 1;
        AppSetting.getInstant(context).setAppLauchCount(launch_count);

       
        Long date_firstLaunch = AppSetting.getInstant(context).getDateFirstLaunch();
        // Zero means no time has been stored yet, so later launches keep the first value.
        if (date_firstLaunch ==0) {
            date_firstLaunch = System.currentTimeMillis();
            AppSetting.getInstant(context).setDateFirstLaunch(date_firstLaunch);
        }
    }

    public static  void showRateInActivity(Context context) {
        long launch_count = AppSetting.getInstant(context).getAppLauchCount();
        Long date_firstLaunch = AppSetting.getInstant(context).getDateFirstLaunch();
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The window is 1 * 86,400,000 ms, which fits in an int; a time stored at 5,000 ms
            // qualifies from 86,405,000 ms.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 1000 * 60 * 60 * 24)) {
            	//restart the prompt delay from now
            	AppSetting.getInstant(context).setDateFirstLaunch(System.currentTimeMillis());
            	try {
            		RateAppDialog.getInstance(context).show();
				} catch (Exception e) {
					LoggerFactory.logStackTrace(e);
				}
                
                
            }
        }
		
	}

}
