// Stand-in for the NIM IM SDK's obfuscated super-team cache com.netease.nimlib.superteam.a (only in NetEase's AAR):
// team names (c) and members (d). The app has no super teams: nothing is known.
package com.netease.nimlib.superteam;


public class a {
    public static String c(String teamId) {
        return null;
    }

    public static d d(String teamId, String account) {
        return null;
    }
}
