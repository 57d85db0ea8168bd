/*
 * Lets the user choose how a wallpaper is applied: the fixed option opens CropWallpaperActivity
 * and the scroll option opens WallpaperPreviewActivity. onCreate first reads the source from the
 * launching intent and keeps it in instance fields that both click handlers read. The source is
 * either a WallpaperItem or a local picture given as a Uri or a path string. Both handlers forward
 * that same source under the same extra key and add a WALLPAPER_MODE flag. An interstitial ad is
 * prepared in onCreate and shown on back navigation when one has loaded.
 */
package com.telvero.activity.wallpaper;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

public class SelectWallpaperModeActivity extends AppCompatActivity {
    private static final String TAG = SelectWallpaperModeActivity.class.getSimpleName();
    /**
     * At most one of item, local_uri and local_wallpaper is set per launch: item only for
     * EXTRA_WALLPAPER, and local_wallpaper only when no Uri could be read.
     */
    public WallpaperItem item;
    public Uri local_uri;
    public String local_wallpaper;
    GoogleAdServices googleAdServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wallpaper_mode);
        Utils.askStoragePermission(this);
        // The on-screen back button goes through onBackPressed, so it gets the same ad handling as
        // the system back key.
        findViewById(R.id.imbBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (getIntent() != null) {
            if (getIntent().hasExtra("EXTRA_WALLPAPER")) {
                item = getIntent().getParcelableExtra("EXTRA_WALLPAPER");
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item=" + item.toString());
            } else if (getIntent().hasExtra("EXTRA_LOCAL_WALLPAPER")) {
                try {
                    // A String path rather than a Uri reads as a null Uri, without throwing; it is
                    // then kept as local_wallpaper.
                    local_uri = getIntent().getParcelableExtra("EXTRA_LOCAL_WALLPAPER");
                    if (local_uri == null) {
                        local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                    }
                    // Neither a Uri nor a path ends the activity before the mode buttons and ads
                    // are set up.
                    if (local_uri == null && local_wallpaper == null) {
                        finish();

                        return;
                    }

                } catch (ClassCastException e) {
                    // The extra may be a plain file path instead of a Uri
                    e.printStackTrace();
                    // local_uri stays null here because its assignment threw, so the click
                    // handlers fall through to this path string.
                    if (getIntent() != null && getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER") != null) {
                        local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // finish() only schedules the close; onCreate carries on, so the listeners and
                    // ads below are still set up.
                    finish();
                }
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item null. local_wallpaper=" + local_wallpaper);

            } else {
                // An intent with neither extra also closes the activity, while the setup below
                // still runs.
                finish();
            }
        }
        findViewById(R.id.llWpFixed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectWallpaperModeActivity.this, CropWallpaperActivity.class);
                // false marks fixed mode, and the scroll handler passes true. The source is picked
                // in the order it was read (item, then Uri, then path), so at most one wallpaper
                // extra is put.
                intent.putExtra("WALLPAPER_MODE", false);
                if (item != null) {
                    intent.putExtra("EXTRA_WALLPAPER", item);
                } else if (local_uri != null) {
                    // The Uri and the path share one key; CropWallpaperActivity reads it as a Uri
                    // first and falls back to the string.
                    intent.putExtra("EXTRA_LOCAL_WALLPAPER", local_uri);
                } else if (local_wallpaper != null) {
                    intent.putExtra("EXTRA_LOCAL_WALLPAPER", local_wallpaper);
                }
                // If no source was read, the intent carries no wallpaper extra and
                // CropWallpaperActivity calls finish() on receiving it.
                startActivity(intent);
                FabricAnswerUtils.logCustomEvent("CUSTOM_EVENT_CROP_MODE", new String[]{"CROP MODE", "FIXED"});
            }
        });

        findViewById(R.id.llWpScroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectWallpaperModeActivity.this, WallpaperPreviewActivity.class);
                // Scroll mode sends the same source to the preview screen with the flag set to
                // true.
                intent.putExtra("WALLPAPER_MODE", true);
                if (item != null) {
                    intent.putExtra("EXTRA_WALLPAPER", item);
                } else if (local_uri != null) {
                    intent.putExtra("EXTRA_LOCAL_WALLPAPER", local_uri);
                } else if (local_wallpaper != null) {
                    intent.putExtra("EXTRA_LOCAL_WALLPAPER", local_wallpaper);
                }
                FabricAnswerUtils.logCustomEvent("CUSTOM_EVENT_CROP_MODE", new String[]{"CROP MODE", "SCROLL"});
                startActivity(intent);
            }
        });
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        googleAdServices.initAdmobInterstial(this, 0);
        // The banner call receives false when internet access is unavailable and true otherwise.
        if (!Utils.canAccessInternet(SelectWallpaperModeActivity.this, true)) {
            googleAdServices.showAdmobBanner(false);
        } else {
            googleAdServices.showAdmobBanner(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after super.onBackPressed has begun closing the activity,
        // and only when one has already loaded; otherwise back just closes.
        if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
            googleAdServices.showIntertialAds();
        }
        finish();
    }
}
