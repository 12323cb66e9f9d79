package com.solsatra.android.ANMP.GloftTHM2.battle;

import java.io.IOException;

public class BadDataException extends IOException {
	public BadDataException() {
	}

	/**
	 * msg is not passed on, so getMessage returns null for both constructors.
	 */
	public BadDataException(String msg) {
	}
}
