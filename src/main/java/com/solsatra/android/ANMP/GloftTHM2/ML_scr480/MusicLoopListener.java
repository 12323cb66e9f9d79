/*
 * On playback completion, sets the owning AppInitializer's replayDelay to 300 and rewinds a
 * non-null player to position 0.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.media.MediaPlayer;

class MusicLoopListener implements MediaPlayer.OnCompletionListener {
	final AppInitializer owner;

	MusicLoopListener(AppInitializer appinitializer) {
		super();
		owner = appinitializer;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		owner.replayDelay = 300;
		if (mediaplayer != null)
			mediaplayer.seekTo(0);
	}
}
