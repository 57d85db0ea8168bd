package com.drareza.music.data.store;

import android.content.Context;

import rx.Observable;

/**
 * The user's playlists.
 */
public class PlaylistStore {

    private Context mContext;
    private MusicStore mMusicStore;
    private PlayCountStore mPlayCountStore;

    public PlaylistStore(Context context, MusicStore musicStore, PlayCountStore playCountStore) {
        mContext = context;
        mMusicStore = musicStore;
        mPlayCountStore = playCountStore;
    }

    public Observable<Boolean> refresh() {
        return Observable.just(true);
    }
}
