/*
 * Base checked exception for game errors, with an optional message.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class GameException extends Exception
{

    public GameException()
    {
    }

    public GameException(String msg)
    {
        super(msg);
    }

}
