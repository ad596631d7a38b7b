/*
 * Drives one shared MediaPlayer through four states (idle, preparing, playing, paused) over the
 * play list kept in AppCache. init must run first, because play does nothing while mediaPlayer is
 * null. play resets the player, sets the source and prepares it asynchronously; the prepared
 * callback starts playback, the completion callback moves on to the next track, and the error
 * callback falls back to idle. While a track plays, a main-looper runnable reports its position
 * every 300 ms, and listeners are always walked over a copy, so a callback may add or remove
 * listeners.
 */
package com.dorrivik.zmlm.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrivik.zmlm.audio.model.Music;
import com.dorrivik.zmlm.audio.storage.preference.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one audio player of the app, on Android's MediaPlayer: it plays AppCache's play list, one
 * track at a time, going on to the next at the end, and tells its listeners what it does.
 */
public class AudioPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long PUBLISH_INTERVAL = 300;

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    /**
     * Index of the current track in the play list; -1 until a track is chosen after init.
     */
    private int position = -1;

    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once the state leaves playing.
            if (isPlaying()) {
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onPublish(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PUBLISH_INTERVAL);
            }
        }
    };

    public static AudioPlayer get() {
        return INSTANCE;
    }

    /** Readies the player for a player page: a new MediaPlayer, in place of any earlier one. */
    public void init(Context context) {
        // A second init releases the old player and cancels its reports, so two players do not
        // sound at once.
        if (mediaPlayer != null) {
            handler.removeCallbacks(publish);
            mediaPlayer.release();
        }
        state = STATE_IDLE;
        position = -1;
        Preferences.init(context);
        mediaPlayer = new MediaPlayer();
        // next() wraps from the last track back to the first.
        mediaPlayer.setOnCompletionListener(mp -> next());
        mediaPlayer.setOnPreparedListener(mp -> {
            if (isPreparing()) {
                startPlayer();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onBufferingUpdate(percent);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and skip ahead; listeners see a pause.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = STATE_IDLE;
            handler.removeCallbacks(publish);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerPause();
            }
            return true;
        });
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    private List<Music> musics() {
        return AppCache.get().getLocalMusicList();
    }

    /** Plays a track, adding it to the end of the play list when it is not in it. */
    public void addAndPlay(Music music) {
        // Tracks are matched by musicId; the first match wins, and a track already in the list
        // plays at its place instead of being added again.
        int index = -1;
        for (int i = 0; i < musics().size(); i++) {
            if (musics().get(i).getMusicId().equals(music.getMusicId())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            musics().add(music);
            index = musics().size() - 1;
        }
        play(index);
    }

    private void play(int index) {
        if (musics().isEmpty() || mediaPlayer == null) {
            return;
        }
        // The index wraps both ways: with 5 tracks, prev from 0 gives (-1 + 5) % 5 = 4, and next
        // from 4 gives (5 + 5) % 5 = 0.
        position = (index + musics().size()) % musics().size();
        Music music = musics().get(position);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onChange(music);
        }
        try {
            handler.removeCallbacks(publish);
            // setDataSource is accepted only on an idle MediaPlayer, hence the reset; reports of
            // the old track are cancelled first.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = STATE_IDLE;
            Log.e("AudioPlayer", "Cannot play " + music.getPath(), e);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerPause();
            }
        }
    }

    /** Pauses what plays, goes on with what is paused, starts the current track otherwise. */
    public void playPause() {
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(position < 0 ? 0 : position);
        }
    }

    public void startPlayer() {
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Applied on every start, so the saved speed also holds after a resume and for later
        // tracks.
        applySpeed(Preferences.getSpeed());
        handler.post(publish);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStart();
        }
    }

    private void pausePlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publish);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    public void stopPlayer() {
        // When playing, the track is paused first so listeners hear of it; after the reset, a new
        // play() is needed.
        if (state == STATE_IDLE) {
            return;
        }
        pausePlayer();
        mediaPlayer.reset();
        state = STATE_IDLE;
    }

    public void next() {
        play(position + 1);
    }

    public void prev() {
        play(position - 1);
    }

    /** Jumps to a point of the track, in milliseconds. */
    public void seekTo(int msec) {
        // Allowed only once a track is prepared; msec is reported at once so progress does not
        // wait for the next 300 ms tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onPublish(msec);
            }
        }
    }

    /** Plays faster or slower (0.5 to 2.0); the speed holds for the next tracks too. */
    public void changePlayerSpeed(float speed) {
        Preferences.saveSpeed(speed);
        // A paused or preparing track takes the speed later in startPlayer, because a non-zero
        // speed set on a paused MediaPlayer would start it.
        if (isPlaying()) {
            applySpeed(speed);
        }
    }

    private void applySpeed(float speed) {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    /** Where the track is, in milliseconds. */
    public long getAudioPosition() {
        return isPlaying() || isPausing() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }
}
