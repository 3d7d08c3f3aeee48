// Stand-in for the NIM IM SDK's obfuscated LBS address cache com.netease.nimlib.m.a.b.a.a (only in NetEase's AAR):
// the link addresses got from NetEase's LBS, which can't be reached here: none.
package com.netease.nimlib.m.a.b.a;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public String[] b() {
        return new String[0];
    }
}
