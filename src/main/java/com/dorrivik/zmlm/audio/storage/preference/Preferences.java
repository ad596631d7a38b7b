package com.dorrivik.zmlm.audio.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's own settings: the playback speed, kept from one track and one start to the next.
 */
public class Preferences {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public static float getSpeed() {
        return sp == null ? 1f : sp.getFloat("speed", 1f);
    }

    public static void saveSpeed(float speed) {
        if (sp != null) {
            sp.edit().putFloat("speed", speed).apply();
        }
    }
}
