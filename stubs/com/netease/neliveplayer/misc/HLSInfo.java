// Stand-in for the NetEase live player SDK's HLS key info (com.netease.neliveplayer.misc.HLSInfo): version and private data of a playlist's key.
package com.netease.neliveplayer.misc;

public class HLSInfo {
    private final String version;
    private final String privateData;

    public HLSInfo(String version, String privateData) {
        this.version = version;
        this.privateData = privateData;
    }

    public String getVersion() {
        return version;
    }

    public String getPrivateData() {
        return privateData;
    }
}
