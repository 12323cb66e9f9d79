/*
 * Checked exception in the GameException family with an optional message.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

public class GameDataException extends GameException
{

    public GameDataException()
    {
    }

    public GameDataException(String string)
    {
        super(string);
    }

}
