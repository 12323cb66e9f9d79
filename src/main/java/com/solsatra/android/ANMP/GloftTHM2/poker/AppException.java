package com.solsatra.android.ANMP.GloftTHM2.poker;

public class AppException extends Exception
{
	// Constructors
	public AppException(){
		super();
	}		
	/**
	 * The message is passed to the superclass and is returned by getMessage().
	 */
	public AppException( String msg ) {
		super( msg );
	}
}
