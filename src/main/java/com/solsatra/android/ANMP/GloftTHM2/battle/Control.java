package com.solsatra.android.ANMP.GloftTHM2.battle;

/**
 * getControl returns this type, so every new control must implement it.
 */
public interface Control {
	/*
	 * This is a marker interface indicating that the class implementing it is a
	 * control
	 */
}
