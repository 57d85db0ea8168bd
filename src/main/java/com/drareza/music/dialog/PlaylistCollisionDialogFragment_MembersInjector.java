/*
 * Fills the PlaylistStore field of a PlaylistCollisionDialogFragment from a Provider held by the
 * injector. create builds the injector, and injectMembers rejects a null fragment before assigning
 * a fresh get() result. injectMPlaylistStore does the same write statically with a caller-given
 * provider.
 */
package com.drareza.music.dialog;

import com.drareza.music.data.store.PlaylistStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistCollisionDialogFragment_MembersInjector implements MembersInjector<PlaylistCollisionDialogFragment> {
  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public PlaylistCollisionDialogFragment_MembersInjector(Provider<PlaylistStore> mPlaylistStoreProvider) {  
    // Only checked with assertions enabled; a null provider otherwise fails on first use.
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<PlaylistCollisionDialogFragment> create(Provider<PlaylistStore> mPlaylistStoreProvider) {
      return new PlaylistCollisionDialogFragment_MembersInjector(mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(PlaylistCollisionDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  public static void injectMPlaylistStore(PlaylistCollisionDialogFragment instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    // No null check here, so a null instance throws a NullPointerException on the field write.
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }
}
