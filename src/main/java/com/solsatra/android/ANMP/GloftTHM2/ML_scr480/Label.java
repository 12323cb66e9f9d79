/*
 * Component that accepts an optional text but stores nothing.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class Label extends BaseComponent
{
	public Label()
	{
		
	}
	
	public Label(String text)
	{
		
	}
}
