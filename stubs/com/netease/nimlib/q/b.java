// Stand-in for the NIM IM SDK's obfuscated team cache com.netease.nimlib.q.b (only in NetEase's AAR): team names (g)
// and members (d). The app has no teams: nothing is known.
package com.netease.nimlib.q;


public class b {
    public static String g(String teamId) {
        return null;
    }

    public static f d(String teamId, String account) {
        return null;
    }
}
