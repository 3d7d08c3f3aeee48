// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentRefresh (missing from the checkout): after login it syncs the
// recent contacts with NetEase's servers, which can't be had here; the recent contacts are read from the local store.
package com.netease.nimlib.recent;

public class RecentRefresh {
    private static final RecentRefresh INSTANCE = new RecentRefresh();

    public static RecentRefresh getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
