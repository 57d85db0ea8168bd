/*
 * A mutable playlist record: the id is fixed at construction, the name can change, and the song id
 * list starts empty and is handed out directly for editing.
 */
package com.drareza.music.instances;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist the user made: a name and its songs' ids, in order.
 */
public class Playlist {

    private long playlistId;
    private String playlistName;
    private List<Long> songIds = new ArrayList<>();

    public Playlist(long playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * Returns the field itself, so callers add or remove ids on it directly.
     */
    public List<Long> getSongIds() {
        return songIds;
    }
}
