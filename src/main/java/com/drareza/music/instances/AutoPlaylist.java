/*
 * Holds the settings of a rule-based playlist as plain fields with getters and setters; nothing
 * here evaluates the rules or picks songs. chosenBy takes one of the CHOSEN_BY_ constants, and
 * each Rule pairs a FILTER_ constant with a TYPE_ constant and a text value. getRules returns the
 * field itself, so callers change the rules by editing that list.
 */
package com.drareza.music.instances;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist whose songs are the library's songs that match its rules (all of them or any), at
 * most songCap of them when capped, chosen by chosenBy.
 */
public class AutoPlaylist extends Playlist {

    public static final int CHOSEN_BY_RANDOM = 0;
    public static final int CHOSEN_BY_MOST_PLAYED = 1;
    public static final int CHOSEN_BY_LEAST_PLAYED = 2;
    public static final int CHOSEN_BY_TITLE = 3;

    /**
     * Starts true, so a new playlist requires every rule to match.
     */
    private boolean matchAllRules = true;
    private boolean songCountCapped;
    /**
     * Defaults to 25, but a new playlist is uncapped, so the cap takes effect only after
     * setSongCountCapped(true).
     */
    private int songCap = 25;
    /**
     * The setter does not check its value: any int is stored, not only the four constants.
     */
    private int chosenBy = CHOSEN_BY_RANDOM;
    private List<Rule> rules = new ArrayList<>();

    public AutoPlaylist(long playlistId, String playlistName) {
        super(playlistId, playlistName);
    }

    public boolean isMatchAllRules() {
        return matchAllRules;
    }

    public void setMatchAllRules(boolean matchAllRules) {
        this.matchAllRules = matchAllRules;
    }

    public boolean isSongCountCapped() {
        return songCountCapped;
    }

    public void setSongCountCapped(boolean songCountCapped) {
        this.songCountCapped = songCountCapped;
    }

    public int getSongCap() {
        return songCap;
    }

    public void setSongCap(int songCap) {
        this.songCap = songCap;
    }

    public int getChosenBy() {
        return chosenBy;
    }

    public void setChosenBy(int chosenBy) {
        this.chosenBy = chosenBy;
    }

    /**
     * The returned list is the field itself, so adding to it changes this playlist.
     */
    public List<Rule> getRules() {
        return rules;
    }

    /**
     * One rule: a song's field (filter) compared by a type with a value.
     */
    public static class Rule {
        public static final int FILTER_TITLE = 0;
        public static final int FILTER_ARTIST = 1;
        public static final int FILTER_ALBUM = 2;

        public static final int TYPE_CONTAINS = 0;
        public static final int TYPE_EQUALS = 1;
        public static final int TYPE_NOT_EQUALS = 2;

        private int filter;
        private int type;
        private String value = "";

        /**
         * filter and type take the FILTER_ and TYPE_ constants; neither is checked, and value is
         * stored as given.
         */
        public Rule(int filter, int type, String value) {
            this.filter = filter;
            this.type = type;
            this.value = value;
        }

        public int getFilter() {
            return filter;
        }

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
