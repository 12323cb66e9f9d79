/*
 * Exception with no message or fields, thrown by startGame.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr480;

public class GameException extends Exception
{
}
