/*
 * A checked exception that adds no message or fields of its own.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class ScreenException extends Exception {
}
