package com.drareza.music.activity;

import javax.inject.Inject;

public class NowPlayingActivity extends BaseActivity {

    @Inject
    com.drareza.music.data.store.PreferencesStore mPrefStore;
}
