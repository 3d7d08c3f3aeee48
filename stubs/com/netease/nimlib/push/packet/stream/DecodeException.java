// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.stream.DecodeException (missing from the checkout): bytes
// read from the link that make no packet.
package com.netease.nimlib.push.packet.stream;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
