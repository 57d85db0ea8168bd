/*
 * Fills the play count store field of a MusicPlayer from a Dagger provider captured at
 * construction. injectMembers first rejects a null target, while the static method takes the
 * provider as an argument.
 */
package com.drareza.music.player;

import com.drareza.music.data.store.PlayCountStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicPlayer_MembersInjector implements MembersInjector<MusicPlayer> {
  private final Provider<PlayCountStore> mPlayCountStoreProvider;

  public MusicPlayer_MembersInjector(Provider<PlayCountStore> mPlayCountStoreProvider) {
    assert mPlayCountStoreProvider != null;
    this.mPlayCountStoreProvider = mPlayCountStoreProvider;
  }

  public static MembersInjector<MusicPlayer> create(
      Provider<PlayCountStore> mPlayCountStoreProvider) {
    return new MusicPlayer_MembersInjector(mPlayCountStoreProvider);
  }

  @Override
  public void injectMembers(MusicPlayer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so the store handed over depends on the provider's scoping.
    instance.mPlayCountStore = mPlayCountStoreProvider.get();
  }

  public static void injectMPlayCountStore(
      MusicPlayer instance, Provider<PlayCountStore> mPlayCountStoreProvider) {
    instance.mPlayCountStore = mPlayCountStoreProvider.get();
  }
}
