package com.drareza.music.activity;

import android.os.Bundle;

import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;
import com.drareza.music.player.PlayerController;
import com.telvero.MyApplication;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.inject.Inject;

/**
 * Base of the music screens: injects the preference and theme stores, themes the screen and makes
 * sure the player service runs.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Inject
    PreferencesStore mPreferencesStore;
    @Inject
    ThemeStore mThemeStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getComponent(this).injectBaseActivity(this);
        mThemeStore.setTheme(this);
        super.onCreate(savedInstanceState);
        if (!PlayerController.isServiceStarted()) {
            PlayerController.startService(this);
        }
    }
}
