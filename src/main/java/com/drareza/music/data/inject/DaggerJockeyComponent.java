/*
 * Builds the app's dependency graph and injects store instances into activities, fragments,
 * dialogs, view models, the player and a controller. The Builder collects a required ContextModule
 * and an optional MediaStoreModule, and build passes them to the private constructor. initialize
 * then chains factories into providers: the context feeds the preferences store, preferences feed
 * the theme and music stores, and the music and play-count stores feed the playlist store. Each
 * store provider is wrapped in DoubleCheck, so a component holds at most one instance of each
 * store, shared by all its injectors.
 */
package com.drareza.music.data.inject;

import android.content.Context;

import com.drareza.music.activity.BaseActivity;
import com.drareza.music.activity.BaseActivity_MembersInjector;
import com.drareza.music.activity.LibraryActivity;
import com.drareza.music.activity.LibraryActivity_MembersInjector;
import com.drareza.music.activity.NowPlayingActivity;
import com.drareza.music.activity.NowPlayingActivity_MembersInjector;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlayCountStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.data.store.ThemeStore;
import com.drareza.music.dialog.AppendPlaylistDialogFragment;
import com.drareza.music.dialog.AppendPlaylistDialogFragment_MembersInjector;
import com.drareza.music.dialog.CreatePlaylistDialogFragment;
import com.drareza.music.dialog.CreatePlaylistDialogFragment_MembersInjector;
import com.drareza.music.dialog.PlaylistCollisionDialogFragment;
import com.drareza.music.dialog.PlaylistCollisionDialogFragment_MembersInjector;
import com.drareza.music.fragments.HomeFragment;
import com.drareza.music.fragments.HomeFragment_MembersInjector;
import com.drareza.music.fragments.MiniplayerFragment;
import com.drareza.music.fragments.MiniplayerFragment_MembersInjector;
import com.drareza.music.fragments.SongFragment;
import com.drareza.music.fragments.SongFragment_MembersInjector;
import com.drareza.music.instances.section.LibraryEmptyState;
import com.drareza.music.instances.section.LibraryEmptyState_MembersInjector;
import com.drareza.music.player.MusicPlayer;
import com.drareza.music.player.MusicPlayer_MembersInjector;
import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.drareza.music.viewmodel.NowPlayingControllerViewModel_MembersInjector;
import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.drareza.music.viewmodel.RuleHeaderViewModel_MembersInjector;
import com.drareza.music.viewmodel.RuleViewModel;
import com.drareza.music.viewmodel.RuleViewModel_MembersInjector;
import com.drareza.music.viewmodel.SongViewModel;
import com.drareza.music.viewmodel.SongViewModel_MembersInjector;
import com.telvero.internal.controllers.MusicController;
import com.telvero.internal.controllers.MusicController_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerJockeyComponent implements JockeyComponent {

  /**
   * Not wrapped in DoubleCheck, so unlike the store providers every get() goes back through the
   * context factory. It is the first input of all five store factories.
   */
  private Provider<Context> provideContextProvider;

  /**
   * The store providers below are DoubleCheck wrappers. Each caches the first value it produces,
   * so every injector of this component receives the same instance of that store.
   */
  private Provider<PreferencesStore> providePreferencesStoreProvider;

  private Provider<ThemeStore> provideThemeStoreProvider;

  /**
   * Members injectors are created once in initialize and reused by each inject call. Each receives
   * only the providers its target needs: the BaseActivity one gets just preferences and theme,
   * while the LibraryActivity one also gets music and playlist.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<MusicStore> provideMusicStoreProvider;

  private Provider<PlayCountStore> providePlayCountStoreProvider;

  private Provider<PlaylistStore> providePlaylistStoreProvider;

  private MembersInjector<LibraryActivity> libraryActivityMembersInjector;

  private MembersInjector<NowPlayingActivity> nowPlayingActivityMembersInjector;

  private MembersInjector<SongFragment> songFragmentMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<MiniplayerFragment> miniplayerFragmentMembersInjector;

  private MembersInjector<CreatePlaylistDialogFragment> createPlaylistDialogFragmentMembersInjector;

  private MembersInjector<AppendPlaylistDialogFragment> appendPlaylistDialogFragmentMembersInjector;

  private MembersInjector<PlaylistCollisionDialogFragment>
      playlistCollisionDialogFragmentMembersInjector;

  private MembersInjector<NowPlayingControllerViewModel> nowPlayingControllerViewModelMembersInjector;

  private MembersInjector<SongViewModel> songViewModelMembersInjector;

  private MembersInjector<RuleHeaderViewModel> ruleHeaderViewModelMembersInjector;

  private MembersInjector<RuleViewModel> ruleViewModelMembersInjector;

  private MembersInjector<LibraryEmptyState> libraryEmptyStateMembersInjector;

  private MembersInjector<MusicPlayer> musicPlayerMembersInjector;

  private MembersInjector<MusicController> musicControllerMembersInjector;

  /**
   * Reached only through Builder.build, which guarantees contextModule is set and fills in a
   * default mediaStoreModule. The assert checks anything only when assertions are enabled.
   */
  private DaggerJockeyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the component: set a ContextModule, optionally set a
   * MediaStoreModule, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is assigned before any factory or injector that takes it,
   * because those calls receive the field's current value and would otherwise get null. No store
   * is created in this method; DoubleCheck defers each build until its get() is first called.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);

    // Preferences depend only on the context, so they come first; both the theme store and the
    // music store consume this provider.
    this.providePreferencesStoreProvider =
        DoubleCheck.provider(ContextModule_ProvidePreferencesStoreFactory.create(
            builder.contextModule, provideContextProvider));

    // The theme store takes both the context and the cached preferences provider, so both must
    // already be assigned at this point.
    this.provideThemeStoreProvider =
        DoubleCheck.provider(
            ContextModule_ProvideThemeStoreFactory.create(
                builder.contextModule, provideContextProvider, providePreferencesStoreProvider));

    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            providePreferencesStoreProvider, provideThemeStoreProvider);

    // The music store depends on context and preferences. It is set up before the playlist store,
    // which takes it as an input.
    this.provideMusicStoreProvider =
        DoubleCheck.provider(
            MediaStoreModule_ProvideMusicStoreFactory.create(
                builder.mediaStoreModule, provideContextProvider, providePreferencesStoreProvider));

    // The play-count store needs only the context. It is an input of the playlist store and of the
    // MusicPlayer injector.
    this.providePlayCountStoreProvider =
        DoubleCheck.provider(
            MediaStoreModule_ProvidePlayCountStoreFactory.create(
                builder.mediaStoreModule, provideContextProvider));

    // Last store in the chain. A first get() here also builds the music and play-count stores
    // through their providers if they do not exist yet, and reuses them afterwards.
    this.providePlaylistStoreProvider =
        DoubleCheck.provider(
            MediaStoreModule_ProvidePlaylistStoreFactory.create(
                builder.mediaStoreModule,
                provideContextProvider,
                provideMusicStoreProvider,
                providePlayCountStoreProvider));

    // From here on only injectors are built, so their relative order has no effect. Each is given
    // providers, not store instances.
    this.libraryActivityMembersInjector =
        LibraryActivity_MembersInjector.create(
            providePreferencesStoreProvider,
            provideThemeStoreProvider,
            provideMusicStoreProvider,
            providePlaylistStoreProvider);

    this.nowPlayingActivityMembersInjector =
        NowPlayingActivity_MembersInjector.create(
            providePreferencesStoreProvider, provideThemeStoreProvider);

    this.songFragmentMembersInjector =
        SongFragment_MembersInjector.create(provideMusicStoreProvider);

    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(
            provideMusicStoreProvider, providePlaylistStoreProvider, providePreferencesStoreProvider);

    this.miniplayerFragmentMembersInjector =
        MiniplayerFragment_MembersInjector.create(provideThemeStoreProvider);

    this.createPlaylistDialogFragmentMembersInjector =
        CreatePlaylistDialogFragment_MembersInjector.create(
            providePlaylistStoreProvider, provideThemeStoreProvider);

    this.appendPlaylistDialogFragmentMembersInjector =
        AppendPlaylistDialogFragment_MembersInjector.create(providePlaylistStoreProvider);

    this.playlistCollisionDialogFragmentMembersInjector =
        PlaylistCollisionDialogFragment_MembersInjector.create(providePlaylistStoreProvider);

    this.nowPlayingControllerViewModelMembersInjector =
        NowPlayingControllerViewModel_MembersInjector.create(
            provideMusicStoreProvider, provideThemeStoreProvider);

    this.songViewModelMembersInjector =
        SongViewModel_MembersInjector.create(
            provideMusicStoreProvider, providePreferencesStoreProvider);

    this.ruleHeaderViewModelMembersInjector =
        RuleHeaderViewModel_MembersInjector.create(providePlaylistStoreProvider);

    this.ruleViewModelMembersInjector =
        RuleViewModel_MembersInjector.create(
            provideMusicStoreProvider, providePlaylistStoreProvider);

    this.libraryEmptyStateMembersInjector =
        LibraryEmptyState_MembersInjector.create(
            provideMusicStoreProvider, providePlaylistStoreProvider);

    // MusicPlayer receives only the play-count store, and MusicController receives only the music
    // store.
    this.musicPlayerMembersInjector =
        MusicPlayer_MembersInjector.create(providePlayCountStoreProvider);

    this.musicControllerMembersInjector =
        MusicController_MembersInjector.create(provideMusicStoreProvider);
  }

  /**
   * Each inject method hands its target to the matching injector. The target must already be
   * constructed, since a members injector fills an existing object rather than creating one.
   */
  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(LibraryActivity libraryActivity) {
    libraryActivityMembersInjector.injectMembers(libraryActivity);
  }

  /**
   * NowPlayingActivity's injector gets the same two providers as BaseActivity's, so both see the
   * same cached preferences and theme instances.
   */
  @Override
  public void inject(NowPlayingActivity nowPlayingActivity) {
    nowPlayingActivityMembersInjector.injectMembers(nowPlayingActivity);
  }

  @Override
  public void inject(SongFragment songFragment) {
    songFragmentMembersInjector.injectMembers(songFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(MiniplayerFragment miniplayerFragment) {
    miniplayerFragmentMembersInjector.injectMembers(miniplayerFragment);
  }

  @Override
  public void inject(CreatePlaylistDialogFragment createPlaylistDialogFragment) {
    createPlaylistDialogFragmentMembersInjector.injectMembers(createPlaylistDialogFragment);
  }

  @Override
  public void inject(AppendPlaylistDialogFragment appendPlaylistDialogFragment) {
    appendPlaylistDialogFragmentMembersInjector.injectMembers(appendPlaylistDialogFragment);
  }

  @Override
  public void inject(PlaylistCollisionDialogFragment playlistCollisionDialogFragment) {
    playlistCollisionDialogFragmentMembersInjector.injectMembers(playlistCollisionDialogFragment);
  }

  @Override
  public void inject(NowPlayingControllerViewModel nowPlayingControllerViewModel) {
    nowPlayingControllerViewModelMembersInjector.injectMembers(nowPlayingControllerViewModel);
  }

  @Override
  public void inject(SongViewModel songViewModel) {
    songViewModelMembersInjector.injectMembers(songViewModel);
  }

  @Override
  public void inject(RuleHeaderViewModel ruleHeaderViewModel) {
    ruleHeaderViewModelMembersInjector.injectMembers(ruleHeaderViewModel);
  }

  @Override
  public void inject(RuleViewModel ruleViewModel) {
    ruleViewModelMembersInjector.injectMembers(ruleViewModel);
  }

  @Override
  public void inject(LibraryEmptyState libraryEmptyState) {
    libraryEmptyStateMembersInjector.injectMembers(libraryEmptyState);
  }

  @Override
  public void inject(MusicPlayer musicPlayer) {
    musicPlayerMembersInjector.injectMembers(musicPlayer);
  }

  @Override
  public void inject(MusicController musicController) {
    musicControllerMembersInjector.injectMembers(musicController);
  }

  /**
   * Holds the modules until build is called. Its private constructor means instances come only
   * from DaggerJockeyComponent.builder().
   */
  public static final class Builder {
    private ContextModule contextModule;

    private MediaStoreModule mediaStoreModule;

    private Builder() {}

    /**
     * Checks the modules and creates a new component on every call. Separate components share the
     * same module objects but each keeps its own cached stores.
     */
    public JockeyComponent build() {
      // ContextModule has no fallback, so leaving it unset fails here with an
      // IllegalStateException whose message names the module's class.
      if (contextModule == null) {
        throw new IllegalStateException(
            ContextModule.class.getCanonicalName() + " must be set");
      }
      // When unset, a new MediaStoreModule is stored in the builder, so a second build on the same
      // builder reuses that instance.
      if (mediaStoreModule == null) {
        this.mediaStoreModule = new MediaStoreModule();
      }
      return new DaggerJockeyComponent(this);
    }

    /**
     * A null argument throws a NullPointerException immediately, not at build time. Calling this
     * again replaces the earlier module.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Same null check as contextModule; calling it is needed only to supply a specific
     * MediaStoreModule instead of the default one.
     */
    public Builder mediaStoreModule(MediaStoreModule mediaStoreModule) {
      this.mediaStoreModule = Preconditions.checkNotNull(mediaStoreModule);
      return this;
    }
  }
}
