/*
 * Shows the song count from the music store and a button that turns shuffle on and toggles
 * playback. onCreate injects the stores and subscribes to the song list for the fragment's
 * lifecycle, keeping each emission and rewriting the count; onCreateView builds the views and
 * repeats the count when songs are already known. The button icon follows the player: it is set on
 * resume and pause, and while the fragment is registered as update listener each onUpdate
 * refreshes it. A library refresh combines the music and playlist store results and reports
 * success or a permission failure in a snackbar.
 */
package com.drareza.music.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.model.AppImg;
import com.telvero.utils.JsonUtils;
import com.telvero.utils.LoggerFactory;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Home page showing the number of songs and a shuffle play button.
 */
@Deprecated
public class HomeFragment extends BaseFragment implements PlayerController.UpdateListener {


    /**
     * Injected fields stay null until the component injects them in onCreate, so nothing may read
     * them earlier.
     */
    @Inject
    MusicStore mMusicStore;
    @Inject
    PlaylistStore mPlaylistStore;
    @Inject
    PreferencesStore mPrefStore;

    Context mContext;
    LinearLayout homeRootView;
    RelativeLayout homeSettingEqulizer;
    RelativeLayout homeSettingTimer;
    RelativeLayout homeSettingScanMedia;
    RelativeLayout homeSettingTopApp;
    TextView tvNumberOfSong;

    List<AppImg> listIntroductionApps;
    ImageButton imbPlayShuffle;

    /**
     * Latest list from the music store; null until the first emission, which is how onCreateView
     * knows a count can be shown.
     */
    private List<Song> mSongs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Injection must come before the subscription below, which reads mMusicStore.
        MyApplication.getComponent(this).inject(this);

        // bindToLifecycle ends this subscription at the lifecycle event opposite the one it was
        // bound in, here onDestroy; errors are only logged and leave the count unchanged.
        mMusicStore.getSongs()
                .compose(this.<List<Song>>bindToLifecycle())
                .subscribe(songs -> {
                    mSongs = songs;
                    updateSongList();
                }, throwable -> LoggerFactory.e(throwable, "Failed to get new songs"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        homeRootView = view.findViewById(R.id.homeRootView);

        // Uses mContext saved in onCreate, which runs before onCreateView.
        listIntroductionApps = JsonUtils.listIntroductionApps(mContext);
        tvNumberOfSong = view.findViewById(R.id.tvNumberOfSong);
        // A view made again for a surviving fragment shows the count already known.
        if (mSongs != null) {
            updateSongList();
        }
        imbPlayShuffle = view.findViewById(R.id.imbPlayShuffle);
        imbPlayShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleShuffle flips the setting, so it is called only when shuffle is off; a
                // press never turns shuffle off.
                if (!mPrefStore.isShuffled()) {
                    mPrefStore.toggleShuffle();
                }
                // The service is started before togglePlay when it is not yet running.
                if (!PlayerController.isServiceStarted()) {
                    PlayerController.startService(getActivity());
                }
                PlayerController.togglePlay();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits onUpdate calls to the resumed
        // period; the icon is set now to match the state the player already has.
        PlayerController.registerUpdateListener(this);
        if (PlayerController.isPlaying()) {

            imbPlayShuffle.setImageResource(R.drawable.ic_pause_36dp);
        } else {

            imbPlayShuffle.setImageResource(R.drawable.ic_play_arrow_36dp);
        }
    }

    @Override
    public void onPause() {
        PlayerController.unregisterUpdateListener(this);
        // The icon is refreshed after unregistering, so it reflects the player state at the moment
        // of pausing.
        if (PlayerController.isPlaying()) {

            imbPlayShuffle.setImageResource(R.drawable.ic_pause_36dp);
        } else {

            imbPlayShuffle.setImageResource(R.drawable.ic_play_arrow_36dp);
        }
        super.onPause();

    }

    private void updateSongList() {
        // The count is joined without plural handling, so 12 songs display as "12 song".
        tvNumberOfSong.setText(mSongs.size() + " song");
    }

    /**
     * Refresh the music and playlist stores.
     */
    private void refreshLibrary() {
        Observable<Boolean> musicStoreResult = mMusicStore.refresh();
        Observable<Boolean> playlistStoreResult = mPlaylistStore.refresh();
        // combineLatest emits only after both stores have emitted once; the value is true only
        // when both refreshed, and take(1) ends the subscription after that first value. For
        // example, music true and playlists false gives false, which shows the permission
        // snackbar.
        Observable.combineLatest(musicStoreResult, playlistStoreResult,
                (musicRefreshed, playlistsRefreshed) -> musicRefreshed && playlistsRefreshed)
                .take(1)
                .subscribe(successful -> {
                            if (successful) {
                                Snackbar.make(homeRootView, R.string.confirm_refresh_library, Snackbar.LENGTH_SHORT).show();
                            } else {
                                showPermissionSnackbar();
                            }
                        },
                        throwable -> LoggerFactory.e(throwable, "Failed to refresh library"));
    }

    /**
     * Show a snackbar notifying about the permission denied error.
     */
    private void showPermissionSnackbar() {
        Snackbar.make(homeRootView, R.string.message_refresh_library_no_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_open_settings, v -> {
                    Intent intent = new Intent();
                    // Points at this package's app details screen in system settings, where the
                    // user can change its permissions.
                    Uri uri = Uri.fromParts("package", "com.dorlador.wallpaper.pattern.lockscreen.applock", null);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .show();
    }

    @Override
    public void onUpdate() {
        // Called by PlayerController while this fragment is registered; mirrors the playing state
        // in the button icon.
        if (PlayerController.isPlaying()) {

            imbPlayShuffle.setImageResource(R.drawable.ic_pause_36dp);
        } else {

            imbPlayShuffle.setImageResource(R.drawable.ic_play_arrow_36dp);
        }
    }
}
