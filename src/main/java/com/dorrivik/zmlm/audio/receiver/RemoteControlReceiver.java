/*
 * Turns media-button key events delivered by broadcast into calls on AudioPlayer.get(). Play,
 * pause, play/pause and headset-hook keys toggle playback, while the previous and next keys change
 * track.
 */
package com.dorrivik.zmlm.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorrivik.zmlm.audio.AudioPlayer;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        // A press arrives as ACTION_DOWN and then ACTION_UP, so acting only on the release keeps
        // one press from firing twice.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset hook key is handled the same as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                AudioPlayer.get().playPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                AudioPlayer.get().prev();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                AudioPlayer.get().next();
                // Any other key code matches no case and is ignored.
                break;
        }
    }
}
