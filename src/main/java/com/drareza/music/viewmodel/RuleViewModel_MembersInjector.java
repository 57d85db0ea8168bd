/*
 * Fills RuleViewModel's two store fields from Dagger providers, either both at once through
 * injectMembers or one at a time through the static inject methods. Each assignment asks its
 * provider for a value, so whether the view model shares a store with other objects depends on how
 * the component that builds this injector scopes those providers.
 */
package com.drareza.music.viewmodel;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector that sets the package-visible store fields of RuleViewModel from their providers.
 */
public final class RuleViewModel_MembersInjector implements MembersInjector<RuleViewModel> {
  private final Provider<MusicStore> mMusicStoreProvider;
  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public RuleViewModel_MembersInjector(Provider<MusicStore> mMusicStoreProvider, Provider<PlaylistStore> mPlaylistStoreProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only later, when get is called on it.
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<RuleViewModel> create(Provider<MusicStore> mMusicStoreProvider, Provider<PlaylistStore> mPlaylistStoreProvider) {
    return new RuleViewModel_MembersInjector(mMusicStoreProvider, mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(RuleViewModel instance) {
    // A null view model is rejected before either provider is asked for a value, so no store is
    // fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  public static void injectMMusicStore(RuleViewModel instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMPlaylistStore(RuleViewModel instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }
}
