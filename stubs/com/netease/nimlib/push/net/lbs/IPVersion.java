// Stand-in for the NIM IM SDK's com.netease.nimlib.push.net.lbs.IPVersion (missing from the checkout): which IP
// family the link prefers.
package com.netease.nimlib.push.net.lbs;

public enum IPVersion {
    IPV4(0), IPV6(1), ANY(2);

    private final int value;

    IPVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static IPVersion value(int value) {
        for (IPVersion v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return LbsConfig.defaultIpVersion;
    }
}
