/*
 * Implemented by anything that can attach a GameView together with the InputListener that receives
 * its input.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

public interface ScreenHolder {
	
	void attachScreen(InputListener parent,GameView view);

}
