/*
 * Keys for intent extras; sender and receiver must use the same string to match.
 */
package com.dorrivik.zmlm.audio.constants;

/**
 * 广播、Activity、Service间通信携带的Extra
 */

public interface Extras {
    String EXTRA_NOTIFICATION = "example.music.notification";
    String MUSIC = "music";
    String MUSIC_LIST_TYPE = "music_list_type";
    String TING_UID = "ting_uid";
}
