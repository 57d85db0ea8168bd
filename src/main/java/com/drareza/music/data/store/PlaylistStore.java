/*
 * Loads every playlist from one JSON array string in SharedPreferences into mPlaylists, lets
 * callers change that list, and on each save writes the whole list back and emits a copy. Most
 * methods call getPlaylists first so the list is loaded before use. getSongs recomputes on each
 * MusicStore emission: an ordinary playlist resolves its song ids in stored order, and an auto
 * playlist filters the library by its rules and may cap and order the result.
 */
package com.drareza.music.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.instances.AutoPlaylist;
import com.drareza.music.instances.Playlist;
import com.drareza.music.instances.Song;
import com.telvero.utils.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The user's playlists and auto playlists, kept as JSON in their own SharedPreferences file. A
 * playlist's songs are read from MusicStore's library.
 */
public class PlaylistStore {

    private static final String PREFS_NAME = "music_playlists";
    private static final String KEY_PLAYLISTS = "playlists";

    private Context mContext;
    private MusicStore mMusicStore;
    private PlayCountStore mPlayCountStore;
    private SharedPreferences mPrefs;
    /**
     * Null until the first successful read; writers change it in place and then call save.
     */
    private List<Playlist> mPlaylists;
    private BehaviorSubject<List<Playlist>> mPlaylistsSubject;

    public PlaylistStore(Context context, MusicStore musicStore, PlayCountStore playCountStore) {
        mContext = context;
        mMusicStore = musicStore;
        mPlayCountStore = playCountStore;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the subject and loads the list; later calls only return it.
     */
    public Observable<List<Playlist>> getPlaylists() {
        if (mPlaylistsSubject == null) {
            mPlaylistsSubject = BehaviorSubject.create();
            refresh();
        }
        return mPlaylistsSubject.asObservable();
    }

    /**
     * Reads the playlists again. Emits true when they could be read.
     */
    public Observable<Boolean> refresh() {
        if (mPlaylistsSubject == null) {
            mPlaylistsSubject = BehaviorSubject.create();
        }
        try {
            // On a parse failure the earlier list stays and nothing is emitted.
            mPlaylists = read();
        } catch (JSONException e) {
            LoggerFactory.e(e, "Failed to read playlists");
            return Observable.just(false);
        }
        // A copy is emitted so later changes to mPlaylists do not alter a list a subscriber holds;
        // the Playlist objects are still shared.
        mPlaylistsSubject.onNext(new ArrayList<>(mPlaylists));
        return Observable.just(true);
    }

    /**
     * Returns the error to show for a new playlist's name, or null when the name can be used.
     */
    public String verifyPlaylistName(String name) {
        // Null or blank names give the empty-name error.
        if (name == null || name.trim().isEmpty()) {
            return mContext.getString(R.string.error_hint_empty_playlist);
        }
        getPlaylists();
        for (Playlist playlist : mPlaylists) {
            // Compared case-insensitively after trimming, so "Rock " clashes with an existing
            // "rock".
            if (playlist.getPlaylistName().equalsIgnoreCase(name.trim())) {
                return mContext.getString(R.string.error_hint_duplicate_playlist);
            }
        }
        return null;
    }

    /**
     * The name must be non-null, as it is trimmed; the new playlist gets the next free id and is
     * appended and saved.
     */
    public Playlist makePlaylist(String name, List<Song> songs) {
        getPlaylists();
        Playlist playlist = new Playlist(nextId(), name.trim());
        for (Song song : songs) {
            playlist.getSongIds().add(song.getSongId());
        }
        mPlaylists.add(playlist);
        save();
        return playlist;
    }

    public AutoPlaylist makeAutoPlaylist(String name) {
        getPlaylists();
        AutoPlaylist playlist = new AutoPlaylist(nextId(), name.trim());
        // An empty contains rule matches every song, since any string contains "". The playlist is
        // not stored until saveAutoPlaylist.
        playlist.getRules().add(new AutoPlaylist.Rule(AutoPlaylist.Rule.FILTER_TITLE, AutoPlaylist.Rule.TYPE_CONTAINS, ""));
        return playlist;
    }

    /**
     * Stores a new or edited auto playlist.
     */
    public void saveAutoPlaylist(AutoPlaylist playlist) {
        getPlaylists();
        // A playlist with the same id is replaced at its position; with no match it is appended.
        // Each path saves once.
        for (int i = 0; i < mPlaylists.size(); i++) {
            if (mPlaylists.get(i).getPlaylistId() == playlist.getPlaylistId()) {
                mPlaylists.set(i, playlist);
                save();
                return;
            }
        }
        mPlaylists.add(playlist);
        save();
    }

    public boolean playlistContains(Playlist playlist, Song song) {
        return playlist.getSongIds().contains(song.getSongId());
    }

    /**
     * Duplicates are allowed. Only a playlist held in mPlaylists is written, since save serializes
     * that list.
     */
    public void addToPlaylist(Playlist playlist, Song song) {
        playlist.getSongIds().add(song.getSongId());
        save();
    }

    public void removeFromPlaylist(Playlist playlist, int index) {
        // The index is into the stored song ids, not into a resolved song list.
        playlist.getSongIds().remove(index);
        save();
    }

    /**
     * The playlist's songs: its own in order, or for an auto playlist the library's songs that
     * match its rules.
     */
    public Observable<List<Song>> getSongs(Playlist playlist) {
        // Recomputed on every library emission and read against the playlist's current rules and
        // ids at that moment.
        return mMusicStore.getSongs().map(library -> playlist instanceof AutoPlaylist
                ? autoSongs((AutoPlaylist) playlist, library) : songs(playlist, library));
    }

    /**
     * Each id takes its first matching library song; ids not in the library are dropped and
     * repeated ids repeat the song.
     */
    private List<Song> songs(Playlist playlist, List<Song> library) {
        List<Song> songs = new ArrayList<>();
        for (long id : playlist.getSongIds()) {
            for (Song song : library) {
                if (song.getSongId() == id) {
                    songs.add(song);
                    break;
                }
            }
        }
        return songs;
    }

    private List<Song> autoSongs(AutoPlaylist playlist, List<Song> library) {
        List<Song> songs = new ArrayList<>();
        for (Song song : library) {
            // With no rules, match-all includes every song and match-any includes none.
            boolean all = true;
            boolean any = false;
            for (AutoPlaylist.Rule rule : playlist.getRules()) {
                boolean match = matches(rule, song);
                all &= match;
                any |= match;
            }
            if (playlist.isMatchAllRules() ? all : any) {
                songs.add(song);
            }
        }
        // Capping applies only when the matches exceed the cap; 10 matches with a cap of 3 keep 3.
        if (playlist.isSongCountCapped() && songs.size() > playlist.getSongCap()) {
            switch (playlist.getChosenBy()) {
                case AutoPlaylist.CHOSEN_BY_MOST_PLAYED:
                    // Ascending by play count, then reversed, so the most played come first.
                    Collections.sort(songs, playCountOrder());
                    Collections.reverse(songs);
                    break;
                case AutoPlaylist.CHOSEN_BY_LEAST_PLAYED:
                    Collections.sort(songs, playCountOrder());
                    break;
                // Keeps the library order, which MusicStore sorts by title.
                case AutoPlaylist.CHOSEN_BY_TITLE:
                    break;
                default:
                    // Any other value shuffles, so the kept songs are random.
                    Collections.shuffle(songs);
            }
            // Copied so the result does not stay a view over the larger list.
            songs = new ArrayList<>(songs.subList(0, playlist.getSongCap()));
        }
        return songs;
    }

    private Comparator<Song> playCountOrder() {
        // Ascending by play count; counts come from increments starting at 0, so they stay
        // non-negative.
        return (a, b) -> mPlayCountStore.getPlayCount(a) - mPlayCountStore.getPlayCount(b);
    }

    private boolean matches(AutoPlaylist.Rule rule, Song song) {
        String field;
        switch (rule.getFilter()) {
            case AutoPlaylist.Rule.FILTER_ARTIST:
                field = song.getArtistName();
                break;
            case AutoPlaylist.Rule.FILTER_ALBUM:
                field = song.getAlbumName();
                break;
            default:
                // Any filter other than artist or album matches the title.
                field = song.getSongName();
        }
        // Null fields count as empty, and both sides are lowercased in the default locale, so
        // "love" contains-matches "Lovely Day".
        field = field == null ? "" : field.toLowerCase(Locale.getDefault());
        String value = rule.getValue().toLowerCase(Locale.getDefault());
        switch (rule.getType()) {
            case AutoPlaylist.Rule.TYPE_EQUALS:
                return field.equals(value);
            case AutoPlaylist.Rule.TYPE_NOT_EQUALS:
                return !field.equals(value);
            default:
                // Any type other than equals or not-equals is treated as contains.
                return field.contains(value);
        }
    }

    /**
     * One more than the highest stored id and at least 1: ids 1 and 4 give 5, and an empty list
     * gives 1.
     */
    private long nextId() {
        long id = 1;
        for (Playlist playlist : mPlaylists) {
            id = Math.max(id, playlist.getPlaylistId() + 1);
        }
        return id;
    }

    private List<Playlist> read() throws JSONException {
        List<Playlist> playlists = new ArrayList<>();
        // A missing key reads as an empty array, so there are no playlists yet.
        JSONArray array = new JSONArray(mPrefs.getString(KEY_PLAYLISTS, "[]"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Playlist playlist;
            // A "rules" key marks an auto playlist; any missing field throws, and the whole read
            // fails.
            if (json.has("rules")) {
                AutoPlaylist auto = new AutoPlaylist(json.getLong("id"), json.getString("name"));
                auto.setMatchAllRules(json.getBoolean("matchAll"));
                auto.setSongCountCapped(json.getBoolean("capped"));
                auto.setSongCap(json.getInt("songCap"));
                auto.setChosenBy(json.getInt("chosenBy"));
                JSONArray rules = json.getJSONArray("rules");
                for (int r = 0; r < rules.length(); r++) {
                    JSONObject rule = rules.getJSONObject(r);
                    auto.getRules().add(new AutoPlaylist.Rule(rule.getInt("filter"), rule.getInt("type"), rule.getString("value")));
                }
                playlist = auto;
            } else {
                playlist = new Playlist(json.getLong("id"), json.getString("name"));
                JSONArray songs = json.getJSONArray("songs");
                for (int s = 0; s < songs.length(); s++) {
                    playlist.getSongIds().add(songs.getLong(s));
                }
            }
            playlists.add(playlist);
        }
        return playlists;
    }

    /**
     * Serializes the whole list; on a JSON error nothing is written or emitted.
     */
    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Playlist playlist : mPlaylists) {
                JSONObject json = new JSONObject();
                json.put("id", playlist.getPlaylistId());
                json.put("name", playlist.getPlaylistName());
                if (playlist instanceof AutoPlaylist) {
                    AutoPlaylist auto = (AutoPlaylist) playlist;
                    json.put("matchAll", auto.isMatchAllRules());
                    json.put("capped", auto.isSongCountCapped());
                    json.put("songCap", auto.getSongCap());
                    json.put("chosenBy", auto.getChosenBy());
                    JSONArray rules = new JSONArray();
                    for (AutoPlaylist.Rule rule : auto.getRules()) {
                        rules.put(new JSONObject().put("filter", rule.getFilter())
                                .put("type", rule.getType()).put("value", rule.getValue()));
                    }
                    json.put("rules", rules);
                } else {
                    // Ordinary playlists store their song ids as a JSON array of numbers.
                    json.put("songs", new JSONArray(playlist.getSongIds()));
                }
                array.put(json);
            }
        } catch (JSONException e) {
            LoggerFactory.e(e, "Failed to write playlists");
            return;
        }
        // apply writes to disk in the background, so readers of mPlaylists see the change at once.
        mPrefs.edit().putString(KEY_PLAYLISTS, array.toString()).apply();
        mPlaylistsSubject.onNext(new ArrayList<>(mPlaylists));
    }
}
