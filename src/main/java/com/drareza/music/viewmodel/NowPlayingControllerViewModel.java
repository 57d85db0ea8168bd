/*
 * Drives the now playing controls from the song, play state and position it is given, and sends
 * taps to PlayerController. It keeps two positions: mCurrentPosition always follows playback for
 * the time label, while mSeekbarPosition follows playback only until the user starts dragging,
 * then follows the finger. Starting a drag pops in the thumb and hides the position label.
 * Releasing seeks the player to the dragged point and restores both. The static helpers apply a
 * fractional left margin and attach the seek listener.
 */
package com.drareza.music.viewmodel;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.SeekBar;

import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.ThemeStore;
import com.drareza.music.dialog.AppendPlaylistDialogFragment;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.telvero.MyApplication;

import javax.inject.Inject;

/**
 * The now playing controls (view_now_playing_control_panel and its details, controls and
 * scrubber): the song's details, play/pause, skip and back, and the seek bar with a thumb that
 * shows the time while the user drags it.
 */
public class NowPlayingControllerViewModel extends BaseObservable {

    private static final String TAG_APPEND_PLAYLIST = "NowPlaying.AppendPlaylist";

    /**
     * Set by the component injection in the constructor; mThemeStore supplies the accent tint for
     * the seek bar thumb.
     */
    @Inject
    MusicStore mMusicStore;
    @Inject
    ThemeStore mThemeStore;

    private AppCompatActivity mActivity;
    private Song mSong;
    private boolean mPlaying;
    /**
     * True from the start of a touch on the seek bar until its release. It freezes
     * mSeekbarPosition against playback updates and swaps the thumb with the position label.
     */
    private boolean mUserTouchingProgressBar;
    private boolean mVolumeVisible;
    /**
     * Non-null only while a drag is in progress, so the binding starts the thumb's animation on
     * touch and clears it on release.
     */
    private Animation mSeekBarThumbAnimation;
    private ObservableInt mCurrentPosition = new ObservableInt();
    private ObservableInt mSeekbarPosition = new ObservableInt();

    public NowPlayingControllerViewModel(AppCompatActivity activity) {
        mActivity = activity;
        // Injection must run here, before any getter such as getSeekBarHeadTint reads a store.
        MyApplication.getComponent(activity).inject(this);
    }

    public void setSong(Song song) {
        mSong = song;
        notifyPropertyChanged(BR.songTitle);
        notifyPropertyChanged(BR.artistName);
        notifyPropertyChanged(BR.albumName);
        notifyPropertyChanged(BR.songDuration);
        // The seek bar is enabled only while a song is set, so it is refreshed along with the
        // song.
        notifyPropertyChanged(BR.seekbarEnabled);
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        notifyPropertyChanged(BR.togglePlayIcon);
    }

    /**
     * Position in the song, in ms. The seek bar keeps still while the user drags it.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition.set(position);
        if (!mUserTouchingProgressBar) {
            mSeekbarPosition.set(position);
        }
    }

    @Bindable
    public String getSongTitle() {
        return mSong == null ? mActivity.getString(R.string.music_no_song) : mSong.getSongName();
    }

    @Bindable
    public String getArtistName() {
        return mSong == null ? null : mSong.getArtistName();
    }

    @Bindable
    public String getAlbumName() {
        return mSong == null ? null : mSong.getAlbumName();
    }

    @Bindable
    public int getVolumeVisible() {
        return mVolumeVisible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public Drawable getTogglePlayIcon() {
        return ContextCompat.getDrawable(mActivity,
                mPlaying ? R.drawable.ic_pause_36dp : R.drawable.ic_play_arrow_36dp);
    }

    @Bindable
    public int getSongDuration() {
        return mSong == null ? 0 : (int) mSong.getSongDuration();
    }

    @Bindable
    public boolean getSeekbarEnabled() {
        return mSong != null;
    }

    public ObservableInt getCurrentPosition() {
        return mCurrentPosition;
    }

    public ObservableInt getSeekBarPosition() {
        return mSeekbarPosition;
    }

    @Bindable
    public int getPositionVisibility() {
        return mUserTouchingProgressBar ? View.INVISIBLE : View.VISIBLE;
    }

    @Bindable
    public int getSeekBarHeadVisibility() {
        return mUserTouchingProgressBar ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * How far along the bar the thumb sits, from 0 to 1.
     */
    @Bindable
    public float getSeekBarHeadMarginLeft() {
        // Example: a 200000 ms song dragged to 50000 ms gives 0.25. A zero duration, as with no
        // song, gives 0 instead of dividing by zero.
        int duration = getSongDuration();
        return duration == 0 ? 0 : (float) mSeekbarPosition.get() / duration;
    }

    @Bindable
    public Animation getSeekBarHeadAnimation() {
        return mSeekBarThumbAnimation;
    }

    public int getSeekBarHeadTint() {
        return mThemeStore.getAccentColor();
    }

    public View.OnClickListener onShowVolumeClick() {
        return v -> {
            // Each tap flips the flag, and the bound volume view switches between VISIBLE and
            // GONE.
            mVolumeVisible = !mVolumeVisible;
            notifyPropertyChanged(BR.volumeVisible);
        };
    }

    public View.OnClickListener onSongEqualizerClick() {
        return v -> {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // resolveActivity returns null when no installed app shows an audio effect panel, so
            // the tap does nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivity(intent);
            }
        };
    }

    public View.OnClickListener onMoreInfoClick() {
        return v -> {
            // With no song, taps on more info and on add-to-playlist are ignored.
            if (mSong != null) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(mSong.getSongName())
                        .setMessage(mSong.getArtistName() + "\n" + mSong.getAlbumName() + "\n" + mSong.getLocation())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        };
    }

    public View.OnClickListener onAddToAlbumClick() {
        return v -> {
            if (mSong != null) {
                AppendPlaylistDialogFragment.newInstance(mSong)
                        .show(mActivity.getSupportFragmentManager(), TAG_APPEND_PLAYLIST);
            }
        };
    }

    public View.OnClickListener onTogglePlayClick() {
        return v -> PlayerController.togglePlay();
    }

    public View.OnClickListener onSkipNextClick() {
        return v -> PlayerController.skip();
    }

    public View.OnClickListener onSkipBackClick() {
        return v -> PlayerController.previous();
    }

    public SeekBar.OnSeekBarChangeListener onSeek() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the bar position; progress that the binding sets from
                // mSeekbarPosition is ignored here.
                if (fromUser) {
                    mSeekbarPosition.set(progress);
                    // The thumb's margin depends on mSeekbarPosition, so it is refreshed on every
                    // drag step to follow the finger.
                    notifyPropertyChanged(BR.seekBarHeadMarginLeft);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUserTouchingProgressBar = true;
                // Scales the thumb from nothing to full size over 200 ms, anchored at its
                // horizontal centre and bottom edge.
                mSeekBarThumbAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                mSeekBarThumbAnimation.setDuration(200);
                notifyPropertyChanged(BR.seekBarHeadAnimation);
                notifyPropertyChanged(BR.seekBarHeadVisibility);
                notifyPropertyChanged(BR.positionVisibility);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mUserTouchingProgressBar = false;
                mSeekBarThumbAnimation = null;
                // The player seeks to the released position. mCurrentPosition is set at once so
                // the time label doesn't show the old time until the next position update.
                PlayerController.seek(seekBar.getProgress());
                mCurrentPosition.set(seekBar.getProgress());
                notifyPropertyChanged(BR.seekBarHeadAnimation);
                notifyPropertyChanged(BR.seekBarHeadVisibility);
                notifyPropertyChanged(BR.positionVisibility);
            }
        };
    }

    /**
     * Places a view at a fraction (0 to 1) of its parent's width.
     */
    public static void bindPercentMarginLeft(View view, float percent) {
        // A view not yet attached to a parent is left unchanged.
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The margin spans the parent's width less the view's own, so at 1 the view's right edge
        // meets the parent's. For example, a 1000 px parent, a 40 px view and 0.25 give 240 px.
        // Before layout both widths read 0, giving a margin of 0.
        params.leftMargin = (int) ((parent.getWidth() - view.getWidth()) * percent);
        view.setLayoutParams(params);
    }

    public static void bindOnSeekListener(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        // SeekBar holds only one change listener, so this replaces any listener already set.
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
