/*
 * Robolectric tests that drive the music library screen through its views and dialogs. Each test
 * starts from the three test songs, a built activity and a running player service. Each then
 * clicks buttons and rows, lets the main looper run, and checks text, counts and player state.
 * Posted work runs only when the test advances the looper, so idle follows each click whose effect
 * is posted.
 */
package com.drareza.music.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.FragmentMiniplayerBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRuleBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRulesHeaderBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongDragBinding;
import com.drareza.music.TestSongs;
import com.drareza.music.player.PlayerController;
import com.drareza.music.player.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music library: songs, miniplayer, playlists and auto playlists. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    private ActivityController<LibraryActivity> controller;
    private LibraryActivity activity;
    private ServiceController<PlayerService> service;

    @Before
    public void openLibrary() throws Exception {
        // The test MediaStore has to exist before the activity loads its songs.
        TestSongs.install();
        controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        activity = controller.get();
        // Started after setup because it replays the service start the activity made while being
        // set up.
        service = TestSongs.startPlayerService();
        idle();
    }

    @After
    public void close() {
        // Runs the activity through pause, stop and destroy, then destroys the service, so each
        // test begins with fresh instances.
        controller.pause().stop().destroy();
        service.destroy();
    }

    private static void idle() {
        // Runs main-looper tasks that are due, including those delayed up to 100 ms past the
        // current test time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView songList() {
        // The library_songs container holds the RecyclerView as its first child.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.library_songs)).getChildAt(0);
    }

    @Test
    public void tappedSongPlaysAndMiniplayerOpensNowPlaying() {
        // The label shows the three songs the test MediaStore returns.
        assertEquals("3 song", ((TextView) activity.findViewById(R.id.tvNumberOfSong)).getText().toString());
        RecyclerView songs = songList();
        assertEquals(3, songs.getChildCount());
        // Row 1 is the second song, Bravo by Bob on Album 1.
        InstanceSongBinding row = DataBindingUtil.getBinding(songs.getChildAt(1));
        assertEquals("Bravo", row.instanceTitle.getText().toString());
        assertEquals("Bob - Album 1", row.instanceDetail.getText().toString());

        row.songInstance.performClick();
        idle();
        assertTrue(PlayerController.isPlaying());
        assertEquals("Bravo", PlayerController.getNowPlaying().getSongName());
        FragmentMiniplayerBinding mini = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(R.id.library_miniplayer)).getChildAt(0));
        assertEquals("Bravo", mini.textNowPlayingTitle.getText().toString());
        assertEquals("Bob", mini.textNowPlayingDetail.getText().toString());
        // The bar's maximum is Bravo's duration, 180000 + 1 × 1000 = 181000 ms.
        assertEquals(181000, mini.songProgress.getMax());

        mini.skipButton.performClick();
        idle();
        // Skipping moves to the next song in list order, Charlie.
        assertEquals("Charlie", mini.textNowPlayingTitle.getText().toString());
        mini.playButton.performClick();
        // The play button toggles, so while a song plays it pauses.
        assertFalse(PlayerController.isPlaying());

        mini.miniplayer.performClick();
        // Robolectric records the started activity instead of launching it, so the test checks the
        // intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void playlistIsCreatedAndTakesASong() {
        activity.findViewById(R.id.library_new_playlist).performClick();
        idle();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.playlist_name);
        // The field's grandparent is the TextInputLayout that shows the error text.
        TextInputLayout input = (TextInputLayout) create.findViewById(R.id.playlist_name).getParent().getParent();
        // an empty name is refused
        assertFalse(create.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(activity.getString(R.string.error_hint_empty_playlist), input.getError().toString());
        name.setText("Road");
        // Any non-empty name enables the positive button.
        assertTrue(create.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ViewGroup playlists = activity.findViewById(R.id.library_playlists);
        // The new playlist is the only one listed.
        assertEquals(1, playlists.getChildCount());
        assertEquals("Road", ((TextView) playlists.getChildAt(0)).getText().toString());

        // the song's menu adds it to the playlist
        InstanceSongBinding row = DataBindingUtil.getBinding(songList().getChildAt(2));
        row.instanceMore.performClick();
        idle();
        AlertDialog append = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 1 of the list dialog for Charlie, the song in row 2.
        append.getListView().performItemClick(null, 1, 1);
        idle();
        // adding it again asks first
        row.instanceMore.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        AlertDialog collision = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(collision.isShowing());
        // Declining the repeat keeps the playlist at one song, which the count below confirms.
        collision.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        playlists.getChildAt(0).performClick();
        idle();
        RecyclerView playlistSongs = activity.findViewById(R.id.playlist_songs);
        assertEquals(1, playlistSongs.getChildCount());
        InstanceSongDragBinding song = DataBindingUtil.getBinding(playlistSongs.getChildAt(0));
        assertEquals("Charlie", song.instanceTitle.getText().toString());
    }

    @Test
    public void autoPlaylistWithOneRuleIsSavedAndListsMatches() {
        activity.findViewById(R.id.library_new_auto_playlist).performClick();
        idle();
        ViewGroup header = activity.findViewById(R.id.playlist_rules_header);
        TextInputLayout nameInput = header.findViewById(R.id.rules_name_input);
        // saving without a name shows the error
        activity.findViewById(R.id.playlist_save).performClick();
        idle();
        // The error shows on the name input in the rules header.
        assertEquals(activity.getString(R.string.error_hint_empty_playlist), nameInput.getError().toString());
        nameInput.getEditText().setText("With ar");

        ViewGroup rules = activity.findViewById(R.id.playlist_rules);
        // A new auto playlist starts with one rule.
        assertEquals(1, rules.getChildCount());
        InstanceRuleBinding rule = DataBindingUtil.getBinding(rules.getChildAt(0));
        rule.valueText.performClick();
        idle();
        AlertDialog value = (AlertDialog) ShadowDialog.getLatestDialog();
        // The value dialog's field is found by searching its view tree.
        EditText valueInput = findEditText((ViewGroup) value.getWindow().getDecorView());
        valueInput.setText("ar");
        value.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ar", rule.valueText.getText().toString());

        activity.findViewById(R.id.playlist_save).performClick();
        idle();
        RecyclerView playlistSongs = activity.findViewById(R.id.playlist_songs);
        // Of the three titles only Charlie contains "ar", and it is the single match listed.
        assertEquals(1, playlistSongs.getChildCount());
        InstanceSongDragBinding song = DataBindingUtil.getBinding(playlistSongs.getChildAt(0));
        assertEquals("Charlie", song.instanceTitle.getText().toString());

        // Back leaves the editor for the library, where the saved auto playlist is listed first.
        activity.onBackPressed();
        idle();
        ViewGroup playlists = activity.findViewById(R.id.library_playlists);
        assertEquals("With ar", ((TextView) playlists.getChildAt(0)).getText().toString());

        // reopened, the header's name field shows the saved name
        playlists.getChildAt(0).performClick();
        idle();
        // Reopening binds the header again, and its first child carries the new binding.
        InstanceRulesHeaderBinding reopened = DataBindingUtil.getBinding(header.getChildAt(0));
        assertEquals("With ar", reopened.playlistNameInputText.getText().toString());
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
