package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * Implementors are queried by name. AudioPlayer answers only "VolumeControl".
 */
public interface ControlProvider {

	/**
	 * Get the control of given type. If control is not available, returns null
	 * 
	 * @param type
	 *            Name of the control
	 * @return Control provider
	 */
	Control getControl(String type);

}
