/*
 * Declares what a media player must provide: lifecycle steps, start and stop, looping, seeking by
 * media time and a numeric state.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public abstract interface GamePlayer
{
    public abstract long setMediaTime(long mediaTime);

    public abstract void setLoopCount(int loopCount);

    public abstract void close();

    public abstract void realize();

    public abstract void prefetch();

    public abstract void deallocate();

    public abstract int getState();

    public abstract void start();

    public abstract void stop();
}
