/*
 * Declares theme access: primary and accent colors, a large icon bitmap, applying a theme to an
 * activity and building a themed launcher icon.
 */
package com.drareza.music.data.store;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;

public interface ThemeStore {

    @ColorInt
    int getPrimaryColor();

    @ColorInt
    int getAccentColor();

    Bitmap getLargeAppIcon();

    void setTheme(AppCompatActivity activity);

    void createThemedLauncherIcon();
}
