/*
 * Holds the settings for one real-time session: the session and channel identifiers, the proxy and
 * turn server IP lists, encryption values, a recording flag and optional network proxy settings.
 * Two static helpers tell a retry loop whether proxy IPs exist and how many addresses it can try.
 */
package com.netease.nimlib.rts.internal;

import com.cymenia.ConfigStrings;

import java.util.List;

/**
 * 实时会话配置类
 */
public class RtsConfig {

    /**
     * 会话ID
     */
    public String sessionId;

    /**
     * 转发服务器IP列表
     */
    public List<String> turnIps;

    /**
     * 代理IP列表
     */
    public List<String> proxyIps;

    public ProxyConfig proxyConfig = null;

    /**
     * 通话分配的通道号
     */
    public long channelId;

    /**
     * 加密密钥
     */
    public byte[] encryptToken;

    public int encryptType;

    public boolean supportRecord;

    /**
     * 是否存在代理IP列表
     *
     * @param config 会话配置
     * @return 是否有代理IP列表
     */
    public static boolean hasProxyIps(RtsConfig config) {
        return config.proxyIps != null && config.proxyIps.size() > 0;
    }

    /**
     * 获取代理服务器或转发服务器IP的数量
     *
     * @param config 会话配置
     * @return IP数量
     */
    public static int getIpCount(RtsConfig config) {
        // Counts proxy IPs when at least one exists and turn IPs otherwise, so 2 proxy IPs and 3
        // turn IPs give 2.
        return hasProxyIps(config) ? config.proxyIps.size() : config.turnIps.size();
    }

    public static class ProxyConfig {
        public String scheme = ConfigStrings.getString("");

        public String host;

        public int port;

        public String username;

        public String password;
    }
}
