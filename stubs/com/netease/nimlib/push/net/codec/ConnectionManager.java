// Stand-in for the NIM SDK's com.netease.nimlib.push.net.codec.ConnectionManager (missing from the checkout): holds the
// IM link. NetEase's IM servers can't be had, so no link is open; a reset leaves it closed.
package com.netease.nimlib.push.net.codec;

import android.util.Log;

public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    /** Drops the link so that it is opened afresh. */
    public void reset() {
        Log.i("ConnectionManager", "link reset: no IM server here, stays closed");
    }
}
