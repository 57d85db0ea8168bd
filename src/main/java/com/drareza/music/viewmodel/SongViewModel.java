/*
 * Backs one row of a song list shown through data binding: the row's index into a list shared by
 * all rows picks the song whose title and artist–album detail it shows. Tapping the row hands the
 * whole list and the index to PlayerController and then starts playback. The menu button opens a
 * dialog that adds the song to a playlist. One instance can serve different rows by calling
 * setIndex, which re-notifies every bound property so the row redraws.
 */
package com.drareza.music.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.dialog.AppendPlaylistDialogFragment;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.telvero.MyApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * One row of a song list (instance_song): tapping it plays the list from that song, its menu
 * button adds the song to a playlist.
 */
public class SongViewModel extends BaseObservable {

    private static final String TAG_APPEND_PLAYLIST = "SongViewModel.AppendPlaylist";

    @Inject
    MusicStore mMusicStore;
    @Inject
    PreferencesStore mPrefStore;

    protected Context mContext;
    private FragmentManager mFragmentManager;
    private List<Song> mSongList;
    private int mIndex;
    private ObservableField<Drawable> mArtistImage = new ObservableField<>();

    public SongViewModel(Context context, FragmentManager fragmentManager, List<Song> songs) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mSongList = songs;
        // Fields marked @Inject stay null until this call returns, so nothing earlier in the
        // constructor may use the stores.
        MyApplication.getComponent(context).inject(this);
        mArtistImage.set(ContextCompat.getDrawable(context, R.drawable.btn_musicwidget_m_bg_icon));
    }

    public void setIndex(int index) {
        mIndex = index;
        notifyChange();
    }

    protected int getIndex() {
        return mIndex;
    }

    protected List<Song> getSongs() {
        return mSongList;
    }

    /**
     * The index is not checked against the list, so an index from setIndex outside the list throws
     * IndexOutOfBoundsException here and in the getters that call this.
     */
    protected Song getReference() {
        return mSongList.get(mIndex);
    }

    public String getTitle() {
        return getReference().getSongName();
    }

    public String getDetail() {
        // For a song with artist "A" and album "B", this gives "A - B".
        return getReference().getArtistName() + " - " + getReference().getAlbumName();
    }

    public ObservableField<Drawable> getArtistImage() {
        return mArtistImage;
    }

    public View.OnClickListener onClickSong() {
        return v -> {
            // The full list is passed with this row's index rather than the single song, and the
            // three calls run in this order on each tap.
            PlayerController.setQueue(mSongList, mIndex);
            PlayerController.begin();
            PlayerController.play();
        };
    }

    public View.OnClickListener onClickMenu() {
        return v -> AppendPlaylistDialogFragment.newInstance(getReference())
                .show(mFragmentManager, TAG_APPEND_PLAYLIST);
    }
}
