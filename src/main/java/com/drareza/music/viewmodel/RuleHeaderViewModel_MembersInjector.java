/*
 * Sets the injected PlaylistStore of RuleHeaderViewModel from its provider, which is asked once
 * per injectMembers or injectMPlaylistStore call. The constructor and create only keep the
 * provider.
 */
package com.drareza.music.viewmodel;

import com.drareza.music.data.store.PlaylistStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector that sets the package-visible store fields of RuleHeaderViewModel from their providers.
 */
public final class RuleHeaderViewModel_MembersInjector implements MembersInjector<RuleHeaderViewModel> {
  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public RuleHeaderViewModel_MembersInjector(Provider<PlaylistStore> mPlaylistStoreProvider) {
    // Checked only when assertions are enabled.
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<RuleHeaderViewModel> create(Provider<PlaylistStore> mPlaylistStoreProvider) {
    return new RuleHeaderViewModel_MembersInjector(mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(RuleHeaderViewModel instance) {
    // A null target throws NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  /**
   * Sets the field without the null check that injectMembers makes.
   */
  public static void injectMPlaylistStore(RuleHeaderViewModel instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }
}
