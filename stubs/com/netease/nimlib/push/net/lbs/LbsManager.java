// Stand-in for the NIM IM SDK's com.netease.nimlib.push.net.lbs.LbsManager (missing from the checkout): its default
// link addresses are NetEase's own servers, which can't be had here, so it has none.
package com.netease.nimlib.push.net.lbs;

public class LbsManager {
    private static final LbsManager instance = new LbsManager();

    public static LbsManager getInstance() {
        return instance;
    }

    public String[] getDefaultAddresses() {
        return new String[0];
    }

    /** The address to open the link to: none here. */
    public LBSAddress getLinkAddress() {
        return new LBSAddress(null);
    }

    /** Forgets the addresses fetched so far (there are none). */
    public void clearCache() {
    }

    /** Fetches the link addresses afresh: with no LBS host there is nothing to fetch. */
    public void refresh() {
    }
}
