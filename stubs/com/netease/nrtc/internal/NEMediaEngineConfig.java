// Stand-in for the NetEase RTC engine's media config (com.netease.nrtc.internal.NEMediaEngineConfig): relay addresses.
package com.netease.nrtc.internal;

public class NEMediaEngineConfig {
    private String turnIp = "";
    private String proxyIp = "";

    public String getTurnIp() {
        return turnIp;
    }

    public void setTurnIp(String turnIp) {
        this.turnIp = turnIp;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }
}
