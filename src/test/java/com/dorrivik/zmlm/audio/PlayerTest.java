/*
 * Plays album 1's episodes from the server replacement's audio files, whose lengths audioFiles
 * gives Robolectric's MediaPlayer. Each test first plays the first episode from the album's list.
 * It then drives the player page that opens over MainActivity, through its buttons, its dialogs
 * and media keys. The checks read the singleton AudioPlayer, the page's title view and the rows
 * the server replacement stores. Delayed and asynchronous steps are awaited with waitFor or with
 * settle from ServerTest.
 */
package com.dorrivik.zmlm.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.audio.receiver.RemoteControlReceiver;
import com.dorrivik.zmlm.audio.storage.preference.Preferences;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.dialog.InputDialog;
import com.dorrivik.zmlm.ui.fragment.audio.AudioPlayFra;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An episode played from its album, in the player page over the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone tall enough to show the album's episodes under its header
public class PlayerTest extends ServerTest {

    /**
     * Kept so that close() can take the screen down and one test can recreate it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned after a recreate, because the controller then holds a new instance.
     */
    private MainActivity main;

    @Before
    public void mainScreen() {
        // Registered before anything plays, so playback reports lengths and positions.
        audioFiles();
        login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The app closes: the player page stops the player. */
    @After
    public void close() {
        // Destroying the main screen runs the player page's own teardown, which stops the player.
        controller.pause().stop().destroy();
    }

    private String title() {
        // The episode title shown in the player page.
        return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Plays the first (free) episode of album 1 from its list, the way a listener does. */
    private void playFirstEpisode() throws Exception {
        ZhuanJiDetailAct album = start(ZhuanJiDetailAct.class, "1");
        // The album's pager gets its adapter only after its data arrives, hence the wait on the
        // next line.
        ViewPager pager = album.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        RecyclerView episodes = ((MyPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // Album 1 has five episodes; a laid-out child is needed before it can be clicked.
        waitFor(() -> episodes.getAdapter().getItemCount() == 5 && episodes.getChildCount() > 0);
        episodes.getChildAt(0).performClick();
        // Choosing an episode closes the album screen.
        assertTrue(album.isFinishing());
        // Playback starts asynchronously, after the episode is handed to the player.
        waitFor(() -> AudioPlayer.get().isPlaying());
    }

    @Test
    public void freeEpisodePlaysInThePlayerPageOverTheTabs() throws Exception {
        playFirstEpisode();
        assertEquals(View.VISIBLE, main.findViewById(R.id.playerContent).getVisibility());
        waitFor(() -> !title().isEmpty());
        // The title shown is that of the first episode in the player's list.
        assertEquals(AppCache.get().getLocalMusicList().get(0).getTitle(), title());
        assertTrue(main.findViewById(R.id.ivPlay).isSelected());
        main.onBackPressed();
        // Back hides the player page, but playback goes on.
        assertEquals(View.GONE, main.findViewById(R.id.playerContent).getVisibility());
        assertTrue(AudioPlayer.get().isPlaying());
    }

    @Test
    public void playerControls() throws Exception {
        playFirstEpisode();
        click(main, R.id.ivPlay);
        assertTrue(AudioPlayer.get().isPausing());
        assertFalse(main.findViewById(R.id.ivPlay).isSelected());
        click(main, R.id.ivPlay);
        assertTrue(AudioPlayer.get().isPlaying());

        // Moves the looper's clock 1.2 s on, so the playback position passes one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(AudioPlayer.get().getAudioPosition() >= 1000);
        click(main, R.id.ivBack15); // within the first 15 s: back to the start
        assertTrue(AudioPlayer.get().getAudioPosition() < 1000);
        SeekBar bar = main.findViewById(R.id.sb_progress);
        bar.setProgress(1500); // dragged by the listener
        // The seek goes through the bar's listener, as when a finger lifts after a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idle();
        // The bar's progress is taken as milliseconds: progress 1500 becomes position 1500.
        assertEquals(1500, AudioPlayer.get().getAudioPosition());

        String first = title();
        click(main, R.id.ivNext);
        // The next episode starts playing under a new title.
        waitFor(() -> AudioPlayer.get().isPlaying() && !first.equals(title()));
        click(main, R.id.ivLast); // back to the first, which waits to go on where it was left
        waitFor(() -> AudioPlayer.get().isPausing() && first.equals(title()));

        // Opens the speed choices as a dialog within the audio page.
        click(main, R.id.ivBs);
        Fragment player = main.getSupportFragmentManager().findFragmentById(R.id.playerContent);
        AudioPlayFra audio = (AudioPlayFra) player.getChildFragmentManager().getFragments().get(0);
        DialogFragment speeds = (DialogFragment) audio.getChildFragmentManager().findFragmentByTag("");
        ((RecyclerView) speeds.getView().findViewById(R.id.recyclerView)).getChildAt(4).performClick(); // 1.5x
        // The speed chosen is kept in Preferences.
        assertEquals(1.5f, Preferences.getSpeed(), 0f);
    }

    @Test
    public void episodeListCollectCommentAndNote() throws Exception {
        playFirstEpisode();
        Fragment player = main.getSupportFragmentManager().findFragmentById(R.id.playerContent);
        AudioPlayFra audio = (AudioPlayFra) player.getChildFragmentManager().getFragments().get(0);

        // Opens the episode list as a dialog in the audio page.
        click(main, R.id.tvMl);
        DialogFragment list = (DialogFragment) audio.getChildFragmentManager().findFragmentByTag("");
        RecyclerView episodes = list.getView().findViewById(R.id.recyclerView);
        waitFor(() -> episodes.getAdapter().getItemCount() == 5 && episodes.getChildCount() > 1);
        episodes.getChildAt(1).performClick();
        // The second row plays the player's second episode.
        waitFor(() -> AudioPlayer.get().isPlaying() && title().equals(AppCache.get().getLocalMusicList().get(1).getTitle()));

        click(main, R.id.llShoucang);
        // The collect tap adds one collection row for the logged-in member on the server
        // replacement.
        waitFor(() -> server.store.where("albumItemCollections", "memberId", UID).size() == 1);

        // Kind 0 stores a comment row; kind 1 stores a note row.
        write(audio, 0, "唱得真好");
        waitFor(() -> server.store.where("albumPingluns", "content", "唱得真好").size() == 1);
        write(audio, 1, "第二段的韵律很美");
        waitFor(() -> server.store.where("albumBijis", "content", "第二段的韵律很美").size() == 1);
    }

    @Test
    public void episodeListStaysWithItsAlbumWhenRecreated() throws Exception {
        playFirstEpisode();
        click(main, R.id.tvMl);
        // The main screen and its fragments are rebuilt from saved state.
        controller.recreate(); // as on a rotation
        main = controller.get();
        Fragment player = main.getSupportFragmentManager().findFragmentById(R.id.playerContent);
        AudioPlayFra audio = (AudioPlayFra) player.getChildFragmentManager().getFragments().get(0);
        DialogFragment list = (DialogFragment) audio.getChildFragmentManager().findFragmentByTag("");
        RecyclerView episodes = list.getView().findViewById(R.id.recyclerView);
        // The restored list loads the same album's five episodes again.
        waitFor(() -> episodes.getAdapter().getItemCount() == 5);
    }

    /** Writes a comment (kind 0) or a note (kind 1) on the episode played. */
    private void write(AudioPlayFra audio, int kind, String text) {
        // Opens the choice between comment and note; the row at index kind is then tapped.
        click(main, R.id.tvComment);
        DialogFragment type = (DialogFragment) audio.getChildFragmentManager().findFragmentByTag("");
        ((RecyclerView) type.getView().findViewById(R.id.recyclerView)).getChildAt(kind).performClick();
        // The tap opens an InputDialog, the latest dialog shown.
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.etInput)).setText(text);
        // Sends the text to the server replacement; the callers wait for the stored row.
        input.findViewById(R.id.tvInputSend).performClick();
    }

    @Test
    public void episodeIsSharedWithItsAlbumsLink() throws Exception {
        playFirstEpisode();
        settle(); // the player page has its album (the player may still play from an earlier test)
        click(main, R.id.ivShare);
        Fragment player = main.getSupportFragmentManager().findFragmentById(R.id.playerContent);
        DialogFragment share = (DialogFragment) player.getChildFragmentManager().findFragmentByTag("");
        // The QQ choice in the share dialog starts an activity on the main screen.
        share.getView().findViewById(R.id.llQQ).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        // Either outcome passes: the text intent itself, or a chooser that wraps it in
        // EXTRA_INTENT.
        Intent text = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        // The text ends with album 1's link, even though an episode is what is playing.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/album?id=1"));
        // The text also carries the album's name.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("格萨尔王说唱"));
    }

    @Test
    public void mediaButtonsDriveThePlayer() throws Exception {
        playFirstEpisode();
        // The receiver is called directly, without a broadcast.
        RemoteControlReceiver receiver = new RemoteControlReceiver();
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        receiver.onReceive(RuntimeEnvironment.getApplication(), down);
        assertTrue(AudioPlayer.get().isPlaying()); // only a release acts
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        receiver.onReceive(RuntimeEnvironment.getApplication(), up);
        // The release of play/pause toggles playing into pausing.
        assertTrue(AudioPlayer.get().isPausing());
        String first = title();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        // A released next key starts the following episode.
        waitFor(() -> AudioPlayer.get().isPlaying() && !first.equals(title()));
    }
}
