/*
 * Sets the MusicStore field of a SongFragment from a provider stored at construction; create only
 * wraps the constructor.
 */
package com.drareza.music.fragments;

import com.drareza.music.data.store.MusicStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SongFragment_MembersInjector
    implements MembersInjector<SongFragment> {
  private final Provider<MusicStore> mMusicStoreProvider;

  public SongFragment_MembersInjector(
      Provider<MusicStore> mMusicStoreProvider) {  
    // With assertions disabled, a null provider is accepted here and fails only when injectMembers
    // calls get().
    assert mMusicStoreProvider != null;
    this.mMusicStoreProvider = mMusicStoreProvider;
  }

  @Override
  public void injectMembers(SongFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so repeated injection replaces the field with whatever
    // get() returns at that time.
    instance.mMusicStore = mMusicStoreProvider.get();
  }

  public static MembersInjector<SongFragment> create(
      Provider<MusicStore> mMusicStoreProvider) {  
      return new SongFragment_MembersInjector(mMusicStoreProvider);
  }

  public static void injectMMusicStore(SongFragment instance, Provider<MusicStore> mMusicStoreProvider) {
    instance.mMusicStore = mMusicStoreProvider.get();
  }
}
