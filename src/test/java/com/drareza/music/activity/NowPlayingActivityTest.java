/*
 * Drives the now-playing screen under Robolectric against a running player service. Setup installs
 * the test songs, opens the activity, starts the service, queues the whole library from its first
 * song, starts playback and then takes the control panel's data binding. Each test acts through
 * the panel's views or the player controller, runs the main looper with idle so posted work and
 * binding updates land, and then checks text, selection state, queue indicators, stored metadata
 * or controller state. Teardown takes the activity through pause, stop and destroy and destroys
 * the service, so each test starts from a fresh setup.
 */
package com.drareza.music.activity;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongQueueBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingControlPanelBinding;
import com.drareza.music.TestSongs;
import com.drareza.music.data.DataBaseManager;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.drareza.music.player.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Now playing follows the player: details, controls, scrubber and queue; and rates the song. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingActivityTest {
    private ActivityController<NowPlayingActivity> controller;
    private NowPlayingActivity activity;
    private ServiceController<PlayerService> service;
    /**
     * Binding of the first child of the control-panel container; tests reach the details, controls
     * and scrubber views through it.
     */
    private ViewNowPlayingControlPanelBinding panel;

    @Before
    public void playAndOpen() throws Exception {
        TestSongs.install();
        // setup() runs the activity through create, start and resume, so the screen exists before
        // the service starts and the queue is set.
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        activity = controller.get();
        service = TestSongs.startPlayerService();
        // the library's songs, played from the first
        List<Song> songs = new ArrayList<>();
        // take(1) keeps only the first emitted list, so the subscription ends after one delivery;
        // the idle that follows lets a list posted to the main looper arrive before it is used.
        new MusicStore(activity, null).getSongs().take(1).subscribe(songs::addAll);
        idle();
        // Position 0 makes the first library song the one playing; setQueue, begin and play are
        // called in this order.
        PlayerController.setQueue(songs, 0);
        PlayerController.begin();
        PlayerController.play();
        idle();
        panel = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(R.id.now_playing_control_panel)).getChildAt(0));
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        service.destroy();
    }

    /**
     * Advances the paused main looper by 100 ms and runs the tasks due in that span; playback time
     * moves with it, as the scrubber check shows.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * row is a child index of the queue RecyclerView, which equals the adapter position only while
     * no rows are scrolled off the top.
     */
    private View queueIndicator(int row) {
        RecyclerView queue = activity.findViewById(R.id.now_playing_queue);
        InstanceSongQueueBinding binding = DataBindingUtil.getBinding(queue.getChildAt(row));
        return binding.instancePlayingIndicator;
    }

    @Test
    public void controlsAndQueueFollowThePlayer() {
        assertEquals("Alpha", panel.playerDetails.textSongTitle.getText().toString());
        assertEquals("Ann", panel.playerDetails.textArtistName.getText().toString());
        assertEquals("Album 0", panel.playerDetails.textAlbumTitle.getText().toString());
        // The seek bar's maximum is the duration in milliseconds: 180000 ms is 3 minutes, shown as
        // 3:00.
        assertEquals(180000, panel.playerScrubber.songSeekBar.getMax());
        assertEquals("3:00", panel.playerScrubber.songTimeMax.getText().toString());
        // Only the row of the playing song shows its indicator.
        assertEquals(View.VISIBLE, queueIndicator(0).getVisibility());
        assertEquals(View.GONE, queueIndicator(1).getVisibility());

        panel.playerControls.nextButton.performClick();
        idle();
        assertEquals("Bravo", panel.playerDetails.textSongTitle.getText().toString());
        assertEquals(View.GONE, queueIndicator(0).getVisibility());
        assertEquals(View.VISIBLE, queueIndicator(1).getVisibility());

        panel.playerControls.previousButton.performClick();
        idle();
        assertEquals("Alpha", panel.playerDetails.textSongTitle.getText().toString());

        // a queue row moves the player there
        ((RecyclerView) activity.findViewById(R.id.now_playing_queue)).getChildAt(1).performClick();
        idle();
        assertEquals("Bravo", panel.playerDetails.textSongTitle.getText().toString());

        // the scrubber seeks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0:03", panel.playerScrubber.songTimeCurr.getText().toString());
        // Seeking is driven by the view model's onStopTrackingTouch, so the test calls it after
        // setting the progress, as the end of a drag would.
        panel.playerScrubber.songSeekBar.setProgress(60000);
        panel.getViewModel().onSeek().onStopTrackingTouch(panel.playerScrubber.songSeekBar);
        idle();
        // Integer division turns the position in ms into whole seconds: 60000 ms gives 60, and the
        // few ms played after the seek are dropped.
        assertEquals(60, PlayerController.getCurrentPosition() / 1000);

        // The play button pauses while a song is playing.
        panel.playerControls.playButton.performClick();
        assertFalse(PlayerController.isPlaying());
    }

    /**
     * Clicks the rate button, idles so the dialog shows, and returns the rating bar from the
     * newest dialog.
     */
    private RatingBar openRating() {
        panel.playerDetails.songRate.performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
    }

    /**
     * Sets the stars and confirms with OK; the dialog must close once OK is pressed.
     */
    private void rate(float stars) {
        openRating().setRating(stars);
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnOk)).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateSongStoresStarsInSongMeta() {
        DataBaseManager db = DataBaseManager.instance(RuntimeEnvironment.getApplication());
        // Empties song_meta so that every rating read back comes from this test.
        db.sqlCommand("DELETE FROM song_meta");
        rate(4f);
        panel.playerControls.nextButton.performClick();
        idle();
        rate(2.5f);
        // The stored rating is twice the stars: 4 stars become 8 under id 100 (the first song),
        // and 2.5 stars become 5 under id 101 (the second song).
        assertEquals(8, db.getSongMetadata(100).getRating());
        assertEquals(5, db.getSongMetadata(101).getRating());
        // Reopening the dialog reads each song's stored value back as stars.
        assertEquals(2.5f, openRating().getRating(), 0);
        panel.playerControls.previousButton.performClick();
        idle();
        assertEquals(4f, openRating().getRating(), 0);
        // Rating a song leaves playback running.
        assertTrue(PlayerController.isPlaying());
    }

    @Test
    public void shuffleRepeatAndLikeButtonsShowAndKeepTheirState() {
        ImageButton shuffle = panel.playerControls.shuffleButton, repeat = panel.playerControls.repeatButton;
        ImageButton like = panel.playerDetails.songLike;
        assertFalse(shuffle.isSelected() || repeat.isSelected() || like.isSelected());
        // shuffle on: the queue is reordered with the playing song first
        panel.playerControls.nextButton.performClick();
        idle();
        shuffle.performClick();
        assertTrue(shuffle.isSelected());
        assertEquals(R.drawable.ic_music_shuffle_on, shadowOf(shuffle.getDrawable().getCurrent()).getCreatedFromResId());
        assertEquals(0, PlayerController.getQueuePosition());
        assertEquals("Bravo", PlayerController.getNowPlaying().getSongName());
        like.performClick();
        assertTrue(like.isSelected());
        // Liking writes 1 to the liked field of the playing song's metadata, id 101.
        assertEquals(1, DataBaseManager.instance(activity).getSongMetadata(101).getLiked());
        repeat.performClick();
        assertTrue(repeat.isSelected());
        // Two nexts from position 0 of a three-song queue reach the last song, which has not been
        // liked.
        panel.playerControls.nextButton.performClick();
        panel.playerControls.nextButton.performClick();
        idle();
        assertFalse(like.isSelected());
        // repeat on: the end of the last song starts the queue over
        PlayerController.seek(PlayerController.getDuration() - 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Bravo", PlayerController.getNowPlaying().getSongName());
        assertTrue(PlayerController.isPlaying());
        assertTrue(like.isSelected());
    }
}
