/*
 * Inflates the lock screen's music layout into a bare FrameLayout, wires a MusicController to it
 * and drives it by clicks. TestSongs installs the song library, which the test expects to hold
 * three songs, and it starts PlayerService through a Robolectric ServiceController. The panel and
 * the service work through the main looper, so each click is followed by idling it before the
 * title, artist, duration and play/pause icon are checked. The service controller is kept in a
 * field so the @After method can destroy it even when an assertion fails partway.
 */
package com.telvero.internal.controllers;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.TestSongs;
import com.drareza.music.player.PlayerController;
import com.drareza.music.player.PlayerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen's music panel drives the player service and shows what it plays. */
@RunWith(RobolectricTestRunner.class)
public class MusicControllerTest {
    private ServiceController<PlayerService> service;

    @After
    public void stopService() {
        // Null when the test stopped before the service was started; otherwise destroy ends the
        // service's lifecycle so it does not outlive the test.
        if (service != null) service.destroy();
    }

    @Test
    public void panelListsPlaysSkipsAndPauses() throws Exception {
        TestSongs.install();
        Application app = RuntimeEnvironment.getApplication();
        // The theme is set before inflation so the layout's themed attributes resolve on a plain
        // Application context.
        app.setTheme(R.style.AppTheme);
        FrameLayout screen = new FrameLayout(app);
        LayoutInflater.from(app).inflate(R.layout.view_main_music, screen);
        MusicController controller = new MusicController(app, (ViewGroup) screen.findViewById(R.id.layout_music));
        controller.setPlaylistLayout((LinearLayout) screen.findViewById(R.id.loutMusicPlayList));
        TextView title = (TextView) screen.findViewById(R.id.music_default_title);
        TextView artist = (TextView) screen.findViewById(R.id.music_singer_text);

        // Runs anything queued on the main looper during construction before the first click.
        ShadowLooper.idleMainLooper();
        controller.music_list.performClick();
        assertEquals(3, controller.gridPlayList.getAdapter().getCount());

        // play: the service starts, and 2 s later the whole library is queued from the first song
        controller.music_play_pause.performClick();
        // Under Robolectric a start request only records the intent and does not create the
        // service, so the test starts it here; idling 2 s then lets the delayed queueing run.
        service = TestSongs.startPlayerService();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(PlayerController.isPlaying());
        assertEquals("Alpha", title.getText().toString());
        assertEquals("Ann", artist.getText().toString());
        assertEquals("3:00", controller.tvSongDuration.getText().toString());
        // getCreatedFromResId tells which drawable resource the button shows, so the pause icon
        // here means the panel is in its playing state.
        assertEquals(R.drawable.ic_pause_36dp, shadowOf(controller.music_play_pause.getDrawable()).getCreatedFromResId());

        controller.music_next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bravo", title.getText().toString());
        assertEquals("Bob", artist.getText().toString());
        controller.music_previous.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Alpha", title.getText().toString());

        // Position 2 picks the third song, Charlie, directly from the playlist grid, and playback
        // continues.
        controller.gridPlayList.performItemClick(null, 2, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Charlie", title.getText().toString());
        assertTrue(PlayerController.isPlaying());

        // The same button toggles: a second click while playing pauses and swaps the icon back to
        // play.
        controller.music_play_pause.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerController.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_36dp, shadowOf(controller.music_play_pause.getDrawable()).getCreatedFromResId());
    }
}
