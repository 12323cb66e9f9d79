package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

import android.media.AudioManager;

final class AndroidVolumeControl implements VolumeControl {
	AudioManager audioManager;

	/**
	 * This class provide android specific code to control device volume.
	 * @param am an android.media.AudioManager.
	 */
	public AndroidVolumeControl(Object am)
	{
		audioManager = (AudioManager)am;
	}

	/**
	 * Set the volume level according to value.
	 * @param level the new volume level in percentages (the range is 0-100)
	 */
	public int setVolume(int level)
	{
		int i = Math.min(100, Math.max(0, level));
		int oldVolume = getVolume();
		int newVolume = i * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
		if (newVolume < oldVolume)
		{
			while((newVolume < oldVolume))
			{				
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				int old = oldVolume;
				oldVolume = getVolume();
				if(old == oldVolume)
					break;
			}
		}
		else if (newVolume > oldVolume)
		{
			while((newVolume > oldVolume))
			{
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
				int old = oldVolume;
				oldVolume = getVolume();
				if(old == oldVolume)
					break;
			}
		}
		return Math.min(100, Math.max(0, oldVolume * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
	}

	/**
	 * Get the current stream volume index of the music stream.
	 * @return current volume level
	 */
	public int getVolume()
	{
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
