package com.solsatra.android.ANMP.GloftTHM2.battle;

public class EngineException extends Exception
{
	public EngineException() {
	}

	/**
	 * The message is not passed to Exception, so getMessage() returns null.
	 */
	public EngineException(String s) {
	}
}
