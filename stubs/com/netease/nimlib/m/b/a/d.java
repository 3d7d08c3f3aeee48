// Stand-in for the NIM IM SDK's obfuscated pipeline context com.netease.nimlib.m.b.a.d (only in NetEase's AAR): the
// place of a handler in its channel's pipeline; the code only passes it along.
package com.netease.nimlib.m.b.a;

public class d {
}
