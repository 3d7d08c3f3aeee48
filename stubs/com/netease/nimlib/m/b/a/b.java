// Stand-in for the NIM IM SDK's obfuscated channel error com.netease.nimlib.m.b.a.b (only in NetEase's AAR).
package com.netease.nimlib.m.b.a;

public class b extends RuntimeException {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
