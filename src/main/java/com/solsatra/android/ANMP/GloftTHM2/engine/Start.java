/*
 * Sets build-wide engine settings: unit scale, tracing off, tracking on, assets under "/scr800"
 * and a 480 by 800 default screen.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class Start extends GameMidlet {

	public Start() {
		GameCanvas.setScale(1.0f, 1.0f);
		GameActivity.tracingEnabled = false;
		ScreenContext.basePath = "/scr800";

		trackingEnabled = true;

		defaultScreenWidth = 480;

		defaultScreenHeight = 800;

		carrierName = "ANMP";
		gameName = "THM2";
		VERSION = "106";

	}

}
