/*
 * One tag string under which music-scan events are posted and received.
 */
package com.dorrivik.zmlm.audio.constants;

/**
 * RxBus标签
 */

public interface RxBusTags {
    String SCAN_MUSIC = "scan_music";
}
