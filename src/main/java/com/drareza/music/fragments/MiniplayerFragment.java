/*
 * Feeds a MiniplayerViewModel from PlayerController. It listens for updates between onResume and
 * onPause, and on each update sets the song and play state and restarts a progress loop on
 * mHandler. The loop posts itself again every PROGRESS_INTERVAL only while playing, so a paused
 * player gets one progress value and then the loop stops.
 */
package com.drareza.music.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.FragmentMiniplayerBinding;
import com.drareza.music.data.store.ThemeStore;
import com.drareza.music.player.PlayerController;
import com.drareza.music.viewmodel.MiniplayerViewModel;
import com.telvero.MyApplication;

import javax.inject.Inject;

/**
 * The miniplayer at the bottom of the library. It follows the player while resumed and moves its
 * progress bar once a second while music plays.
 */
public class MiniplayerFragment extends BaseFragment implements PlayerController.UpdateListener {

    /**
     * Milliseconds between progress reads.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    @Inject
    ThemeStore mThemeStore;

    private FragmentMiniplayerBinding mBinding;
    private MiniplayerViewModel mViewModel;
    private Handler mHandler = new Handler();
    /**
     * Each run sets the progress once; when playback is not running, the chain ends until the next
     * onUpdate starts it again.
     */
    private Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            mViewModel.setProgress(PlayerController.getCurrentPosition());
            if (PlayerController.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getComponent(this).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMiniplayerBinding.inflate(inflater, container, false);
        mViewModel = new MiniplayerViewModel(getContext());
        mBinding.setViewModel(mViewModel);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerController.registerUpdateListener(this);
        // Called directly so the view shows the current state without waiting for the next player
        // change.
        onUpdate();
    }

    @Override
    public void onPause() {
        PlayerController.unregisterUpdateListener(this);
        // Stops the loop, since no update will restart or end it while this fragment is
        // unregistered.
        mHandler.removeCallbacks(mProgressUpdate);
        super.onPause();
    }

    @Override
    public void onUpdate() {
        mViewModel.setSong(PlayerController.getNowPlaying());
        mViewModel.setPlaying(PlayerController.isPlaying());
        // Removing any pending run first keeps at most one loop going; without it, each update
        // would add another chain of ticks.
        mHandler.removeCallbacks(mProgressUpdate);
        mProgressUpdate.run();
    }
}
