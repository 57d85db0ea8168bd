/*
 * Holds one song's row from the song_meta table as plain mutable fields. DataBaseManager reads
 * each getter into a column when inserting or updating, and builds an instance with the
 * eight-argument constructor when reading a row back. No field is checked or bounded here.
 */
package com.drareza.music.data;

public class SongMetadata {

    private long _id;
    private String _artUri;
    private String _songName;
    private String _location;

    private long play_count;
    private long play_skip;
    private int rating;
    private int liked;

    /**
     * Leaves the id and counters at 0 and the strings null until the setters fill them.
     */
    public SongMetadata() {

    }

    /**
     * The art URI comes before the song name, and getSongMetadata passes its columns in that
     * order.
     */
    public SongMetadata(long _id, String _artUri, String _songName, String _location, long play_count, long play_skip, int rating, int liked) {
        this._id = _id;
        this._artUri = _artUri;
        this._songName = _songName;
        this._location = _location;

        this.play_count = play_count;
        this.play_skip = play_skip;
        this.rating = rating;
        this.liked = liked;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * The uri accessors read and write _artUri, which DataBaseManager stores in the song_art_uri
     * column.
     */
    public String get_uri() {
        return _artUri;
    }

    public void set_uri(String _uri) {
        this._artUri = _uri;
    }

    public String get_songName() {
        return _songName;
    }

    public void set_songName(String _songName) {
        this._songName = _songName;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public long getPlay_count() {
        return play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public long getPlay_skip() {
        return play_skip;
    }

    public void setPlay_skip(long play_skip) {
        this.play_skip = play_skip;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    @Override
    public String toString() {
        // Only the id and the text fields appear, so the DataBaseManager log lines show no counts,
        // rating or liked value.
        return "SongMetadata{" +
                "_id=" + _id +
                ", _artUri='" + _artUri + '\'' +
                ", _songName='" + _songName + '\'' +
                ", _location='" + _location + '\'' +
                '}';
    }
}
