/*
 * Defines playback control: lifecycle steps, start and stop, seeking and a loop count.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public interface Player {
    void close();

    void deallocate();

    long seek(long l);

    int getState();

    void start();

    void stop();

    void prefetch();

    void realize();

    void setLoopCount(int loopCount);
}
