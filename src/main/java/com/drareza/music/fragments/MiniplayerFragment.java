package com.drareza.music.fragments;

import javax.inject.Inject;

public class MiniplayerFragment extends BaseFragment {

    @Inject
    com.drareza.music.data.store.ThemeStore mThemeStore;
}
