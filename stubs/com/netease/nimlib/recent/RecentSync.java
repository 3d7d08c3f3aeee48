// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentSync (missing from the checkout): after login it syncs the
// recent contacts with NetEase's servers, which can't be had here; the recent contacts are read from the local store.
package com.netease.nimlib.recent;

public class RecentSync {
    private static final RecentSync INSTANCE = new RecentSync();

    public static RecentSync getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
