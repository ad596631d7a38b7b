package com.dorrivik.zmlm.audio;

import android.util.LongSparseArray;

import com.dorrivik.zmlm.audio.executor.DownloadMusicInfo;
import com.dorrivik.zmlm.audio.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player shares between screens: the play list, and the downloads under way by id.
 */
public class AppCache {

    private static final AppCache INSTANCE = new AppCache();

    private final List<Music> localMusicList = new ArrayList<>();
    private final LongSparseArray<DownloadMusicInfo> downloadList = new LongSparseArray<>();

    public static AppCache get() {
        return INSTANCE;
    }

    /** The play list, in the order the player steps through it. */
    public List<Music> getLocalMusicList() {
        return localMusicList;
    }

    public LongSparseArray<DownloadMusicInfo> getDownloadList() {
        return downloadList;
    }
}
