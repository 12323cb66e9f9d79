package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * It extends the Control marker so it can be returned from getControl.
 */
public interface LevelControl extends Control {

	/**
	 * Returns the level of the given label.
	 */
	int getLevel(int controlLabel);
}
