package com.drareza.music.activity;

import javax.inject.Inject;

public class LibraryActivity extends BaseActivity {

    @Inject
    com.drareza.music.data.store.MusicStore mMusicStore;

    @Inject
    com.drareza.music.data.store.PlaylistStore mPlaylistStore;

    @Inject
    com.drareza.music.data.store.PreferencesStore mPrefStore;
}
