// Stand-in for the NIM IM SDK's com.netease.nimlib.push.net.lbs.LbsConfig (missing from the checkout).
package com.netease.nimlib.push.net.lbs;

public class LbsConfig {
    public static final IPVersion defaultIpVersion = IPVersion.IPV4;
}
