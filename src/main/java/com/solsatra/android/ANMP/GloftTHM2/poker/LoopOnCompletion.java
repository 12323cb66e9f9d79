package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.media.MediaPlayer;

/**
 * On playback completion, resets the owning player's state and rewinds the stream.
 */
class LoopOnCompletion implements MediaPlayer.OnCompletionListener {
    final SdkInit owner;

    LoopOnCompletion(SdkInit owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The state becomes 300 before the rewind. A null player only updates the state.
        owner.state = 300;
        if (mp != null) {
            mp.seekTo(0);
        }
    }
}
