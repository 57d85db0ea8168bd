/*
 * Stores custom text, its colour, clock and date colours, 24-hour time, a font and a carrier name
 * through AppSetting, then builds the lock and checks that each view shows them. Everything is
 * written, and the SIM set ready, before showLock, so the lock reads them when its views are
 * created.
 */
package com.telvero.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the settings page stores shows on the lock screen: custom text, colours, 24-hour time, font, carrier. */
@RunWith(RobolectricTestRunner.class)
public class SettingsOnLockScreenTest extends LockTestSupport {

    @Test
    public void lockScreenFollowsTheSettings() {
        AppSetting s = settings();
        s.setEnableKeyCustomText(true);
        s.setKeyCustomText("Hello there");
        s.setKeyCustomTextColor(Color.YELLOW);
        s.setShowDateTime(true);
        s.setKeyClockColor(Color.RED);
        s.setKeyDateColor(Color.GREEN);
        s.setShowLock24h(true);
        s.setTextFont("Roboto-Light.ttf");
        s.setKeyEnableNetworkText("My Carrier");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        storePattern();
        showLock();

        TextView custom = find(R.id.custom_text);
        assertEquals("Hello there", custom.getText().toString());
        assertEquals(Color.YELLOW, custom.getCurrentTextColor());
        // The font is checked only as differing from Typeface.DEFAULT, because Typeface exposes no
        // name to compare.
        assertNotEquals(Typeface.DEFAULT, custom.getTypeface());
        TextView time = find(R.id.hourMinute);
        // In 24-hour mode the time must be two digits, a colon and two digits, for example "07:05"
        // or "19:05". The text itself serves as the failure message.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(Color.RED, time.getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) find(R.id.fullDate)).getCurrentTextColor());
        assertEquals("My Carrier", ((TextView) find(R.id.operator_name)).getText().toString());
    }
}
