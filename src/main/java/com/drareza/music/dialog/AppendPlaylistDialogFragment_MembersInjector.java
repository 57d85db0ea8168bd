/*
 * Fills the PlaylistStore field of an AppendPlaylistDialogFragment from a Provider kept for the
 * injector's lifetime. create wraps a provider in a new injector, and injectMembers then assigns a
 * fresh get() result to each fragment passed in. The static injectMPlaylistStore does the same
 * assignment with a provider the caller passes, without needing an injector.
 */
package com.drareza.music.dialog;

import com.drareza.music.data.store.PlaylistStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppendPlaylistDialogFragment_MembersInjector implements MembersInjector<AppendPlaylistDialogFragment> {
  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  public AppendPlaylistDialogFragment_MembersInjector(Provider<PlaylistStore> mPlaylistStoreProvider) {  
    // The assert acts only when assertions are enabled; otherwise a null provider is stored and
    // fails on its first get().
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
  }

  public static MembersInjector<AppendPlaylistDialogFragment> create(Provider<PlaylistStore> mPlaylistStoreProvider) {
      return new AppendPlaylistDialogFragment_MembersInjector(mPlaylistStoreProvider);
  }

  @Override
  public void injectMembers(AppendPlaylistDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so whether fragments share one store depends on
    // what the provider returns.
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  public static void injectMPlaylistStore(AppendPlaylistDialogFragment instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    // Unlike injectMembers there is no null check here, so a null instance fails with a
    // NullPointerException on the field write.
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }
}
