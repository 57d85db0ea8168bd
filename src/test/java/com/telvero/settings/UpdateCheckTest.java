package com.telvero.settings;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telvero.model.AppExchange;
import com.telvero.model.BusEvent;
import com.telvero.service.BitService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.TKConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BitService against the stubs/ server: the update check, and the popup promotion list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    FragmentActivity activity;
    Boolean newVersion;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
        TKConstants.setHostFileUpgrade("data/app_update.json");
    }

    /** Runs the main looper until cond holds (downloads run on their own thread). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", cond.call());
    }

    BitService check() throws Exception {
        BitService bitService = new BitService(activity);
        bitService.setOnBitServiceListener(new BitService.OnBitServiceListener() {
            @Override public void onNewVersion(boolean available) { newVersion = available; }
            @Override public void onConfigLoaded(boolean success) { }
        });
        bitService.checkNewVersion(new Handler(), TKConstants.getPrimaryUpgradeUrl(), 0);
        waitFor(() -> newVersion != null);
        return bitService;
    }

    @Test
    public void newerVersionOffersUpdateAndStoresConfig() throws Exception {
        check();
        assertTrue(newVersion);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.1 is out. Update now?", shadowOf(dialog).getMessage().toString());
        AppSetting s = AppSetting.getInstant(activity);
        assertTrue(s.isNeedUpdateApp());
        assertEquals("ca-app-pub-0000000000000000/1111111111", s.getAdsBannerId());
        assertEquals("ca-app-pub-0000000000000000/2222222222", s.getAdsInterId());
        assertEquals("love,nature,city", s.getAlbums());
        assertEquals(2, s.getWallpaperVersion());
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        TKConstants.setHostFileUpgrade("data/app_update_current.json");
        check();
        assertFalse(newVersion);
        assertFalse(AppSetting.getInstant(activity).isNeedUpdateApp());
        assertTrue(AppSetting.getInstant(activity).getAppConfigData().contains("\"appVersionInt\": 1"));
        assertEquals(1, AppSetting.getInstant(activity).getWallpaperVersion());
    }

    public static class Catcher {
        volatile String job;
        @Subscribe public void on(BusEvent e) { job = e.getUserName(); }
    }

    @Test
    public void popupAdsDownloadAnnouncesTheServerApp() throws Exception {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            new BitService(activity).loadPopupAds(new Handler(), TKConstants.getPrimaryPopupAdsUrl(), 0);
            waitFor(() -> catcher.job != null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(BitService.JOB_POPUP_ADS, catcher.job);
        List<AppExchange> apps = BitService.loadPopupAds(activity);
        assertEquals("com.example.batterysaver", apps.get(0).getPackageName());
    }
}
