/*
 * Static helpers over Android system services that choose an API by SDK level. They remove a
 * layout listener, measure the display, read the SIM country and list installed applications. None
 * of them keeps state; each works only on the View or Context it is given.
 */
package com.telvero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlatformUtils {
    /**
     * Removes the on global layout listener
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same removal; the newer
        // method exists only from API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Get current display size.
     */
    public static Point getDimension(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point dimension = new Point();
        // getSize needs API 13; older devices read the width and height directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(dimension);
        }
        else {
            dimension = new Point(display.getWidth(), display.getHeight());
        }

        return dimension;
    }

    public static Point getDisplayPixel(Context context) {
        final DisplayMetrics metrics= new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        // Both coordinates are half the longer side, so the result is the same in either
        // orientation: 1080×1920 gives (960, 960).
        int longest = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        return new Point(longest / 2, longest / 2);
    }

    /**
     * Get country code of the default SIM card on device
     */
    public static String getCountryCodeBySim(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimCountryIso();
    }

    /**
     * Get list of installed apps on device
     */
    public static List<ApplicationInfo> getInstalledPackages(Context context, int flag){
        List<ApplicationInfo> apps;

        final PackageManager pm = context.getPackageManager();

        // From Lollipop MR1 on, the package manager list is returned directly; on older levels, a
        // failure of the same call falls back to the shell command.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return pm.getInstalledApplications(flag);
        }

        try{
            apps = pm.getInstalledApplications(flag);

        } catch (Exception e){
            LoggerFactory.logStackTrace(e);

            // fall back to listing packages through the package manager shell command
            Process process = null;
            BufferedReader in = null;
            String line = null;
            apps = new ArrayList<ApplicationInfo>();
            try {
                // Each output line has the form "package:<name>"; the text after the first colon
                // is the package name, and a line without a colon is kept whole because indexOf
                // returns -1.
                process = Runtime.getRuntime().exec("pm list packages");

                in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while ((line = in.readLine()) != null) {
                    int colon = line.indexOf(':');
                    line = line.substring(colon + 1);
                    // If a name cannot be resolved, the exception ends the loop and the apps
                    // gathered so far are returned.
                    ApplicationInfo info= pm.getApplicationInfo(line, flag);
                    apps.add(info);
                }
                // Waits for the shell process to exit once its output has been fully read.
                process.waitFor();
            } catch (Exception ex) {
                LoggerFactory.logStackTrace(ex);
            } finally {
                // The reader is closed even when parsing fails; an error on close is only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        LoggerFactory.logStackTrace(ex);
                    }
                }
            }
        }

        return apps;
    }
}
