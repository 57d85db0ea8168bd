package com.drareza.music.fragments;

import javax.inject.Inject;

public class SongFragment extends BaseFragment {

    @Inject
    com.drareza.music.data.store.MusicStore mMusicStore;
}
