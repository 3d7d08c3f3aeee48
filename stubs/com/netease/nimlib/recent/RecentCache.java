// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentCache (missing from the checkout): after login it syncs the
// recent contacts with NetEase's servers, which can't be had here; the recent contacts are read from the local store.
package com.netease.nimlib.recent;

public class RecentCache {
    private static final RecentCache INSTANCE = new RecentCache();

    public static RecentCache getInstance() {
        return INSTANCE;
    }

    public void load() {
    }
}
