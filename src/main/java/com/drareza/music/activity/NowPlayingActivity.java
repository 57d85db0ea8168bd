/*
 * Follows the player while resumed: the activity registers as PlayerController's update listener
 * in onResume and unregisters in onPause. Each onUpdate sets the song, play state and like button,
 * redraws the queue, and restarts a one-second position ticker that keeps reposting itself only
 * while playing. Shuffle and repeat toggle preferences; shuffle also resets the queue at the
 * current position. The like button flips a flag in the song's database metadata, creating the
 * record when it is missing.
 */
package com.drareza.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongQueueBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingControlPanelBinding;
import com.drareza.music.data.DataBaseManager;
import com.drareza.music.data.SongMetadata;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.dialog.RateSongDialog;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.drareza.music.viewmodel.NowPlayingControllerViewModel;
import com.drareza.music.viewmodel.QueueSongViewModel;
import com.telvero.MyApplication;

import javax.inject.Inject;

/**
 * Now playing: the queue, with the playing song marked, above the song's details, the controls and
 * the scrubber. Everything follows the player while the screen is resumed.
 */
public class NowPlayingActivity extends BaseActivity implements PlayerController.UpdateListener {

    /**
     * Milliseconds between position updates, so the scrubber moves once a second.
     */
    private static final long POSITION_INTERVAL = 1000;

    @Inject
    PreferencesStore mPrefStore;

    private ViewNowPlayingControlPanelBinding mControlPanel;
    private NowPlayingControllerViewModel mViewModel;
    private RecyclerView.Adapter<QueueViewHolder> mQueueAdapter;
    /**
     * Bound to the thread that builds the activity, the main thread, so the ticker can touch
     * views.
     */
    private Handler mHandler = new Handler();
    /**
     * Reposts itself only while playing; once playback stops the chain ends until onUpdate runs it
     * again.
     */
    private Runnable mPositionUpdate = new Runnable() {
        @Override
        public void run() {
            mViewModel.setCurrentPosition(PlayerController.getCurrentPosition());
            if (PlayerController.isPlaying()) {
                mHandler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, NowPlayingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getComponent(this).inject(this);
        setContentView(R.layout.activity_now_playing);

        mControlPanel = ViewNowPlayingControlPanelBinding.inflate(getLayoutInflater(),
                findViewById(R.id.now_playing_control_panel), true);
        mViewModel = new NowPlayingControllerViewModel(this);
        mControlPanel.setViewModel(mViewModel);
        // The rate dialog opens only when a song is loaded.
        mControlPanel.playerDetails.songRate.setOnClickListener(v -> {
            if (PlayerController.getNowPlaying() != null) {
                new RateSongDialog(this, PlayerController.getNowPlaying()).show();
            }
        });
        // Shuffle reorders the queue as a new one is, with the playing song first.
        mControlPanel.playerControls.shuffleButton.setSelected(mPrefStore.isShuffled());
        mControlPanel.playerControls.shuffleButton.setOnClickListener(v -> {
            mPrefStore.toggleShuffle();
            // The selected state is read back from the stored preference, so the button shows what
            // was saved.
            v.setSelected(mPrefStore.isShuffled());
            PlayerController.setQueue(PlayerController.getQueue(), PlayerController.getQueuePosition());
        });
        mControlPanel.playerControls.repeatButton.setSelected(mPrefStore.isRepeat());
        mControlPanel.playerControls.repeatButton.setOnClickListener(v -> {
            mPrefStore.toggleRepeat();
            // Repeat only changes the preference; the queue is left as it is.
            v.setSelected(mPrefStore.isRepeat());
        });
        mControlPanel.playerDetails.songLike.setOnClickListener(v -> {
            Song song = PlayerController.getNowPlaying();
            if (song != null) {
                SongMetadata metadata = songMetadata(song);
                // A song with no metadata gets a new record with zero counters, stored before the
                // update below.
                if (metadata == null) {
                    metadata = new SongMetadata(song.getSongId(), null, song.getSongName(), song.getLocation(), 0, 0, 0, 0);
                    DataBaseManager.instance(this).addSongMetadata(metadata);
                }
                // Flips between 0 and 1; any nonzero value counts as liked and becomes 0.
                metadata.setLiked(metadata.getLiked() == 0 ? 1 : 0);
                DataBaseManager.instance(this).updateSongMetadata(metadata);
                v.setSelected(metadata.getLiked() != 0);
            }
        });

        RecyclerView queue = findViewById(R.id.now_playing_queue);
        queue.setLayoutManager(new LinearLayoutManager(this));
        mQueueAdapter = new RecyclerView.Adapter<QueueViewHolder>() {
            @Override
            public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new QueueViewHolder(InstanceSongQueueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(QueueViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                // Read live from the player, so the count follows queue changes after each notify.
                return PlayerController.getQueue().size();
            }
        };
        queue.setAdapter(mQueueAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerController.registerUpdateListener(this);
        // Run once at once so the screen shows changes made while it was paused.
        onUpdate();
    }

    @Override
    protected void onPause() {
        PlayerController.unregisterUpdateListener(this);
        // Stops the ticker so no position update runs after the screen leaves the foreground.
        mHandler.removeCallbacks(mPositionUpdate);
        super.onPause();
    }

    @Override
    public void onUpdate() {
        mViewModel.setSong(PlayerController.getNowPlaying());
        mViewModel.setPlaying(PlayerController.isPlaying());
        SongMetadata metadata = songMetadata(PlayerController.getNowPlaying());
        mControlPanel.playerDetails.songLike.setSelected(metadata != null && metadata.getLiked() != 0);
        // Redraws every queue row so the playing mark moves to the new song.
        mQueueAdapter.notifyDataSetChanged();
        // Pending runs are dropped first so only one ticker chain exists; running it now sets the
        // position at once.
        mHandler.removeCallbacks(mPositionUpdate);
        mPositionUpdate.run();
    }

    private SongMetadata songMetadata(Song song) {
        // A null song yields null without touching the database.
        return song == null ? null : DataBaseManager.instance(this).getSongMetadata(song.getSongId());
    }

    private class QueueViewHolder extends RecyclerView.ViewHolder {
        private InstanceSongQueueBinding mBinding;

        QueueViewHolder(InstanceSongQueueBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind(int position) {
            // Each row gets a view model over the whole queue and its own index.
            QueueSongViewModel viewModel = new QueueSongViewModel(NowPlayingActivity.this,
                    getSupportFragmentManager(), PlayerController.getQueue());
            viewModel.setIndex(position);
            mBinding.setViewModel(viewModel);
            mBinding.executePendingBindings();
        }
    }
}
