// Stand-in for the NIM SDK's com.netease.nimlib.transport.pipeline.codec.EncodeException (missing from the checkout): a
// message that can't be written on the link.
package com.netease.nimlib.transport.pipeline.codec;

public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
