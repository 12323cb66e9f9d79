/*
 * Control that reports a volume, given a default value.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public interface VolumeSource extends Control {

	public int getVolume(int defaultValue);
}
