package com.dorrivik.zmlm.audio.executor;

/**
 * Where a track being downloaded by the system's download manager goes, and its cover.
 */
public class DownloadMusicInfo {
    private final String musicPath;
    private final String coverPath;

    public DownloadMusicInfo(String musicPath, String coverPath) {
        this.musicPath = musicPath;
        this.coverPath = coverPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
