/*
 * Theme store that reads the primary and accent colours from resources, decodes the app's launcher
 * icon as a bitmap, and applies AppTheme to a screen.
 */
package com.drareza.music.data.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

/**
 * The music screens' theme: the app's own colours and icon.
 */
public class AppThemeStore implements ThemeStore {

    private Context mContext;

    public AppThemeStore(Context context, PreferencesStore preferencesStore) {
        mContext = context;
    }

    @Override
    public int getPrimaryColor() {
        return ContextCompat.getColor(mContext, R.color.colorPrimary);
    }

    @Override
    public int getAccentColor() {
        return ContextCompat.getColor(mContext, R.color.colorAccent);
    }

    @Override
    public Bitmap getLargeAppIcon() {
        // Decodes the icon on every call without caching; BitmapFactory returns null when the icon
        // resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon);
    }

    @Override
    public void setTheme(AppCompatActivity activity) {
        // Takes effect only before the activity inflates views, which is why BaseActivity calls it
        // before super.onCreate.
        activity.setTheme(R.style.AppTheme);
    }

    @Override
    public void createThemedLauncherIcon() {
    }
}
