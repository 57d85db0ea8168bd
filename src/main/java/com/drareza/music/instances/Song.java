/*
 * An unchanging record of one library song; every field is set once in the constructor and is only
 * read afterwards.
 */
package com.drareza.music.instances;

/**
 * One song of the device's library, as MediaStore lists it. The duration is in ms.
 */
public class Song {

    private long songId;
    private String songName;
    private String albumName;
    private String artistName;
    private long songDuration;
    /**
     * The path that MusicPlayer passes to MediaPlayer.setDataSource when it loads this song.
     */
    private String location;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public Song(long songId, String songName, String albumName, String artistName, long songDuration, String location) {
        this.songId = songId;
        this.songName = songName;
        this.albumName = albumName;
        this.artistName = artistName;
        this.songDuration = songDuration;
        this.location = location;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * For example, a song of 3 min 30 s returns 210000.
     */
    public long getSongDuration() {
        return songDuration;
    }

    public String getLocation() {
        return location;
    }
}
