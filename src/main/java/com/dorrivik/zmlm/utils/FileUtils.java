package com.dorrivik.zmlm.utils;

import android.text.TextUtils;

public class FileUtils {

    /** The artist and the album of a local track as one line, "artist - album"; either may be missing. */
    public static String getArtistAndAlbum(String artist, String album) {
        if (TextUtils.isEmpty(artist)) {
            return TextUtils.isEmpty(album) ? "" : album;
        }
        return TextUtils.isEmpty(album) ? artist : artist + " - " + album;
    }
}
