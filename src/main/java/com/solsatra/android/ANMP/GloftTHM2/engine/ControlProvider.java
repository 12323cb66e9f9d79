/*
 * Looks up a Control by a type string.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public interface ControlProvider {

	public Control getControl(String type);
}
