/*
 * Drives the lock screen overlay under Robolectric to check two things: its quick controls change
 * system state, and its status widgets follow system state. Each test first puts the platform
 * shadows into a known state, then stores a pattern and builds the lock with showLock, so the
 * widgets read that state when they are created. Later changes come through clicks, key events,
 * broadcasts or shadow setters. Each is followed by an idle of the main looper or by idleFor, so
 * posted work runs before the asserts. The overlay service, its lock view and its controller come
 * from LockTestSupport and are shared by every step of a test.
 */
package com.telvero.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.TestSongs;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.drareza.music.player.PlayerService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvero.internal.controllers.BatteryStatusController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick controls and status widgets of the shown lock screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickControlsTest extends LockTestSupport {

    /**
     * Returns the drawable resource id that Robolectric recorded when the ImageView's drawable was
     * created, so icons can be compared with R.drawable ids. It only identifies drawables that
     * were loaded from a resource.
     */
    private int imageOf(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * All four toggles and the auto-brightness box start from an off or normal state set before
     * the lock is built, so each click moves exactly one step. Wi-Fi and Bluetooth turn on, the
     * ringer goes from normal to vibrate, rotation goes from 0 to 1 and brightness mode goes to
     * automatic. Each icon must change with its state.
     */
    @Test
    public void togglesChangeSystemStateAndIcon() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        storePattern();
        showLock();
        assertEquals(R.drawable.ic_wifi_normal, imageOf(R.id.img_wifi));
        assertEquals(R.drawable.ic_bluetooth_normal, imageOf(R.id.img_bluethooth));
        assertEquals(R.drawable.ic_sound_normal, imageOf(R.id.img_sound));
        assertEquals(R.drawable.ic_orientation_normal, imageOf(R.id.img_rotate));
        CheckBox auto = find(R.id.autoBrightCheckbox);
        assertFalse(auto.isChecked());

        find(R.id.img_wifi).performClick();
        find(R.id.img_bluethooth).performClick();
        find(R.id.img_sound).performClick();
        find(R.id.img_rotate).performClick();
        auto.performClick();
        // The clicks are made back to back and checked only after 300 ms of simulated time, so
        // updates the controls post to the main looper have run.
        idleFor(300);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_checked, imageOf(R.id.img_wifi));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.ic_bluetooth_checked, imageOf(R.id.img_bluethooth));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.ic_sound_vibrate, imageOf(R.id.img_sound));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.ic_orientation_checked, imageOf(R.id.img_rotate));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertTrue(auto.isChecked());

        // sound steps on: vibrate, silent, normal
        find(R.id.img_sound).performClick();
        idleFor(10);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.ic_sound_silent, imageOf(R.id.img_sound));
        find(R.id.img_sound).performClick();
        idleFor(10);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /**
     * Both stream volumes and the brightness are set before showLock, so each seek bar's starting
     * progress can be checked against them: 100 for brightness, 5 for music and 3 for ring.
     */
    @Test
    public void barsSetBrightnessAndStreamVolumes() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        storePattern();
        showLock();
        SeekBar brightness = find(R.id.seekbar_birghtness);
        assertEquals(100, brightness.getProgress());
        // A DPAD_RIGHT key press moves a SeekBar by its key increment and reports it as a user
        // change, so the same listener as a drag runs. Whatever the increment, the brightness
        // setting must then equal the new progress.
        brightness.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(brightness.getProgress(), Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertTrue(brightness.getProgress() > 100);
        // the overlay's own window follows at once
        shadowOf(getMainLooper()).idle();
        // The window brightness is the progress scaled to the 0 to 1 range of screenBrightness. A
        // progress of 255 gives 1.0 and 128 gives about 0.502, hence the 0.001 tolerance.
        assertEquals(brightness.getProgress() / 255f, ((WindowManager.LayoutParams) lockView.getLayoutParams()).screenBrightness, 0.001f);
        // a set level switches automatic brightness off
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        SeekBar volume = find(R.id.volumn_seekbar);
        SeekBar ring = find(R.id.ring_seekbar);
        assertEquals(5, volume.getProgress());
        assertEquals(3, ring.getProgress());
        // One key press moves each volume bar by one step, so on the AudioManager itself music
        // goes from 5 to 6 and ring from 3 to 2.
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ring.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /**
     * Registers one camera, id "0", whose characteristics report a flash, so the flash control has
     * a torch to drive. The torch state is read straight after each click with no idling, so the
     * toggle must take effect synchronously.
     */
    @Test
    public void flashTurnsTorchOnAndOff() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        storePattern();
        showLock();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        find(R.id.img_flash).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        find(R.id.img_flash).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /**
     * Makes the package manager resolve an intent with the given action and category to an
     * activity named pkg + ".Main", so an intent sent by a launch button for that action can
     * resolve.
     */
    private void install(String pkg, String action, String category) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Clicks a launch button and returns the intent it started, then plays out the foreground
     * change that follows. The package appears as the only running process, so the overlay must be
     * GONE after 400 ms; the list is then emptied and the overlay must be VISIBLE again after 200
     * ms. The started intent is read first, right after idling, because getNextStartedActivity
     * removes it from Robolectric's queue.
     */
    private Intent launch(int button, String pkg) {
        find(button).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // the overlay hides while the app is in front, then comes back when it leaves
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
        front.pkgList = new String[]{pkg};
        // The process list is set on the ActivityManager taken from the overlay's context, the
        // service whose lock view visibility is checked.
        ActivityManager am = (ActivityManager) overlay.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(front));
        idleFor(400);
        assertEquals(View.GONE, lockView.getVisibility());
        shadowOf(am).setProcesses(Collections.emptyList());
        idleFor(200);
        assertEquals(View.VISIBLE, lockView.getVisibility());
        return started;
    }

    /**
     * Each launcher is checked by the part of its intent that names the app. Calculator and clock
     * are checked by component package, camera by target package and settings by action. Every
     * launch goes through the hide-and-return cycle in launch, and afterwards the service must not
     * have stopped itself.
     */
    @Test
    public void launchersStartTheirApps() throws Exception {
        install("com.android.calculator2", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.android.deskclock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        install("com.android.camera", "android.media.action.IMAGE_CAPTURE", Intent.CATEGORY_DEFAULT);
        install("com.android.settings", Settings.ACTION_SETTINGS, Intent.CATEGORY_DEFAULT);
        storePattern();
        showLock();

        assertEquals("com.android.calculator2", launch(R.id.img_calcultor, "com.android.calculator2").getComponent().getPackageName());
        assertEquals("com.android.deskclock", launch(R.id.img_clock, "com.android.deskclock").getComponent().getPackageName());
        assertEquals("com.android.camera", launch(R.id.img_camera, "com.android.camera").getPackage());
        assertEquals(Settings.ACTION_SETTINGS, launch(R.id.img_setting, "com.android.settings").getAction());
        // with a pattern the pager goes back to the pattern page
        assertEquals(0, ((android.support.v4.view.ViewPager) find(R.id.viewSwitcher)).getCurrentItem());
        assertFalse(shadowOf(overlay).isStoppedBySelf());
    }

    /**
     * Foreground is decided per process and not by list position. A service-importance music
     * process listed first must not count as the app in front. Once the clock's entry turns
     * IMPORTANCE_CACHED, the overlay must come back even though the clock is still listed.
     */
    @Test
    public void overlayStaysHiddenWhileTheClockIsInFrontOfBackgroundProcesses() {
        install("com.android.deskclock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        storePattern();
        showLock();
        find(R.id.img_clock).performClick();
        shadowOf(getMainLooper()).idle();
        // a music app's service process is listed before the clock, which is in front
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo();
        music.pkgList = new String[]{"com.music"};
        music.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ActivityManager.RunningAppProcessInfo clock = new ActivityManager.RunningAppProcessInfo();
        clock.pkgList = new String[]{"com.android.deskclock"};
        ActivityManager am = (ActivityManager) overlay.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(music, clock));
        idleFor(400);
        assertEquals(View.GONE, lockView.getVisibility());
        // the user leaves the clock: it stays listed, in the background
        ActivityManager.RunningAppProcessInfo left = new ActivityManager.RunningAppProcessInfo();
        // The new entry shares the clock's package array, so only its importance differs from the
        // first list.
        left.pkgList = clock.pkgList;
        left.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(music, left));
        idleFor(200);
        assertEquals(View.VISIBLE, lockView.getVisibility());
    }

    /**
     * With the battery state the test environment starts with, the lock must show 45%. The new
     * broadcast is sticky, so it also reaches receivers registered after it is sent. The shown
     * percent is level times 100 over scale: 9 × 100 / 50 = 18, giving "18%" in red_800.
     */
    @Test
    public void batteryAndRamFollowBatteryBroadcast() {
        storePattern();
        showLock();
        TextView battery = find(R.id.battery_status_text);
        assertEquals("45%", battery.getText().toString());
        // Only the RAM text's format, digits then a percent sign, is checked, because its value
        // depends on the environment.
        assertTrue(((TextView) find(R.id.ram_status_text)).getText().toString().matches("\\d+%"));

        Intent low = new Intent(Intent.ACTION_BATTERY_CHANGED);
        low.putExtra(BatteryManager.EXTRA_LEVEL, 9);
        low.putExtra(BatteryManager.EXTRA_SCALE, 50);
        app.sendStickyBroadcast(low);
        shadowOf(getMainLooper()).idle();
        assertEquals("18%", battery.getText().toString());
        assertEquals(app.getResources().getColor(R.color.red_800), battery.getCurrentTextColor());

        // unlocked: the lock's battery receiver goes with it
        overlayController.destroy();
        // After destroy, no receiver for ACTION_BATTERY_CHANGED may be a PowerConnectionReceiver.
        // The loop also passes if nothing is registered at all.
        for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(low)) {
            assertFalse(r instanceof BatteryStatusController.PowerConnectionReceiver);
        }
    }

    /**
     * The data widget's icon must be hidden while Wi-Fi is the active network and shown once a
     * mobile network is; the Bluetooth icon follows the adapter. Each state change is paired with
     * its broadcast and a main-looper idle, so registered receivers run before the asserts. Only
     * the first child of each widget layout is checked.
     */
    @Test
    public void dataAndBluetoothIconsFollowTheirBroadcasts() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        storePattern();
        showLock();
        View data = ((ViewGroup) find(R.id.dataWidget)).getChildAt(0);
        View bluetooth = ((ViewGroup) find(R.id.bluetoothWidget)).getChildAt(0);
        assertEquals(View.GONE, data.getVisibility());
        assertEquals(View.GONE, bluetooth.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, data.getVisibility());
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
    }

    /**
     * Waits for ImageLoader to finish the view's pending load: up to 200 rounds of 10 ms, about 2
     * s. Each round idles the main looper so the display step posted there can run. It returns
     * quietly on timeout and leaves the failure to the colour check that follows.
     */
    private void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && ImageLoader.getInstance().getLoadingUriForView(view) != null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Samples the middle pixel of the view's bitmap. The drawable must be a BitmapDrawable, or the
     * cast throws.
     */
    private int centreColour(ImageView view) {
        android.graphics.Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * SIM ready and GSM phone type are set before the lock is built, so the signal layout must be
     * shown and the airplane layout hidden. The airplane check destroys the lock, sets
     * AIRPLANE_MODE_ON, then builds a new lock, so it covers the state read when the views are
     * created.
     */
    @Test
    public void signalWidgetFollowsSignalAndAirplaneMode() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        storePattern();
        showLock();
        ImageView bars = find(R.id.network_signal);
        assertEquals(View.VISIBLE, find(R.id.signalLayout).getVisibility());
        assertEquals(View.GONE, find(R.id.airPlanLayout).getVisibility());

        // Phone type and signal strength go on the manager taken from the overlay's context, and
        // Robolectric's setSignalStrength notifies the listeners registered on that manager.
        // Integer.MAX_VALUE in the GSM strength is the platform's unavailable value for timing
        // advance.
        TelephonyManager overlayTm = (TelephonyManager) overlay.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(overlayTm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // rssi -61 dBm is GSM level 26: the full-bars image
        shadowOf(overlayTm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-61, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        waitForImage(bars);
        assertEquals(Color.rgb(27, 94, 32), centreColour(bars));

        overlayController.destroy();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        showLock();
        assertEquals(View.GONE, find(R.id.signalLayout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.airPlanLayout).getVisibility());
    }

    /**
     * Lists live threads whose name starts with "MusicService Timer". Comparing a set taken before
     * an action with one taken after it isolates the threads that action started.
     */
    private static Set<Thread> musicTimers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("MusicService Timer")) timers.add(t);
        }
        return timers;
    }

    /**
     * Playback is started before showLock, so the music panel must pick up the current song when
     * it is created. It must show title "Bravo", artist "Bob" and the pause icon, because the song
     * is playing. getSongs is cut to its first emission, and the main looper is idled so the
     * subscriber fills songs before the queue is set.
     */
    @Test
    public void musicPanelShowsTheSongPlayingWhenTheLockIsBuilt() throws Exception {
        Set<Thread> before = musicTimers();
        TestSongs.install();
        PlayerController.startService(app);
        ServiceController<PlayerService> player = TestSongs.startPlayerService();
        List<Song> songs = new ArrayList<>();
        new MusicStore(app, null).getSongs().take(1).subscribe(songs::addAll);
        shadowOf(getMainLooper()).idle();
        PlayerController.setQueue(songs, 1);
        PlayerController.begin();
        PlayerController.play();
        showLock();
        assertEquals("Bravo", ((TextView) find(R.id.music_default_title)).getText().toString());
        assertEquals("Bob", ((TextView) find(R.id.music_singer_text)).getText().toString());
        assertEquals(R.drawable.ic_pause_36dp, imageOf(R.id.music_play_pause));

        // the panel's position timer ends with the lock
        Set<Thread> timers = musicTimers();
        // Threads that were alive before the test, such as timers left by earlier tests, are
        // removed, so exactly one new timer must remain.
        timers.removeAll(before);
        assertEquals(1, timers.size());
        overlayController.destroy();
        // Each timer gets up to 2 s to end after destroy, and a thread still alive fails the test.
        // The player service is destroyed last, after the checks.
        for (Thread t : timers) {
            t.join(2000);
            assertFalse(t.isAlive());
        }
        player.destroy();
    }
}
