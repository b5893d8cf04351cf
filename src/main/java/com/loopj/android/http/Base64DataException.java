package com.loopj.android.http;

import java.io.IOException;

/**
 * Thrown when malformed Base64 data is encountered.
 *
 */
public class Base64DataException extends IOException {

    /**
     * Constructs an instance of this class.
     *
     * @param detailMessage a relevant message describing the problem.
     */
    public Base64DataException(String detailMessage) {
        // The message is passed unchanged to IOException, so getMessage returns it.
        super(detailMessage);
    }
}
