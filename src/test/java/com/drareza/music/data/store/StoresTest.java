/*
 * Checks the stores against the installed test songs: playlist name validation, auto-playlist rule
 * matching when all rules or any rule must hold, and a song cap filled by play count that must
 * survive a save and a fresh PlaylistStore reading it back. Each list a store emits is read
 * through first, which idles the looper once.
 */
package com.drareza.music.data.store;

import android.app.Application;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.TestSongs;
import com.drareza.music.instances.AutoPlaylist;
import com.drareza.music.instances.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The song library and the playlists' rules. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Subscribes for the first emitted list only, then idles the main looper so a list posted
     * there arrives before returning; if nothing is emitted, the result is empty.
     */
    private static <T> List<T> first(rx.Observable<List<T>> observable) {
        List<T> items = new ArrayList<>();
        observable.take(1).subscribe(items::addAll);
        ShadowLooper.idleMainLooper();
        return items;
    }

    @Test
    public void playlistNamesAndAutoPlaylistRules() throws Exception {
        TestSongs.install();
        MusicStore music = new MusicStore(app, new PreferencesStore(app));
        PlayCountStore counts = new PlayCountStore(app);
        PlaylistStore playlists = new PlaylistStore(app, music, counts);
        List<Song> songs = first(music.getSongs());

        playlists.makePlaylist("Road", Collections.<Song>emptyList());
        // Name checks ignore leading space and case, so " road" clashes with "Road"; a blank name
        // gives the empty-name error, and a free name gives null.
        assertEquals(app.getString(R.string.error_hint_duplicate_playlist), playlists.verifyPlaylistName(" road"));
        assertEquals(app.getString(R.string.error_hint_empty_playlist), playlists.verifyPlaylistName(" "));
        assertNull(playlists.verifyPlaylistName("Home"));

        AutoPlaylist auto = playlists.makeAutoPlaylist("Mix");
        auto.getRules().get(0).setValue("a");        // title contains "a": all three
        auto.getRules().add(new AutoPlaylist.Rule(AutoPlaylist.Rule.FILTER_ARTIST, AutoPlaylist.Rule.TYPE_EQUALS, "bob"));
        // When all rules must match, only the song whose artist equals "bob" also passes the title
        // rule, so one song is returned.
        assertEquals(1, first(playlists.getSongs(auto)).size());
        auto.setMatchAllRules(false);
        assertEquals(3, first(playlists.getSongs(auto)).size());

        // capped at one, chosen by most played
        counts.incrementPlayCount(songs.get(2));
        // With one play counted for the third song and the cap at one, choosing by most played
        // picks that song, Charlie.
        auto.setSongCountCapped(true);
        auto.setSongCap(1);
        auto.setChosenBy(AutoPlaylist.CHOSEN_BY_MOST_PLAYED);
        playlists.saveAutoPlaylist(auto);
        PlaylistStore reread = new PlaylistStore(app, music, counts);
        // Index 1 of the re-read playlists is expected to be the saved auto playlist.
        List<Song> mix = first(reread.getSongs(first(reread.getPlaylists()).get(1)));
        assertEquals(1, mix.size());
        assertEquals("Charlie", mix.get(0).getSongName());
    }
}
