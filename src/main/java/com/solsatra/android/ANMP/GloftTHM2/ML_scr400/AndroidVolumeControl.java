/*
 * Maps a 0–100 volume percentage onto the music stream's device steps, nudging the stream one step
 * at a time through AudioManager. It then reports the level actually reached, converted back to a
 * percentage.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

import android.media.AudioManager;

final class AndroidVolumeControl implements VolumeControl {
    AudioManager audioManager;

    public AndroidVolumeControl(Object manager) {
        this.audioManager = (AudioManager) manager;
    }

    public int setVolume(final int newVolume) {
        int adjVolume = Math.min(100, Math.max(0, newVolume));
        int oldVolume = getVolume();
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Integer arithmetic truncates: with a 15-step stream, a request of 50 gives 50*15/100 =
        // 7.
        int desirableVol = adjVolume * maxVol / 100;

        int vol = oldVolume;

        if (desirableVol < oldVolume) {
            vol = oldVolume;
            // Each pass moves one step and rereads the level; if a step leaves the level
            // unchanged, for example at the device limit, the loop breaks instead of spinning.
            while (desirableVol < vol) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        0);
                oldVolume = vol;
                vol = getVolume();
                if (oldVolume == vol)
                    break;
            }
        } else if (desirableVol > oldVolume) {
            vol = oldVolume;
            while (desirableVol > vol) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        0);
                oldVolume = vol;
                vol = getVolume();
                if (oldVolume == vol)
                    break;
            }
        }

        oldVolume = vol;
        oldVolume *= 100;
        // Truncation can make the result differ from the request: reaching step 7 of 15 returns
        // 700/15 = 46.
        oldVolume = oldVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        oldVolume = Math.max(0, oldVolume);
        oldVolume = Math.min(100, oldVolume);

        return oldVolume;

    }

    /**
     * Returns the raw stream step, not the percentage that setVolume takes and returns.
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
