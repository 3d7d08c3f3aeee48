// Stand-in for the NetEase NOS upload SDK's network settings (com.netease.yunxin.nos.task.NetConfig): timeouts in ms, retries.
package com.netease.yunxin.nos.task;

public class NetConfig {
    private static final NetConfig INSTANCE = new NetConfig();

    public int connectTimeout = 10000;
    public int readTimeout = 30000;
    public int maxRetries = 2;
    public int sendRetries = 2;

    public static NetConfig getInstance() {
        return INSTANCE;
    }

    public static NetConfig get() {
        return INSTANCE;
    }
}
