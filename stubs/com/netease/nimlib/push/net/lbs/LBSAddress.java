// Stand-in for the NIM SDK's com.netease.nimlib.push.net.lbs.LBSAddress (missing from the checkout): the host:port that
// the LBS service gave for the IM link. NetEase's servers can't be had, so it is empty.
package com.netease.nimlib.push.net.lbs;

public class LBSAddress {
    public final String address;

    public LBSAddress(String address) {
        this.address = address;
    }

    public boolean isEmpty() {
        return address == null || address.isEmpty();
    }

    @Override
    public String toString() {
        return String.valueOf(address);
    }
}
