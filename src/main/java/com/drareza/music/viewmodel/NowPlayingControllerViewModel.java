package com.drareza.music.viewmodel;

import javax.inject.Inject;

public class NowPlayingControllerViewModel extends android.databinding.BaseObservable {

    @Inject
    com.drareza.music.data.store.MusicStore mMusicStore;

    @Inject
    com.drareza.music.data.store.ThemeStore mThemeStore;
}
