/*
 * Display2 subclass whose constructors add nothing; the message argument is not stored.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class ErrorCode extends Display2 {
    public ErrorCode() {}

    public ErrorCode(String message) {}
}
