package com.drareza.music.viewmodel;

import javax.inject.Inject;

public class RuleViewModel extends android.databinding.BaseObservable {

    @Inject
    com.drareza.music.data.store.MusicStore mMusicStore;

    @Inject
    com.drareza.music.data.store.PlaylistStore mPlaylistStore;
}
