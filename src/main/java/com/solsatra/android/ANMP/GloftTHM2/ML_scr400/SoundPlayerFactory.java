package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.util.Log;

import java.io.InputStream;

public final class SoundPlayerFactory {

    static int tempCounter = 0;

    /**
     * This always returns null, so callers must handle a missing player.
     */
    public static Player createEmptyPlayer(String filename) {
        return null;
    }

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        Player player = null;
        // The temp name comes from the stream's hash code, e.g. SndDmp12345.tmp. Streams with
        // equal hash codes get the same name.
        int sum = stream.hashCode();
        String filename = "SndDmp" + sum + ".tmp";
        filename = new String(filename);
        player = new SystemInit(filename, stream);
        Log.d("Player createPlayer", "created temp file '" + filename + "' for sound");
        return player;
    }
}
