/*
 * Player lifecycle contract: realize, prefetch, start, stop, deallocate and close, plus looping,
 * seeking and state query.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public interface GamePlayer
{
	void close();

	int getState();

	void prefetch();

	void realize();
	
	long setMediaTime (long now);
	
	void setLoopCount(int loop);
	
	void start();
	
	void stop();
	
	void deallocate();
}
