// Stand-in for the NIM IM SDK's own com.netease.nimlib.p.k (missing from the checkout; obfuscated name): g(messages)
// readies received message records before j.b reports them; the in-process SDK's records need nothing more.
package com.netease.nimlib.p;

import java.util.List;

public class k {
    public static void g(List<c> messages) {
    }
}
