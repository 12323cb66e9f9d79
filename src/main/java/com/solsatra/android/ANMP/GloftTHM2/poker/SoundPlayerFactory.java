/*
 * Builds GamePlayer instances: createPlayer wraps the stream in an SdkInit named from the stream's
 * hash code, and createEmptyPlayer returns null.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.util.Log;

import java.io.InputStream;

public final class SoundPlayerFactory {

    static int tempCounter = 0;

    public static GamePlayer createEmptyPlayer(String filename) {
        return null;
    }

    public static GamePlayer createPlayer(InputStream stream, String type) throws MediaException {
        GamePlayer player = null;
        int sum = stream.hashCode();
        // A hash code of 12345 gives "SndDmp12345.tmp"; a negative hash adds a minus sign.
        String filename = "SndDmp" + sum + ".tmp";
        filename = new String(filename);
        player = new SdkInit(filename, stream);
        Log.d("Player createPlayer", "created temp file '" + filename + "' for sound");
        return player;
    }
}
