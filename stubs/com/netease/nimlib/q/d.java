// Stand-in for the NIM IM SDK's own com.netease.nimlib.q.d (missing from the checkout; obfuscated name): a team record. j.b (the notifier)
// hands it to the observers as it is; no member is read.
package com.netease.nimlib.q;

public class d {
}
