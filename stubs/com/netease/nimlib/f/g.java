// Stand-in for the NIM IM SDK's obfuscated default-server class com.netease.nimlib.f.g (only in NetEase's AAR): it
// names NetEase's own hosts, which can't be had here, so it names none.
package com.netease.nimlib.f;

public class g {
    public static String g() {
        return "";
    }

    public static String i() {
        return "";
    }
}
