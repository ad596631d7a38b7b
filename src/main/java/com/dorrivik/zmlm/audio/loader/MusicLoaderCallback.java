/*
 * Queries the media store for audio flagged as music, sorted by title, and turns each row into a
 * local Music of type 0 handed to the callback. The LoaderManager drives it: onCreateLoader builds
 * the query and onLoadFinished reads the cursor.
 */
package com.dorrivik.zmlm.audio.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.dorrivik.zmlm.audio.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's music files from its media store and hands them on as local tracks (type 0).
 */
public class MusicLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * onLoadFinished reads these columns by position, 0 to 5, so this order must stay in step with
     * the getString and getLong calls there.
     */
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION};

    private final Context context;
    private final ValueCallback<List<Music>> callback;

    public MusicLoaderCallback(Context context, ValueCallback<List<Music>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows whose IS_MUSIC flag is 0 are left out.
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<Music> list = new ArrayList<>();
        // A null or empty cursor still ends in a call with an empty list, so the receiver always
        // hears back.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Music music = new Music();
                music.setType(0);
                // The row id becomes the musicId by which AudioPlayer.addAndPlay finds the track;
                // the DATA path is what the player opens.
                music.setMusicId(cursor.getString(0));
                music.setTitle(cursor.getString(1));
                music.setArtist(cursor.getString(2));
                music.setAlbum(cursor.getString(3));
                music.setPath(cursor.getString(4));
                music.setDuration(cursor.getLong(5));
                list.add(music);
            } while (cursor.moveToNext());
        }
        callback.onReceiveValue(list);
    }

    /**
     * Nothing to release, as no cursor is kept beyond onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
