/*
 * Lists the graph's injection entry points. Each method takes an activity, fragment, dialog, view
 * model, player or controller that already exists and supplies its store dependencies.
 */
package com.drareza.music.data.inject;

import com.drareza.music.activity.BaseActivity;
import com.drareza.music.activity.LibraryActivity;
import com.drareza.music.activity.NowPlayingActivity;
import com.drareza.music.dialog.AppendPlaylistDialogFragment;
import com.drareza.music.dialog.CreatePlaylistDialogFragment;
import com.drareza.music.dialog.PlaylistCollisionDialogFragment;
import com.drareza.music.fragments.HomeFragment;
import com.drareza.music.fragments.MiniplayerFragment;
import com.drareza.music.fragments.SongFragment;
import com.drareza.music.instances.section.LibraryEmptyState;
import com.drareza.music.player.MusicPlayer;
import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.drareza.music.viewmodel.RuleViewModel;
import com.drareza.music.viewmodel.SongViewModel;
import com.telvero.internal.controllers.MusicController;

public interface JockeyGraph {

    /**
     * Unlike the entries below, this one has its own name, so calling it never depends on how the
     * inject overloads are resolved.
     */
    void injectBaseActivity(BaseActivity baseActivity);

    /**
     * The remaining methods overload inject by parameter type, so the static type of the argument
     * at the call site decides which injector runs.
     */
    void inject(LibraryActivity libraryActivity);

    void inject(NowPlayingActivity nowPlayingActivity);

    void inject(SongFragment songFragment);

    void inject(HomeFragment homeFragment);

    void inject(MiniplayerFragment miniplayerFragment);

    void inject(CreatePlaylistDialogFragment createPlaylistDialogFragment);

    void inject(AppendPlaylistDialogFragment appendPlaylistDialogFragment);

    void inject(PlaylistCollisionDialogFragment playlistCollisionDialogFragment);

    void inject(NowPlayingControllerViewModel nowPlayingControllerViewModel);

    void inject(SongViewModel songViewModel);

    void inject(RuleHeaderViewModel ruleHeaderViewModel);

    void inject(RuleViewModel ruleViewModel);

    void inject(LibraryEmptyState libraryEmptyState);

    void inject(MusicPlayer musicPlayer);

    void inject(MusicController musicController);
}
