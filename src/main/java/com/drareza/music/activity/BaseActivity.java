package com.drareza.music.activity;

import javax.inject.Inject;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    @Inject
    com.drareza.music.data.store.PreferencesStore mPreferencesStore;

    @Inject
    com.drareza.music.data.store.ThemeStore mThemeStore;
}
