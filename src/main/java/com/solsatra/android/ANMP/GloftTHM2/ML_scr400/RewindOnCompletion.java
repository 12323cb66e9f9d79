package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.media.MediaPlayer;

class RewindOnCompletion implements MediaPlayer.OnCompletionListener {
    final SystemInit owner;

    RewindOnCompletion(SystemInit systemInit) { super(); this.owner = systemInit; }

    @Override
    public void onCompletion(MediaPlayer player) {
        // As in LoopOnCompletion, the state becomes 300 and playback rewinds to zero.
        owner.state = 300;
        if (player != null) player.seekTo(0);
    }
}
