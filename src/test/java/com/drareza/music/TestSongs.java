/*
 * Sets up three test songs for Robolectric. install creates empty files, registers their durations
 * with ShadowMediaPlayer, and puts Provider under the MediaStore authority; Provider then serves
 * rows built from TITLES, ARTISTS and files. install must run before any MediaStore query, because
 * Provider reads files, which install fills. startPlayerService turns the service start the app
 * recorded into a running PlayerService.
 */
package com.drareza.music;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drareza.music.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Three songs in a stand-in MediaStore, with files the shadow MediaPlayer can play. */
public class TestSongs {
    public static final String[] TITLES = {"Alpha", "Bravo", "Charlie"};
    public static final String[] ARTISTS = {"Ann", "Bob", "Cid"};
    /**
     * Filled by install and read by Provider.query; the entries stay null until install runs.
     */
    static File[] files = new File[3];

    public static void install() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage read to the test application, so the app's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = app.getExternalFilesDir(null);
        for (int i = 0; i < 3; i++) {
            files[i] = new File(dir, TITLES[i] + ".mp3");
            // Empty files are enough, because ShadowMediaPlayer plays from the registered media
            // info rather than from file contents.
            files[i].createNewFile();
            // The durations are 180000, 181000 and 182000 ms, the same numbers Provider reports in
            // DURATION.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i].getPath()),
                    new ShadowMediaPlayer.MediaInfo(180000 + i * 1000, 0));
        }
        // From here on, any query on the MediaStore authority reaches Provider.
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
    }

    /** Starts the player service from the intent the app started it with. */
    public static ServiceController<PlayerService> startPlayerService() {
        // getNextStartedService takes the intent of the earliest unread startService call, so the
        // app must have started the service already. The controller then runs onCreate and
        // onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(PlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri, selection, arguments and sort order are ignored: every query returns the
            // same three rows in order, holding only the requested columns. projection must not be
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 3; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // IDs run 100, 101, 102; requested columns the switch doesn't know stay
                        // null.
                        case MediaStore.Audio.Media._ID: row[c] = 100 + i; break;
                        case MediaStore.Audio.Media.TITLE: row[c] = TITLES[i]; break;
                        case MediaStore.Audio.Media.ARTIST: row[c] = ARTISTS[i]; break;
                        case MediaStore.Audio.Media.ALBUM: row[c] = "Album " + i; break;
                        case MediaStore.Audio.Media.DURATION: row[c] = 180000 + i * 1000; break;
                        case MediaStore.Audio.Media.DATA: row[c] = files[i].getPath(); break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads; inserts give null and deletes and updates report no
            // rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
