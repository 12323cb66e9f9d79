/*
 * Checked IOException subtype, built with or without a message.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import java.io.IOException;

public class BadDataException extends IOException {
	public BadDataException() {
	}

	public BadDataException(String msg) {
		super(msg);
	}
}
