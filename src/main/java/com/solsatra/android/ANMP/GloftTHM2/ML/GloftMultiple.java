/*
 * Launcher activity that, on each start, waits two seconds, reads the default display's metrics
 * and starts a game activity picked by screen width, then finishes itself. The static flag
 * `started` is shared across instances: it is set just before a launch and cleared in
 * onActivityResult for request codes 1 to 3 and in onDestroy, so a second onStart while it is set
 * launches nothing. All logging goes through DBG to standard output. isInList checks the device
 * model against a string array by exact, case-sensitive comparison.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class GloftMultiple extends Activity{

	/**
	 * Model names compared exactly against Build.MODEL by isInList, so a model string that differs
	 * only in case or spacing does not match.
	 */
	public static String[] HtcG1PhoneList={
		"T-Mobile G1",
		"HTC Hero",
		"Eris",
		"LG-P500",
		"MB501",
		"M860",
		"U8230",
		"U8220",
		"GW620",
		"MI1",
		};
	
	/**
	 * Static, so it keeps its value across activity instances in the same process until reset.
	 */
	static boolean started = false;
	
	/**
	 * While this is true, DBG prints every message; setting it false silences all logging in this
	 * class.
	 */
	public static final boolean DEBUG = true;
	public static final void DBG(String content)
	{
		if(DEBUG){
			System.out.println(content);
		}
	}
	
	/**
	 * The result comes only from the static Build.MODEL field.
	 */
	public static String getPhoneName()
	{
		new Build();
		return Build.MODEL;
	}
	
	/**
	 * Walks the entire array without stopping early, logging each entry, and returns true if any
	 * entry equals the model; an empty array gives false. For example, model "HTC Hero" matches
	 * the second entry of HtcG1PhoneList.
	 */
	public static boolean isInList(String[] list)
	{
		DBG("#### CHECKING PHONE LIST...");
		boolean ret = false;
		for(int i=0;i<list.length;i++)
		{
			DBG("# + "+list[i] +"[ OK ]");
			if (GloftMultiple.getPhoneName().compareTo(list[i])==0){
				ret = true;
			}
		}
		return ret;
	}  
	
    @Override
    public void onActivityResult (int requestCode, int resultCode,Intent data)
    {
    	// Request codes 1, 2 and 3 each clear `started`; any other code leaves it unchanged.
    	switch(requestCode)
    	{
    		case 1:
    			DBG("APP 1 end!");
    			started = false;
    			break;
    		case 2:
    			DBG("APP 2 end!");
    			started = false;
    			break;
    		case 3:
    			DBG("APP 3 end!");
    			started = false;
    			break;
    		default:
    			break;
    	}
    }
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DBG("MAIN- onCreate");
	}
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DBG("MAIN- onDestroy");
        started = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        DBG("MAIN- onPause");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        DBG("MAIN- onRestart");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        DBG("MAIN- onStart");
        // onStart runs on the main thread, so this two-second sleep blocks it; an interruption is
        // only logged and startup continues.
        try{
	        DBG("####### TRY TO SLEEP BEFORE START APP ########");
	        Thread.sleep(2000);
        }
        catch(Exception ex)
        {
        	DBG("ERR 001: "+ex);
        }
        
        Display displayMain = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();        
        displayMain.getMetrics(metrics);
        DBG("density: " + metrics.density);
        DBG("heightPixels: "+metrics.heightPixels);
        DBG("scaledDensity: "+metrics.scaledDensity);
        DBG("widthPixels: "+metrics.widthPixels);
        DBG("xdpi: "+metrics.xdpi);
        DBG("ydpi: "+metrics.ydpi);
                
    	// Skips the launch when one is already flagged, but the activity still finishes below.
    	if(!GloftMultiple.started)
    	{
    		GloftMultiple.started = true;
            Intent startGame = new Intent();

    		DBG("PHONE DETECTED: "+getPhoneName()+" [ "+ metrics.widthPixels + "x" + metrics.heightPixels+" ] ");
    		// pick the start activity built for this screen width
    		switch (metrics.widthPixels){
    		case 320:
    			DBG("##### USED ACER E110 PHONE LIST #####");
        		startGame.setClassName( getPackageName(),
    							"com.solsatra.android.ANMP.GloftTHM2.ML_scr320.Start");
    			break;
    		case 400:
        		DBG("##### USED GT i5800 PHONE LIST #####");
        		startGame.setClassName( getPackageName(),
    										"com.solsatra.android.ANMP.GloftTHM2.ML_scr400.Start");
    			break;
    		case 480:
        		DBG("##### USED HTC G1 PHONE LIST #####");
        		startGame.setClassName( getPackageName(),
    										"com.solsatra.android.ANMP.GloftTHM2.ML_scr480.Start");
    			break;
    		case 800:
   			 	DBG("##### USED HTC G1 PHONE LIST #####");
   			 	startGame.setClassName( getPackageName(),
    										"com.solsatra.android.ANMP.GloftTHM2.ML_scr800.Start");
    			break;
    		case 854:
    			DBG("##### USED HTC G1 PHONE LIST #####");
    			startGame.setClassName( getPackageName(),
    					"com.solsatra.android.ANMP.GloftTHM2.ML_scr854.Start");
    			break;
    		default:
    			if (metrics.widthPixels>1000)
    			{
    				DBG("##### SIZE TOO LAGER #####");
            		startGame.setClassName( getPackageName(),
    										"ERR.Start");
    			}
    			else
    			{
    				DBG("##### USED S8000 and center screen #####");
		    		startGame.setClassName(getPackageName(), 
		    								"com.solsatra.android.ANMP.GloftTHM2.ML_scr800.Start");
    			}
    			break;
    		}
    		// The target class is resolved inside this application's own package, via
    		// getPackageName().
    		startActivity(startGame);
    	}	
        // Runs whether or not a launch happened, so this launcher never stays on screen.
        finish();

    }


    @Override
    protected void onStop()
    {
        super.onStop();
        DBG("MAIN- onStop");
    }

}
