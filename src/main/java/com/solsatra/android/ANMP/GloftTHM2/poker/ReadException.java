package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Thrown by SaveStore when the record count cannot be read. The message names the cause.
 */
public class ReadException extends Exception
{
	public ReadException( String msg ) {
		super( msg );
	}
}
