/*
 * Fills a SongViewModel's mMusicStore and mPrefStore fields from two Dagger providers.
 * injectMembers rejects a null target and asks each provider for a value on every call. The static
 * inject methods set one field at a time from a provider passed in.
 */
package com.drareza.music.viewmodel;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PreferencesStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SongViewModel_MembersInjector implements MembersInjector<SongViewModel> {
  private final Provider<MusicStore> mMusicStoreProvider;
  private final Provider<PreferencesStore> mPrefStoreProvider;

  public SongViewModel_MembersInjector(
      Provider<MusicStore> mMusicStoreProvider, Provider<PreferencesStore> mPrefStoreProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException when injectMembers calls get().
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mPrefStoreProvider != null;
    this.mPrefStoreProvider = mPrefStoreProvider;
  }

  public static MembersInjector<SongViewModel> create(
      Provider<MusicStore> mMusicStoreProvider, Provider<PreferencesStore> mPrefStoreProvider) {
    return new SongViewModel_MembersInjector(mMusicStoreProvider, mPrefStoreProvider);
  }

  @Override
  public void injectMembers(SongViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mPrefStore = mPrefStoreProvider.get();
  }

  public static void injectMMusicStore(
      SongViewModel instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMPrefStore(
      SongViewModel instance, Provider<PreferencesStore> mPrefStoreProvider) {
    instance.mPrefStore = mPrefStoreProvider.get();
  }
}
