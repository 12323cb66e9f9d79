package com.solsatra.android.ANMP.GloftTHM2.poker;

public class AppException extends Exception
{
	// Constructors
	public AppException(){
		super();
	}		
	/**
	 * The message is not passed to the superclass, so getMessage() returns null.
	 */
	public AppException( String msg ) {
		super();
	}
}
