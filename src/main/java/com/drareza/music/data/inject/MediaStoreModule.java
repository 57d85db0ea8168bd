/*
 * Dagger module that builds one MusicStore, PlayCountStore and PlaylistStore per component;
 * PlaylistStore receives the other two, so every user shares the same song library and play
 * counts.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlayCountStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class MediaStoreModule {

    @Provides
    @Singleton
    public MusicStore provideMusicStore(Context context, PreferencesStore preferencesStore) {
        return new MusicStore(context, preferencesStore);
    }

    @Provides
    @Singleton
    public PlayCountStore providePlayCountStore(Context context) {
        return new PlayCountStore(context);
    }

    @Provides
    @Singleton
    public PlaylistStore providePlaylistStore(Context context, MusicStore musicStore, PlayCountStore playCountStore) {
        return new PlaylistStore(context, musicStore, playCountStore);
    }
}
