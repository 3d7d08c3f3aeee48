// Stand-in for the NIM IM SDK's own com.netease.nimlib.p.c (missing from the checkout; obfuscated name): a message record. j.b (the notifier)
// hands it to the observers as it is; no member is read.
package com.netease.nimlib.p;

public class c {
}
