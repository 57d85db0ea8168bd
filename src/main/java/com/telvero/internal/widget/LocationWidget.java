/*
 * Inflates the location_view layout into this frame and, only once at construction, shows or hides
 * its location icon depending on whether the system location setting is on. The static
 * isLocationEnabled check reads Settings.Secure: the location mode on KitKat and later, and the
 * allowed-providers string on older releases. Nothing in this class refreshes the icon if the
 * setting changes later.
 */
package com.telvero.internal.widget;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

public class LocationWidget extends FrameLayout {
    ImageView locationImage;

    public LocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public void setup(Context context) {
        // Inflated with a null root, so the view is built detached; it only joins this frame
        // through the addView call at the end of setup.
        View mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.location_view, null);

         locationImage = (ImageView) mView
                .findViewById(R.id.location_widget_img);

        // This visibility is decided once here; the widget must be rebuilt to reflect a later
        // change of the location setting.
        if (isLocationEnabled(context)){
            locationImage.setVisibility(VISIBLE);
        }else {
            locationImage.setVisibility(GONE);
        }

        addView(mView);
    }

    public static boolean isLocationEnabled(Context context) {
        // Starts at 0, which matches LOCATION_MODE_OFF, so a missing LOCATION_MODE setting falls
        // through the catch and reports location as disabled.
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list, such as "gps,network", counts as enabled; a null or
            // empty string counts as off.
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
