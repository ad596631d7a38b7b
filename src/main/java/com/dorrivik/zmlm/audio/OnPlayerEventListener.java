/*
 * Callbacks for player state: start, pause, progress, track change and buffering percentage.
 */
package com.dorrivik.zmlm.audio;

import com.dorrivik.zmlm.audio.model.Music;

/**
 * 播放器播放状态接口
 */
public interface OnPlayerEventListener {
    void onPlayerStart();

    void onPlayerPause();

    void onPublish(int progress);

    void onChange(Music music);

    void onBufferingUpdate(int percent);
}
