/*
 * GameScreen configured in its constructor with unit scale, tracing off, the /scr320 context path,
 * telephony on, a 5000 size limit, and name and version strings.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class Start extends GameScreen {
    public Start() {
		GameCanvas.setScale( 1f, 1f );
		GameActivity.tracingEnabled = false;
		GameContext.contextPath = "/scr320";
		telephonyEnabled = true;
		maxWidth = 5000;
		maxHeight = 5000;
		carrierName = "ANMP" ;
		gameName = "THM2";
		VERSION = "106";
	}
}
