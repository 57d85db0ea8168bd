/*
 * Fills the three store fields of a HomeFragment from providers held since construction. The
 * constructor, or create, must run before injectMembers, and each injectMembers call asks every
 * provider for a value again.
 */
package com.drareza.music.fragments;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector
    implements MembersInjector<HomeFragment> {
  private final Provider<MusicStore> mMusicStoreProvider;

  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  private final Provider<PreferencesStore> mPrefStoreProvider;

  public HomeFragment_MembersInjector(
      Provider<MusicStore> mMusicStoreProvider,
      Provider<PlaylistStore> mPlaylistStoreProvider,
      Provider<PreferencesStore> mPrefStoreProvider) {  
    // Assertions run only when enabled, so otherwise a null provider is stored here and fails with
    // a NullPointerException on the first injection.
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
    assert mPrefStoreProvider != null;
    this.mPrefStoreProvider = mPrefStoreProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so a provider that throws leaves the earlier
    // fields set and the later ones unchanged.
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
    instance.mPrefStore = mPrefStoreProvider.get();
  }

  public static MembersInjector<HomeFragment> create(
      Provider<MusicStore> mMusicStoreProvider,
      Provider<PlaylistStore> mPlaylistStoreProvider,
      Provider<PreferencesStore> mPrefStoreProvider) {  
      return new HomeFragment_MembersInjector(
          mMusicStoreProvider, mPlaylistStoreProvider, mPrefStoreProvider);
  }

  /**
   * Static single-field form for callers holding their own provider; unlike injectMembers it has
   * no explicit null check on the instance.
   */
  public static void injectMMusicStore(HomeFragment instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMPlaylistStore(HomeFragment instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  public static void injectMPrefStore(HomeFragment instance, Provider<PreferencesStore> mPrefStoreProvider) {
    instance.mPrefStore = mPrefStoreProvider.get();
  }
}
