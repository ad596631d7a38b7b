/*
 * Distinct integer request codes 0 to 2, telling result callbacks apart.
 */
package com.dorrivik.zmlm.audio.constants;

/**
 * 请求码
 */

public interface RequestCode {
    int REQUEST_WRITE_SETTINGS = 0;
    int REQUEST_ALBUM = 1;
    int REQUEST_CORP = 2;
}
