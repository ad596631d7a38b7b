/*
 * String constants for intent actions: an app stop action and volume changes.
 */
package com.dorrivik.zmlm.audio.constants;

public interface Actions {
    String ACTION_STOP = "example.music.ACTION_STOP";
    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
}
