/*
 * IOException subtype for data errors, with or without a message.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import java.io.IOException;

public class DataException extends IOException {

	public DataException() {
		super();
	}

	public DataException(String exc) {
		super(exc);
	}

}
