/*
 * Fills the two injected store fields of NowPlayingControllerViewModel from the providers it was
 * built with. injectMembers sets both, asking each provider for a value on every call. Each static
 * inject method sets a single field from a provider it is given. Whether repeated calls yield the
 * same store depends on how each provider is bound.
 */
package com.drareza.music.viewmodel;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector that sets the package-visible store fields of NowPlayingControllerViewModel from their providers.
 */
public final class NowPlayingControllerViewModel_MembersInjector implements MembersInjector<NowPlayingControllerViewModel> {
  private final Provider<MusicStore> mMusicStoreProvider;
  private final Provider<ThemeStore> mThemeStoreProvider;

  public NowPlayingControllerViewModel_MembersInjector(Provider<MusicStore> mMusicStoreProvider, Provider<ThemeStore> mThemeStoreProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
  }

  public static MembersInjector<NowPlayingControllerViewModel> create(Provider<MusicStore> mMusicStoreProvider, Provider<ThemeStore> mThemeStoreProvider) {
    return new NowPlayingControllerViewModel_MembersInjector(mMusicStoreProvider, mThemeStoreProvider);
  }

  @Override
  public void injectMembers(NowPlayingControllerViewModel instance) {
    // A null target is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mThemeStore = mThemeStoreProvider.get();
  }

  public static void injectMMusicStore(NowPlayingControllerViewModel instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMThemeStore(NowPlayingControllerViewModel instance, Provider<ThemeStore> mThemeStoreProvider) {
    instance.mThemeStore = mThemeStoreProvider.get();
  }
}
