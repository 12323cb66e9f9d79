/*
 * Sets the music stream's volume from a 0 to 100 percentage by stepping it one unit at a time
 * toward the scaled target, then reports the volume actually reached as a percentage.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.media.AudioManager;

final class VolumeControl
  implements IntResource
{
  AudioManager audioManager;

  public VolumeControl(Object audioService)
  {
    this.audioManager = ((AudioManager)audioService);
  }

  @Override
  public int resolveInt(int percent)
  {
    int currentVolume = getVolume();

    // Percent is clamped to 0..100 and scaled to stream units; e.g. 50 with a maximum of 15 gives
    // 750 / 100 = 7.
    int requestedVolume = Math.max(0, percent);
    requestedVolume = Math.min(100, requestedVolume);
    int newVolume = requestedVolume * this.audioManager.getStreamMaxVolume(3) / 100;

    // Each adjustStreamVolume call moves one unit, so stepping repeats until the target is passed
    // or met.
    if (newVolume < currentVolume)
    {
      for (int oldVolume = currentVolume; newVolume < oldVolume; oldVolume = getVolume())
      {
        this.audioManager.adjustStreamVolume(3, -1, 0);

        // A step that leaves the volume unchanged ends the loop, so an unreachable target cannot
        // spin forever.
        if (oldVolume == getVolume())
        {
          break;
        }

      }

    }
    else if (newVolume > currentVolume)
    {
      for (int oldVolume = currentVolume; newVolume > oldVolume; oldVolume = getVolume())
      {
        this.audioManager.adjustStreamVolume(3, 1, 0);

        if (oldVolume == getVolume())
        {
          break;
        }

      }

    }

    // Reports the level reached, not the one requested; 7 of 15 reads back as 700 / 15 = 46.
    currentVolume = getVolume() * 100 / this.audioManager.getStreamMaxVolume(3);
    currentVolume = Math.max(0, currentVolume);
    currentVolume = Math.min(100, currentVolume);

    return currentVolume;
  }

  public int getVolume()
  {
    return this.audioManager.getStreamVolume(3);
  }
}
