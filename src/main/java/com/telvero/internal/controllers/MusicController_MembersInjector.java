/*
 * Dagger members injector for MusicController. It assigns mMusicStore from the provider, calling
 * get() once for each injection.
 */
package com.telvero.internal.controllers;

import com.drareza.music.data.store.MusicStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicController_MembersInjector implements MembersInjector<MusicController> {
  private final Provider<MusicStore> mMusicStoreProvider;

  public MusicController_MembersInjector(Provider<MusicStore> mMusicStoreProvider) {  
    // This check only runs when JVM assertions are enabled.
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
  }

  public static MembersInjector<MusicController> create(Provider<MusicStore> mMusicStoreProvider) {
      return new MusicController_MembersInjector(mMusicStoreProvider);
  }

  @Override
  public void injectMembers(MusicController instance) {
    // A null instance throws here; the static injectMMusicStore below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static void injectMMusicStore(MusicController instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }
}
