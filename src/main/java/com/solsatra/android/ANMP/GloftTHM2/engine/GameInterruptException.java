/*
 * Message-less checked exception that GameActivity catches around resumeGame.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class GameInterruptException extends Exception
{

    public GameInterruptException()
    {
    }

}
