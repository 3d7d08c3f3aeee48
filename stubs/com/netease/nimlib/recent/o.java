// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.o (missing from the checkout; obfuscated name): a recent-session record. j.b (the notifier)
// hands it to the observers as it is; no member is read.
package com.netease.nimlib.recent;

public class o {
}
