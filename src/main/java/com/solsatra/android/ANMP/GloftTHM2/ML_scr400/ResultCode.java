/*
 * Display2 subclass whose constructors add nothing; the message argument is not stored.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class ResultCode extends Display2 {
    public ResultCode() {}

    public ResultCode(String message) {}
}
