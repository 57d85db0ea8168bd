package com.drareza.music.viewmodel;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;

import java.util.List;

/**
 * One row of the now playing queue (instance_song_queue): the playing song is marked, tapping a
 * row moves the player there.
 */
public class QueueSongViewModel extends SongViewModel {

    public QueueSongViewModel(Context context, FragmentManager fragmentManager, List<Song> songs) {
        super(context, fragmentManager, songs);
    }

    public int getNowPlayingIndicatorVisibility() {
        return PlayerController.getQueuePosition() == getIndex() ? View.VISIBLE : View.GONE;
    }

    @Override
    public View.OnClickListener onClickSong() {
        return v -> PlayerController.changeSong(getIndex());
    }
}
