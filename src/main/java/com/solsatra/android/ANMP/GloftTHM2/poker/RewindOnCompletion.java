/*
 * Completion listener that sets the owning SdkInit's state to 300 and seeks the player back to its
 * start, unless the player is null.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.media.MediaPlayer;

class RewindOnCompletion implements MediaPlayer.OnCompletionListener {
    final SdkInit owner;

    RewindOnCompletion(SdkInit sdkInit) { super(); this.owner = sdkInit; }

    @Override
    public void onCompletion(MediaPlayer player) {
        owner.state = 300;
        if (player != null) player.seekTo(0);
    }
}
