/*
 * Supplies a PlaylistStore that the module builds from a context, a MusicStore and a
 * PlayCountStore, fetched left to right from their providers on every get(). It holds no instance
 * itself. Because the music and play-count providers may build their stores on first use, one
 * playlist request can create all three stores.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlayCountStore;
import com.drareza.music.data.store.PlaylistStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaStoreModule_ProvidePlaylistStoreFactory
    implements Factory<PlaylistStore> {
  private final MediaStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MusicStore> musicStoreProvider;

  private final Provider<PlayCountStore> playCountStoreProvider;

  public MediaStoreModule_ProvidePlaylistStoreFactory(
      MediaStoreModule module,
      Provider<Context> contextProvider,
      Provider<MusicStore> musicStoreProvider,
      Provider<PlayCountStore> playCountStoreProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert musicStoreProvider != null;
    this.musicStoreProvider = musicStoreProvider;
    assert playCountStoreProvider != null;
    this.playCountStoreProvider = playCountStoreProvider;
  }

  /**
   * The module's result is checked for null and rejected with a NullPointerException, so callers
   * never receive null.
   */
  @Override
  public PlaylistStore get() {
    return Preconditions.checkNotNull(
        module.providePlaylistStore(
            contextProvider.get(), musicStoreProvider.get(), playCountStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The component passes its cached music and play-count providers here, so the playlist store
   * shares those instances with every other injector.
   */
  public static Factory<PlaylistStore> create(
      MediaStoreModule module,
      Provider<Context> contextProvider,
      Provider<MusicStore> musicStoreProvider,
      Provider<PlayCountStore> playCountStoreProvider) {
    return new MediaStoreModule_ProvidePlaylistStoreFactory(
        module, contextProvider, musicStoreProvider, playCountStoreProvider);
  }
}
