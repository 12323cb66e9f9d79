/*
 * Configuration-only entry class whose constructor sets unit scale, the resource folder,
 * identifiers, version, default screen size, and the tracing and tracking flags.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

public class Start extends GameMidlet {

	public Start() {

		GameCanvas.setScale(1f, 1f);
		GameActivity.tracingEnabled = false;
		App.resourceFolder = "/scr854";
		carrierName = "ANMP";
		gameName = "THM2";
		VERSION = "106";
		defaultScreenWidth = 5000;
		defaultScreenHeight = 5000;
		trackingEnabled = true;

	}

}
