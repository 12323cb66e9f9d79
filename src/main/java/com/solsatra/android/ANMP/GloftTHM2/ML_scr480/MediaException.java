/*
 * Exception whose message always begins with "MediaException".
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class MediaException extends Exception
{
	public MediaException()
	{
		super("MediaException");
	}
	
	public MediaException(String str)
	{
		super("MediaException "+ str);
	}
}
