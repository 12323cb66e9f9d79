package com.solsatra.android.ANMP.GloftTHM2.poker;

/**
 * Thrown by SaveStore when a record store or a record cannot be opened.
 */
public class SaveException extends Exception
{
	public SaveException(){
		super();
	}
}
