/*
 * Checked exception carrying an optional message; it adds nothing beyond Exception.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

public class EngineException extends Exception
{
	public EngineException() {
	}

	public EngineException(String s) {
		super(s);
	}
}
