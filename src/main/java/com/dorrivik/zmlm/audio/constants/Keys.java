/*
 * Preference keys for the pager index and the saved offset and position of two lists.
 */
package com.dorrivik.zmlm.audio.constants;

/**
 * SharedPreferences常量
 */

public interface Keys {
    String VIEW_PAGER_INDEX = "view_pager_index";
    String LOCAL_MUSIC_OFFSET = "local_music_offset";
    String LOCAL_MUSIC_POSITION = "local_music_position";
    String PLAYLIST_OFFSET = "playlist_offset";
    String PLAYLIST_POSITION = "playlist_position";
}
