/*
 * Runs BitService against the stubbed server and checks what the app does with each answer.
 * check() registers a listener that records the update result in newVersion, starts
 * checkNewVersion and then waits in waitFor. That loop takes turns idling the main looper, so
 * callbacks posted from the download thread can run, and sleeping. tearDown clears the settings
 * singletons and puts back the default upgrade file path.
 */
package com.telvero.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.service.BitService;
import com.telvero.utils.AppSetting;
import com.telvero.utils.TKConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BitService against the stubs/ server: the update check, and the popup promotion HomeActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    FragmentActivity activity;
    /**
     * A Boolean, not a boolean, so that null means no answer yet; check() waits for it to turn
     * non-null.
     */
    Boolean newVersion;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
        // Restores the default upgrade path, so a change made through setHostFileUpgrade cannot
        // carry into later tests.
        TKConstants.setHostFileUpgrade("data/app_update.json");
    }

    /** Runs the main looper until cond holds (downloads run on their own thread). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        // At most 200 rounds of 50 ms sleep, about ten seconds, plus the looper work done in each
        // round.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition that became true during the last sleep
        // still passes; otherwise the test fails with "timed out".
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
        // Runs the main-looper tasks that fall due within the next second; the dialog lookup below
        // relies on them having run.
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
    public void popupAdsDownloadMakesHomeShowTheServerApp() throws Exception {
        // BitService gets the HomeActivity as its context, so the popup it opens belongs to that
        // activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new BitService(home).loadPopupAds(new Handler(), TKConstants.getPrimaryPopupAdsUrl(), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BitService.PopupAds);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Make your battery last longer.", ((TextView) popup.findViewById(R.id.adDescription)).getText().toString());
        popup.findViewById(R.id.btnOk).performClick();
        assertEquals("market://details?id=com.example.batterysaver", shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
    }
}
