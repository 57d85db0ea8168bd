package com.telvero.activity.wallpaper;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.FileUtils;
import com.telvero.utils.LoggerFactory;

/**
 * Hosts CropFixedWallpaperFragment. The image comes from either a WallpaperItem or a local picture
 * passed as a Uri or a path string. item and local_wallpaper are static, so they outlive this
 * instance; a local picture clears item, so the fragment crops that picture and not an earlier
 * wallpaper.
 */
public class CropWallpaperActivity extends AppCompatActivity {
    private static final String TAG = CropWallpaperActivity.class.getSimpleName();
    public static WallpaperItem item;
    public static String local_wallpaper;
    public Uri local_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_wallpaper);
        if (getIntent() != null){
            if (getIntent().hasExtra("EXTRA_WALLPAPER")){
                item = getIntent().getParcelableExtra("EXTRA_WALLPAPER");
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item=" + item.toString());
            }else if (getIntent().hasExtra("EXTRA_LOCAL_WALLPAPER")){
                item = null;
                try {
                    // getParcelableExtra returns null, without throwing, when the caller stored
                    // the extra as a String path; it is then read as a string. This also replaces
                    // the path of an earlier launch.
                    local_uri = getIntent().getParcelableExtra("EXTRA_LOCAL_WALLPAPER");
                    if (local_uri == null) {
                        local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                    }
                } catch (ClassCastException e)
                {
                    // The extra may be a plain file path instead of a Uri
                    e.printStackTrace();
                    if ( getIntent() != null && getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER") != null){
                        local_wallpaper  = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

                // If neither a Uri nor a path arrived, close the screen before the fragment is
                // added.
                if ( local_uri == null && local_wallpaper == null){
                    finish();
                    return ;
                }else {
                    if (local_uri != null){
                        // Turns the Uri into a file path, so local_wallpaper holds a path in both
                        // branches.
                        local_wallpaper = FileUtils.getPath(local_uri,this);
                    }
                    FabricAnswerUtils.logAddCart("ITEM_WALLPAPER",local_wallpaper,"ITEM_TYPE_LOCAL");
                }
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item null. local_wallpaper=" + local_wallpaper);
            }else {
                finish();
            }

        }
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, CropFixedWallpaperFragment.getInstance()).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void startResultActivity(Uri uri) {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
