/*
 * Shows either the library or one open playlist by switching the visibility of two containers,
 * with mOpenPlaylist holding the playlist on screen. The playlist rows are rebuilt from each
 * PlaylistStore emission. Opening a playlist shows the rules editor only for an auto playlist and
 * subscribes to that playlist's songs, dropping any earlier song subscription. Rule edits change
 * the open auto playlist's rule list in memory, and they reach the store only when Save is pressed
 * and the name validates. Back closes the playlist before it leaves the screen.
 */
package com.drareza.music.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRuleBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRulesHeaderBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongDragBinding;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlaylistStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.dialog.CreatePlaylistDialogFragment;
import com.drareza.music.fragments.HomeFragment;
import com.drareza.music.fragments.MiniplayerFragment;
import com.drareza.music.fragments.SongFragment;
import com.drareza.music.instances.AutoPlaylist;
import com.drareza.music.instances.Playlist;
import com.drareza.music.instances.Song;
import com.drareza.music.viewmodel.PlaylistSongViewModel;
import com.drareza.music.viewmodel.RuleHeaderViewModel;
import com.drareza.music.viewmodel.RuleViewModel;
import com.telvero.MyApplication;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The music library: the home header, the playlists, the songs and the miniplayer. A playlist
 * opens in place of the library with its songs; an auto playlist also shows its rules editor.
 */
public class LibraryActivity extends BaseActivity {

    private static final String TAG_CREATE_PLAYLIST = "LibraryActivity.CreatePlaylist";

    @Inject
    MusicStore mMusicStore;
    @Inject
    PlaylistStore mPlaylistStore;
    @Inject
    PreferencesStore mPrefStore;

    private ViewGroup mPlaylistsView;
    private View mLibraryView;
    private View mPlaylistView;
    private ViewGroup mRulesView;
    private List<Song> mPlaylistSongs = new ArrayList<>();
    private Playlist mOpenPlaylist;
    private RuleHeaderViewModel mRuleHeaderViewModel;
    private rx.Subscription mPlaylistSongsSubscription;
    private RecyclerView.Adapter<PlaylistSongViewHolder> mPlaylistSongsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity already injected its own fields, so this fills this class's store fields;
        // it must run before any listener below touches mPlaylistStore.
        MyApplication.getComponent(this).inject(this);
        setContentView(R.layout.activity_library);
        Utils.askStoragePermission(this);
        // Fragments are added only on first creation, because on re-creation the fragment manager
        // restores them and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.library_home, new HomeFragment())
                    .add(R.id.library_songs, new SongFragment())
                    .add(R.id.library_miniplayer, new MiniplayerFragment())
                    .commit();
        }
        mPlaylistsView = findViewById(R.id.library_playlists);
        mLibraryView = findViewById(R.id.library_main);
        mPlaylistView = findViewById(R.id.library_playlist);
        mRulesView = findViewById(R.id.playlist_rules);
        findViewById(R.id.library_new_playlist).setOnClickListener(v ->
                CreatePlaylistDialogFragment.newInstance(null).show(getSupportFragmentManager(), TAG_CREATE_PLAYLIST));
        // The new auto playlist starts with one empty title rule and is only in memory;
        // PlaylistStore lists it only after Save calls saveAutoPlaylist.
        findViewById(R.id.library_new_auto_playlist).setOnClickListener(v ->
                openPlaylist(mPlaylistStore.makeAutoPlaylist("")));
        // This button sits in the rules editor, which is shown only for an auto playlist, so the
        // cast relies on that; the new rule is appended and every rule row is rebuilt.
        findViewById(R.id.playlist_add_rule).setOnClickListener(v -> {
            ((AutoPlaylist) mOpenPlaylist).getRules().add(new AutoPlaylist.Rule(
                    AutoPlaylist.Rule.FILTER_TITLE, AutoPlaylist.Rule.TYPE_CONTAINS, ""));
            showRules();
        });
        // saveAutoPlaylist replaces a stored playlist with the same id or appends it, and its save
        // emits the list so showPlaylists redraws; the songs are then re-read so the edited rules
        // apply at once.
        findViewById(R.id.playlist_save).setOnClickListener(v -> {
            if (mRuleHeaderViewModel.validateName()) {
                mPlaylistStore.saveAutoPlaylist((AutoPlaylist) mOpenPlaylist);
                showPlaylistSongs();
            }
        });

        RecyclerView songs = findViewById(R.id.playlist_songs);
        songs.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads mPlaylistSongs on every call, so replacing that list and notifying is
        // enough to redraw.
        mPlaylistSongsAdapter = new RecyclerView.Adapter<PlaylistSongViewHolder>() {
            @Override
            public PlaylistSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PlaylistSongViewHolder(InstanceSongDragBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(PlaylistSongViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return mPlaylistSongs.size();
            }
        };
        songs.setAdapter(mPlaylistSongsAdapter);
        // bindToLifecycle ends the subscription with the activity; each emitted list rebuilds all
        // playlist rows.
        mPlaylistStore.getPlaylists()
                .compose(this.<List<Playlist>>bindToLifecycle())
                .subscribe(this::showPlaylists, throwable -> LoggerFactory.e(throwable, "Failed to get playlists"));
    }

    /**
     * The answer to the storage request: the stores read the library again (MusicStore reads the
     * songs only when the permission is granted).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Utils.REQUEST_STORAGE_PERMISSION) {
            // MusicStore pushes its new song list to every subscriber, including the open
            // playlist's song subscription.
            mMusicStore.refresh();
            mPlaylistStore.refresh();
        }
    }

    /**
     * Clears and inflates one row per playlist; each click listener captures its own playlist
     * object, so it opens exactly that one.
     */
    private void showPlaylists(List<Playlist> playlists) {
        mPlaylistsView.removeAllViews();
        for (Playlist playlist : playlists) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.instance_playlist, mPlaylistsView, false);
            row.setText(playlist.getPlaylistName());
            row.setOnClickListener(v -> openPlaylist(playlist));
            mPlaylistsView.addView(row);
        }
    }

    private void openPlaylist(Playlist playlist) {
        mOpenPlaylist = playlist;
        mLibraryView.setVisibility(View.GONE);
        mPlaylistView.setVisibility(View.VISIBLE);
        boolean auto = playlist instanceof AutoPlaylist;
        // Ordinary playlists hide the whole editor, so the rule buttons cannot be reached for
        // them.
        findViewById(R.id.playlist_rules_editor).setVisibility(auto ? View.VISIBLE : View.GONE);
        if (auto) {
            ViewGroup header = findViewById(R.id.playlist_rules_header);
            header.removeAllViews();
            // The header is rebuilt on each open so it binds to the new playlist instead of
            // stacking a second header.
            InstanceRulesHeaderBinding binding = InstanceRulesHeaderBinding.inflate(getLayoutInflater(), header, true);
            binding.playlistChosenBy.setAdapter(ArrayAdapter.createFromResource(this, R.array.music_chosen_by,
                    android.R.layout.simple_spinner_dropdown_item));
            // Kept in a field so the Save button can validate the name of the playlist currently
            // open.
            mRuleHeaderViewModel = new RuleHeaderViewModel(this, (AutoPlaylist) playlist);
            binding.setViewModel(mRuleHeaderViewModel);
            showRules();
        }
        showPlaylistSongs();
    }

    /**
     * Rebuilds every rule row from the open auto playlist; each row's callback removes its rule
     * from the list and rebuilds again so the rows match the list.
     */
    private void showRules() {
        mRulesView.removeAllViews();
        for (AutoPlaylist.Rule rule : ((AutoPlaylist) mOpenPlaylist).getRules()) {
            InstanceRuleBinding binding = InstanceRuleBinding.inflate(getLayoutInflater(), mRulesView, true);
            binding.setViewModel(new RuleViewModel(this, rule, removed -> {
                ((AutoPlaylist) mOpenPlaylist).getRules().remove(removed);
                showRules();
            }));
        }
    }

    private void showPlaylistSongs() {
        // The earlier subscription is cancelled so an older playlist's songs cannot overwrite the
        // newly opened one's.
        if (mPlaylistSongsSubscription != null) {
            mPlaylistSongsSubscription.unsubscribe();
        }
        mPlaylistSongsSubscription = mPlaylistStore.getSongs(mOpenPlaylist)
                .compose(this.<List<Song>>bindToLifecycle())
                .subscribe(songs -> {
                    // The list is replaced rather than copied into; the adapter counts and binds
                    // from this field.
                    mPlaylistSongs = songs;
                    mPlaylistSongsAdapter.notifyDataSetChanged();
                }, throwable -> LoggerFactory.e(throwable, "Failed to get playlist songs"));
    }

    @Override
    public void onBackPressed() {
        // While a playlist is shown, Back only returns to the library and forgets the open
        // playlist.
        if (mPlaylistView.getVisibility() == View.VISIBLE) {
            mPlaylistView.setVisibility(View.GONE);
            mLibraryView.setVisibility(View.VISIBLE);
            mOpenPlaylist = null;
        } else {
            super.onBackPressed();
        }
    }

    private class PlaylistSongViewHolder extends RecyclerView.ViewHolder {
        private InstanceSongDragBinding mBinding;

        PlaylistSongViewHolder(InstanceSongDragBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        /**
         * A new view model is made on each bind with the whole song list and this row's position.
         */
        void bind(int position) {
            PlaylistSongViewModel viewModel = new PlaylistSongViewModel(LibraryActivity.this,
                    getSupportFragmentManager(), mPlaylistSongs, index -> {
                        // Removal by index is offered only for ordinary playlists, since an auto
                        // playlist's songs come from its rules; after removing, the songs are read
                        // again so the rows match.
                        if (!(mOpenPlaylist instanceof AutoPlaylist)) {
                            mPlaylistStore.removeFromPlaylist(mOpenPlaylist, index);
                            showPlaylistSongs();
                        }
                    });
            viewModel.setIndex(position);
            mBinding.setViewModel(viewModel);
            // Applies the binding now, so a recycled row does not show the previous song for a
            // frame.
            mBinding.executePendingBindings();
        }
    }
}
