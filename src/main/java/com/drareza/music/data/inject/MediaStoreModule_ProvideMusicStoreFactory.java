/*
 * Supplies a MusicStore by asking the media-store module to build one from a context and a
 * preferences store, both pulled from their providers on every get(). The factory keeps no
 * instance itself; caching comes from the DoubleCheck wrapper the component puts around it.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaStoreModule_ProvideMusicStoreFactory implements Factory<MusicStore> {
  private final MediaStoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesStore> preferencesStoreProvider;

  public MediaStoreModule_ProvideMusicStoreFactory(
      MediaStoreModule module,
      Provider<Context> contextProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    // These asserts reject null inputs only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  /**
   * If provideMusicStore returns null, it is turned into a NullPointerException with the message
   * below instead of being returned.
   */
  @Override
  public MusicStore get() {
    return Preconditions.checkNotNull(
        module.provideMusicStore(contextProvider.get(), preferencesStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry used by the component; it does the same as the public constructor.
   */
  public static Factory<MusicStore> create(
      MediaStoreModule module,
      Provider<Context> contextProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new MediaStoreModule_ProvideMusicStoreFactory(
        module, contextProvider, preferencesStoreProvider);
  }
}
