package com.telvero;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The linked resources reach the app: a project layout inflates through R with its theme. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void homeLayoutInflatesThroughR() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(app).inflate(R.layout.activity_home, null);
        assertNotNull(root.findViewById(R.id.pager));
        assertEquals(app.getString(R.string.menu_settings), ((TextView) root.findViewById(R.id.tvMenuSettings)).getText().toString());
        // the drawables that the code loads by number keep their numbers
        assertEquals(2130837698, R.drawable.ic_flash_off);
        assertEquals(2130837774, R.drawable.ic_signal_no_sim);
    }
}
