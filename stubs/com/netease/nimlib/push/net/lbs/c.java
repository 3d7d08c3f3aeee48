// Stand-in for the NIM SDK's com.netease.nimlib.push.net.lbs.c (missing from the checkout): one link address.
package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

public class c {
    private final String address;

    public c(String address) {
        this.address = address;
    }

    public boolean a() {
        return !TextUtils.isEmpty(address);
    }

    @Override
    public String toString() {
        return address;
    }
}
