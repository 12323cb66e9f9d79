/*
 * Checked exception for media failures; both constructors prefix the message with MediaException.
 */
package com.solsatra.android.ANMP.GloftTHM2.ML_scr400;

public class MediaException extends Exception {
    public MediaException() {
        super("MediaException");
    }

    public MediaException(String msg) {
        super("MediaException " + msg);
    }
}
