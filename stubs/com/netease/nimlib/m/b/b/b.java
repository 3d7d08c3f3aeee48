// Stand-in for the NIM IM SDK's obfuscated decoder error com.netease.nimlib.m.b.b.b (only in NetEase's AAR).
package com.netease.nimlib.m.b.b;

public class b extends RuntimeException {
    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause);
    }
}
