/*
 * Wraps a sound stream as a GamePlayer by building an AppInitializer from it, which is therefore a
 * GamePlayer subtype. The name passed to AppInitializer is built from the stream's hashCode, and
 * the name is logged before the new object is returned.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.util.Log;

import java.io.InputStream;

public final class PlayerFactory {

	static int tempFileCount = 0;

	public PlayerFactory() {
	}

	public static GamePlayer createPlayerByName(String oldKey) {
		GamePlayer player = null;
		return player;
	}

	public static GamePlayer createPlayer(InputStream inputstream, String oldKey) throws MediaException {
		// The name is "SndDmp" plus the stream's hashCode plus ".tmp", so two streams with equal
		// hash codes get the same name.
		String fileName = "SndDmp" + inputstream.hashCode() + ".tmp";

		AppInitializer fileOutFactory = new AppInitializer(fileName, inputstream);

		Log.d("Player createPlayer", "created temp file '" + fileName + "' for sound");

		return fileOutFactory;
	}
}
