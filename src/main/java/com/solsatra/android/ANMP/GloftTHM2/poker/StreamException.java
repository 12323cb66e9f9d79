package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.io.IOException;

public class StreamException extends IOException {

    public StreamException() {
    }

    /**
     * The message is dropped, so getMessage() returns null for both constructors.
     */
    public StreamException(String msg) {
    }

}
