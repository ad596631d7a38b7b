/*
 * Holds one track's fields for the player: musicId identifies it in the play list, path is the
 * source MediaPlayer opens, and the other fields feed the display. Serializable, so a track can
 * travel in a Bundle or Intent.
 */
package com.dorrivik.zmlm.audio.model;

import java.io.Serializable;

/**
 * One audio track: a file on the device (type 0) or an episode on the server (type 1).
 */
public class Music implements Serializable {
    /**
     * AudioPlayer.addAndPlay compares it with equals, so it should be set and unique for each
     * track in the play list.
     */
    private String musicId;
    private int type;
    private String title;
    private String artist;
    private String album;
    /**
     * Passed unchanged to MediaPlayer.setDataSource, so it may be a file path or a URL.
     */
    private String path;
    private String coverPath;
    private long duration;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
