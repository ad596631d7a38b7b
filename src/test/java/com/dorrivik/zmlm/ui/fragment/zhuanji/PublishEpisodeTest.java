/*
 * Two tests add an episode to album 1 as user 5. One registers DeviceMusic for MediaStore so that
 * UploadAudioFra lists one song, picks it and waits for its upload. The other records in LuYinFra,
 * with a tone file written to luyin.m4a in the cache folder. Both finish in nameAndSave, which
 * checks that the naming screen refuses a blank name and that the saved albumItems row holds the
 * expected album, duration, number and uploaded audio path.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** An episode added to album 1 by its creator: a song of the device uploaded, or a recording. */
@RunWith(RobolectricTestRunner.class)
public class PublishEpisodeTest extends ServerTest {

    /** The device's media store, with one song (a copy of a server replacement's tone). */
    public static class DeviceMusic extends ContentProvider {
        /**
         * Path of the tone copy, set before the provider is registered. It is static because
         * Robolectric creates the provider instance itself.
         */
        static String song;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its uri, selection or sort, gets this one row. Its six values
            // line up with the caller's projection by position, and MatrixCursor rejects a row
            // whose length differs from the projection's; the song path is the fifth value.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7, "拉萨夜曲", "央金", "雪域民歌", song, 3000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void creator() {
        // Runs before each test, so both uploads are made as user 5.
        loginAs("5");
        // the device plays any audio as 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static File copyOfTone(File to) throws Exception {
        // The tone is a test resource on the classpath; REPLACE_EXISTING lets the same target be
        // written again.
        try (InputStream in = PublishEpisodeTest.class.getResourceAsStream("/files/tone-b.wav")) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    private static Bundle album() {
        Bundle args = new Bundle();
        args.putString("id", "1");
        return args;
    }

    /** The naming screen the upload led to: a blank name refused, then the episode saved. */
    private void nameAndSave(NaviActivity from, String title) throws Exception {
        // The naming screen is started by the upload or recording screen, and is shown from that
        // recorded intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        NaviActivity name = show(shadowOf(from).getNextStartedActivity());
        click(name, R.id.tvSave);
        assertEquals(name.getString(R.string.qsrjmmc), ShadowToast.getTextOfLatestToast());
        type(name, R.id.etName, title);
        click(name, R.id.tvSave);
        // The row is polled by title before isFinishing is awaited, so the save has reached the
        // store before the closing is checked.
        waitFor(() -> server.store.find("albumItems", "title", title) != null);
        waitFor(from::isFinishing); // the episode is in: the screen that led here closes too
        JsonObject episode = row("albumItems", "title", title);
        assertEquals("1", episode.get("albumId").getAsString());
        // time is "3" because the player reports 3000 ms for every source in creator(). zhangshu
        // "6" follows the five episodes album 1 lists in ZjJmFraTest.
        assertEquals("3", episode.get("time").getAsString());
        assertEquals("6", episode.get("zhangshu").getAsString());
        assertTrue(episode.get("audio").getAsString().contains("/upload/"));
    }

    private static boolean settled() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void songOfTheDeviceIsUploadedNamedAndSaved() throws Exception {
        // The file must exist before the provider hands out its path. Registering DeviceMusic
        // under MediaStore.AUTHORITY then sends the app's media queries to it.
        DeviceMusic.song = copyOfTone(new File(RuntimeEnvironment.getApplication().getFilesDir(), "lasa.wav")).getPath();
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        NaviActivity upload = open(UploadAudioFra.class, album());
        Fragment screen = upload.getSupportFragmentManager().getFragments().get(0);
        // a tap answers once the device's songs are in
        for (int i = 0; i < 500 && screen.getChildFragmentManager().findFragmentByTag("") == null; i++) {
            // At most 500 rounds of 20 ms, about 10 s; each round taps flUpload again until the
            // song dialog, tagged "", exists.
            Thread.sleep(20);
            click(upload, R.id.flUpload);
        }
        DialogFragment songs = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("");
        songs.getView().findViewById(R.id.tvConfirm).performClick();
        assertEquals(upload.getString(R.string.xzyp), ShadowToast.getTextOfLatestToast()); // nothing chosen
        RecyclerView list = songs.getView().findViewById(R.id.rvItem);
        // Idling lets the song list lay out its rows before the count is read and row 0 is
        // clicked.
        shadowOf(getMainLooper()).idle();
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        // Tapping row 0 selects the only song; the second confirm then puts its title on tvName.
        list.getChildAt(0).performClick();
        songs.getView().findViewById(R.id.tvConfirm).performClick();
        assertEquals("拉萨夜曲", ((TextView) upload.findViewById(R.id.tvName)).getText().toString());

        upload.findViewById(R.id.naviRight).performClick(); // while the upload runs
        assertEquals("请上传文件", ShadowToast.getTextOfLatestToast());
        // uploads() counts the files the store received. The shown dialogs must also be closed
        // before naviRight is tapped again.
        waitFor(() -> server.store.uploads() == 1 && settled());
        click(upload, R.id.naviRight);
        nameAndSave(upload, "拉萨夜曲（说唱版）");
    }

    @Test
    public void recordingIsUploadedNamedAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NaviActivity record = open(LuYinFra.class, album());
        // Before any recording, naviRight answers with the qxly toast instead of moving on.
        click(record, R.id.naviRight);
        assertEquals(record.getString(R.string.qxly), ShadowToast.getTextOfLatestToast());

        click(record, R.id.tvRecord);
        // the microphone's sound, which the device's recorder would write
        copyOfTone(new File(record.getCacheDir(), "luyin.m4a"));
        // Advancing the main looper 2100 ms moves the timer to 00:02, in whole seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) record.findViewById(R.id.tvTime)).getText().toString());
        click(record, R.id.naviRight);
        // While recording, naviRight answers with the qxtzly toast. The second tvRecord tap stops
        // the recording and relabels the button with cxly.
        assertEquals(record.getString(R.string.qxtzly), ShadowToast.getTextOfLatestToast());
        click(record, R.id.tvRecord);
        assertEquals(record.getString(R.string.cxly), ((TextView) record.findViewById(R.id.tvRecord)).getText().toString());

        click(record, R.id.naviRight);
        nameAndSave(record, "即兴说唱");
    }
}
