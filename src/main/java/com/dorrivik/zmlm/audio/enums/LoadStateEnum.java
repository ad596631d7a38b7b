/*
 * Three load states: in progress, succeeded or failed.
 */
package com.dorrivik.zmlm.audio.enums;

/**
 * 歌单加载状态
 */

public enum LoadStateEnum {
    LOADING, LOAD_SUCCESS, LOAD_FAIL
}
