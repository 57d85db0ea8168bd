/*
 * Holds the playing song, play state and position for the miniplayer's bound views. setSong
 * replaces the song, loads its artwork at once and notifies every song-derived property.
 * setPlaying refreshes only the toggle icon, and progress lives in an ObservableInt, so position
 * updates need no notifications. Clicks go to PlayerController for play/pause and skip, or start
 * the now playing screen.
 */
package com.drareza.music.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.BR;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.activity.NowPlayingActivity;
import com.drareza.music.data.DataBaseManager;
import com.drareza.music.data.SongMetadata;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;

/**
 * The miniplayer (fragment_miniplayer): art, title, artist and progress of the playing song, with
 * play/pause and skip; a tap opens now playing.
 */
public class MiniplayerViewModel extends BaseObservable {

    private Context mContext;
    private Song mSong;
    private boolean mPlaying;
    /**
     * Decoded when setSong runs, not when the view asks, so getArtwork stays cheap to call.
     */
    private Bitmap mArtwork;
    private ObservableInt mProgress = new ObservableInt();

    public MiniplayerViewModel(Context context) {
        mContext = context;
    }

    public void setSong(Song song) {
        mSong = song;
        // Loading happens before the notifications so the artwork binding reads the new bitmap.
        mArtwork = loadArtwork(song);
        notifyPropertyChanged(BR.songTitle);
        notifyPropertyChanged(BR.songArtist);
        notifyPropertyChanged(BR.songDuration);
        notifyPropertyChanged(BR.artwork);
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        notifyPropertyChanged(BR.togglePlayIcon);
    }

    /**
     * Position in the playing song, in ms.
     */
    public void setProgress(int progress) {
        mProgress.set(progress);
    }

    /**
     * Falls back to the bundled icon when the song is null, has no metadata, or has a null or
     * empty path. It also falls back when the file doesn't decode; for example, a path to a
     * deleted file makes decodeFile return null.
     */
    private Bitmap loadArtwork(Song song) {
        SongMetadata metadata = song == null ? null
                : DataBaseManager.instance(mContext).getSongMetadata(song.getSongId());
        if (metadata != null && metadata.get_uri() != null && metadata.get_uri().length() > 0) {
            Bitmap art = BitmapFactory.decodeFile(metadata.get_uri());
            if (art != null) {
                return art;
            }
        }
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_musicwidget_m_bg_icon);
    }

    @Bindable
    public String getSongTitle() {
        // With no song, the title shows the no-song string, the artist is null and the duration is
        // 0.
        return mSong == null ? mContext.getString(R.string.music_no_song) : mSong.getSongName();
    }

    @Bindable
    public String getSongArtist() {
        return mSong == null ? null : mSong.getArtistName();
    }

    @Bindable
    public int getSongDuration() {
        return mSong == null ? 0 : (int) mSong.getSongDuration();
    }

    @Bindable
    public Bitmap getArtwork() {
        return mArtwork;
    }

    @Bindable
    public Drawable getTogglePlayIcon() {
        // Shows pause while playing and play while paused, so the button shows the action a tap
        // would take.
        return ContextCompat.getDrawable(mContext,
                mPlaying ? R.drawable.ic_pause_36dp : R.drawable.ic_play_arrow_36dp);
    }

    public ObservableInt getProgress() {
        return mProgress;
    }

    public View.OnClickListener onClickMiniplayer() {
        return v -> mContext.startActivity(NowPlayingActivity.newIntent(mContext));
    }

    public View.OnClickListener onClickTogglePlay() {
        return v -> PlayerController.togglePlay();
    }

    public View.OnClickListener onClickSkip() {
        return v -> PlayerController.skip();
    }
}
