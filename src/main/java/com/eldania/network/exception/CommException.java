package com.eldania.network.exception;

import java.io.IOException;

/**
 * A request that did not reach the server.
 */
public class CommException extends IOException {

    public CommException(Throwable cause) {
        super(cause);
    }
}
