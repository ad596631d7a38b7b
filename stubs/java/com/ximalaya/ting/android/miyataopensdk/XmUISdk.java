package com.ximalaya.ting.android.miyataopensdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the audio platform's UI SDK (a host program's player that is not rebuilt here):
 * opening one of its albums or tracks only says which one it would open.
 */
public class XmUISdk {
    private static final XmUISdk INSTANCE = new XmUISdk();

    public static XmUISdk getInstance() {
        return INSTANCE;
    }

    public void startAlbum(Context context, String albumId) {
        Toast.makeText(context, "album " + albumId, Toast.LENGTH_SHORT).show();
    }

    public void startTrack(Context context, String trackId) {
        Toast.makeText(context, "track " + trackId, Toast.LENGTH_SHORT).show();
    }
}
