/*
 * Fills the music store and playlist store fields of a LibraryEmptyState from Dagger providers
 * held since construction. injectMembers fetches from both providers and assigns them in order,
 * while the static inject methods set a single field from a provider passed by the caller.
 */
package com.drareza.music.instances.section;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryEmptyState_MembersInjector
    implements MembersInjector<LibraryEmptyState> {
  private final Provider<MusicStore> mMusicStoreProvider;

  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public LibraryEmptyState_MembersInjector(
      Provider<MusicStore> mMusicStoreProvider, Provider<PlaylistStore> mPlaylistStoreProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is kept and fails at its
    // first get.
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<LibraryEmptyState> create(
      Provider<MusicStore> mMusicStoreProvider, Provider<PlaylistStore> mPlaylistStoreProvider) {
    return new LibraryEmptyState_MembersInjector(mMusicStoreProvider, mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(LibraryEmptyState instance) {
    // Rejects a null target before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMusicStore = mMusicStoreProvider.get();
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null.
   */
  public static void injectMMusicStore(
      LibraryEmptyState instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMPlaylistStore(
      LibraryEmptyState instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }
}
