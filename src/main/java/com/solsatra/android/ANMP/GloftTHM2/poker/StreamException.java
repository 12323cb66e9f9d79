package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.io.IOException;

public class StreamException extends IOException {

    public StreamException() {
    }

    /**
     * The message is passed to the superclass and is returned by getMessage().
     */
    public StreamException(String msg) {
        super(msg);
    }

}
