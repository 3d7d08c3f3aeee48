// Stand-in for the NIM IM SDK's own com.netease.nimlib.superteam.c (missing from the checkout; obfuscated name): a super-team record. j.b (the notifier)
// hands it to the observers as it is; no member is read.
package com.netease.nimlib.superteam;

public class c {
}
