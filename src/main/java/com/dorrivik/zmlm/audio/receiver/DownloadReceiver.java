/*
 * Reacts to a broadcast carrying a DownloadManager download id by finding that id in AppCache's
 * download list and reading the entry's music and cover paths. It stops when either path is empty.
 */
package com.dorrivik.zmlm.audio.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrivik.zmlm.audio.AppCache;
import com.dorrivik.zmlm.audio.executor.DownloadMusicInfo;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which is then looked up like any other id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        DownloadMusicInfo musicInfo = AppCache.get().getDownloadList().get(downloadId);
        if (musicInfo != null) {
            String musicPath = musicInfo.getMusicPath();
            String coverPath = musicInfo.getCoverPath();
            if (TextUtils.isEmpty(musicPath) || TextUtils.isEmpty(coverPath)) {
                return;
            }
            File audioFile = new File(musicPath);
            File coverFile = new File(coverPath);
        }
    }
}
