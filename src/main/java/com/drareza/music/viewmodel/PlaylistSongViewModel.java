package com.drareza.music.viewmodel;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.drareza.music.instances.Song;

import java.util.List;

/**
 * One song of a playlist (instance_song_drag): tapping plays the playlist from it, the menu
 * button takes it out of the playlist.
 */
public class PlaylistSongViewModel extends SongViewModel {

    private OnRemoveListener mRemoveListener;

    public interface OnRemoveListener {
        void onRemove(int index);
    }

    public PlaylistSongViewModel(Context context, FragmentManager fragmentManager, List<Song> songs,
                                 OnRemoveListener removeListener) {
        super(context, fragmentManager, songs);
        mRemoveListener = removeListener;
    }

    @Override
    public View.OnClickListener onClickMenu() {
        return v -> mRemoveListener.onRemove(getIndex());
    }
}
