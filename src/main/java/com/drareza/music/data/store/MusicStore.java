/*
 * Keeps the latest song list in a BehaviorSubject that getSongs or refresh creates the first time
 * either is called. Each refresh checks the storage permission and pushes either an empty list or
 * a new MediaStore query, synchronously on the caller's thread. Subscribers get the last list at
 * once and every later one.
 */
package com.drareza.music.data.store;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.drareza.music.instances.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * The device's songs, read from MediaStore. getSongs emits the current list and every list a later
 * refresh reads, on the main thread after the caller's current work.
 */
public class MusicStore {

    private Context mContext;
    /**
     * Null until the first getSongs or refresh; new subscribers receive its latest list.
     */
    private BehaviorSubject<List<Song>> mSongs;

    public MusicStore(Context context, PreferencesStore preferencesStore) {
        mContext = context;
    }

    public Observable<List<Song>> getSongs() {
        // Only the first call creates and fills the subject; later calls share it.
        if (mSongs == null) {
            mSongs = BehaviorSubject.create();
            refresh();
        }
        // Delivery moves to the main thread whatever thread called refresh.
        return mSongs.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the songs again. Emits false when the storage permission is missing, true otherwise.
     */
    public Observable<Boolean> refresh() {
        if (mSongs == null) {
            mSongs = BehaviorSubject.create();
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the list is emptied, so subscribers clear their views.
            mSongs.onNext(Collections.<Song>emptyList());
            return Observable.just(false);
        }
        // The query runs synchronously on the calling thread.
        mSongs.onNext(readSongs());
        return Observable.just(true);
    }

    private List<Song> readSongs() {
        List<Song> songs = new ArrayList<>();
        // Only rows flagged as music, sorted by title ascending; the projection order fixes the
        // column indexes 0 to 5 read below.
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor gives an empty list instead of a failure.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            // Columns map in projection order: id, title, album, artist, duration, data path.
            songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return songs;
    }
}
