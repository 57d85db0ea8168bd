package com.telvero;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.support.v4.app.Fragment;

import com.drareza.music.data.inject.ContextModule;
import com.drareza.music.data.inject.DaggerJockeyComponent;
import com.drareza.music.data.inject.JockeyGraph;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvero.activity.AppConfig;
import com.telvero.rate.Rating;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;

import java.util.Locale;

/**
 * The application: sets up what every start needs (the logger, the chosen language, the app
 * config, the image loader, the fonts, the launch count), and holds the back camera for the flash
 * control and the package that the app lock just let through.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static AppConfig mAppConfig;

    private Camera camera;
    private String lastUnlockPkg;
    private JockeyGraph mComponent;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The music part's object graph: one for the app, built on first use. */
    public static JockeyGraph getComponent(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.mComponent == null) {
            app.mComponent = DaggerJockeyComponent.builder().contextModule(new ContextModule(app)).build();
        }
        return app.mComponent;
    }

    public static JockeyGraph getComponent(Fragment fragment) {
        return getComponent(fragment.getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoggerFactory.init(this);
        // The language chosen in Settings, as SettingsFragment.changeLanguage() applies it.
        String lang = AppSetting.getInstant(this).getLanguageCode();
        if (lang != null) {
            applyLanguage(getResources(), lang);
        }
        mAppConfig = new AppConfig();
        mAppConfig.initAppConfig(this);
        initImageLoader(this);
        FontUtils.loadFont(this, null, null);
        Rating.app_launched(this);
    }

    /**
     * Locale.setDefault changes the process-wide default used for formatting, not just the
     * resources given.
     */
    public static void applyLanguage(Resources resources, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void clearMemoryCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public String getLastUnlockPkg() {
        return lastUnlockPkg;
    }

    public void setLastUnlockPkg(String lastUnlockPkg) {
        this.lastUnlockPkg = lastUnlockPkg;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Opens the back camera, or returns null when there is none or it is in use. */
    public Camera openBackCamera() {
        if (camera == null) {
            try {
                int count = Camera.getNumberOfCameras();
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < count; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camera = Camera.open(i);
                        break;
                    }
                }
            } catch (RuntimeException e) {
                LoggerFactory.logStackTrace(e);
                camera = null;
            }
        }
        return camera;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
