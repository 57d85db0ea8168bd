/*
 * Assigns a PlaylistStore and a ThemeStore to a CreatePlaylistDialogFragment, each taken from its
 * own Provider stored when the injector is built. injectMembers rejects a null fragment, then
 * writes both fields, playlist store first. Each of the two static methods writes a single field
 * from a provider the caller supplies and leaves the other field untouched.
 */
package com.drareza.music.dialog;

import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.ThemeStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePlaylistDialogFragment_MembersInjector implements MembersInjector<CreatePlaylistDialogFragment> {
  private final Provider<PlaylistStore> mPlaylistStoreProvider;

  private final Provider<ThemeStore> mThemeStoreProvider;

  public CreatePlaylistDialogFragment_MembersInjector(Provider<PlaylistStore> mPlaylistStoreProvider,     Provider<ThemeStore> mThemeStoreProvider) {  
    // Both asserts act only with assertions enabled; otherwise a null provider is kept and fails
    // at its first get().
    assert mPlaylistStoreProvider != null;
    this.mPlaylistStoreProvider = mPlaylistStoreProvider;
    assert mThemeStoreProvider != null;
    this.mThemeStoreProvider = mThemeStoreProvider;
  }

  public static MembersInjector<CreatePlaylistDialogFragment> create(Provider<PlaylistStore> mPlaylistStoreProvider, Provider<ThemeStore> mThemeStoreProvider) {
      return new CreatePlaylistDialogFragment_MembersInjector(mPlaylistStoreProvider, mThemeStoreProvider);
  }

  @Override
  public void injectMembers(CreatePlaylistDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both get() calls run per fragment, so two fragments receive different store instances unless
    // the providers return a shared one.
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
    instance.mThemeStore = mThemeStoreProvider.get();
  }

  public static void injectMPlaylistStore(CreatePlaylistDialogFragment instance, Provider<PlaylistStore> mPlaylistStoreProvider) {
    instance.mPlaylistStore = mPlaylistStoreProvider.get();
  }

  /**
   * Sets only the theme store; the playlist store keeps whatever value it had.
   */
  public static void injectMThemeStore(CreatePlaylistDialogFragment instance, Provider<ThemeStore> mThemeStoreProvider) {
    instance.mThemeStore = mThemeStoreProvider.get();
  }
}
