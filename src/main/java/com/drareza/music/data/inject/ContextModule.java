/*
 * Dagger module that hands out the Context it was built with and builds one PreferencesStore and
 * one ThemeStore from it.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.AppThemeStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule {

    private Context mContext;

    public ContextModule(Context context) {
        mContext = context;
    }

    @Provides
    public Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public PreferencesStore providePreferencesStore(Context context) {
        return new PreferencesStore(context);
    }

    @Provides
    @Singleton
    public ThemeStore provideThemeStore(Context context, PreferencesStore preferencesStore) {
        return new AppThemeStore(context, preferencesStore);
    }
}
