// Stand-in for the NIM IM SDK's obfuscated NOS upload statistics com.netease.nimlib.m.a.b.c.e (only in NetEase's AAR):
// what one chunked upload (nos.upload.core.lbs.e) notes about itself: network, client IP, upload address, file size,
// time taken, HTTP code, outcome (0 done, 1 failed, 2 cancelled), failed addresses and retries. Nothing reports it.
package com.netease.nimlib.m.a.b.c;

public class e {
    private String netType;
    private String clientIp;
    private String address;
    private long fileSize;
    private long elapsed;
    private int code;
    private int outcome;
    private int failedAddresses;
    private int queryRetries;
    private int chunkRetries;

    public void c(String netType) {
        this.netType = netType;
    }

    public void a(String clientIp) {
        this.clientIp = clientIp;
    }

    public void b(String address) {
        this.address = address;
    }

    public void a(long fileSize) {
        this.fileSize = fileSize;
    }

    public void b(long elapsed) {
        this.elapsed = elapsed;
    }

    public void b(int code) {
        this.code = code;
    }

    public void a(int outcome) {
        this.outcome = outcome;
    }

    public void e(int failedAddresses) {
        this.failedAddresses = failedAddresses;
    }

    public int b() {
        return queryRetries;
    }

    public void d(int queryRetries) {
        this.queryRetries = queryRetries;
    }

    public int a() {
        return chunkRetries;
    }

    public void c(int chunkRetries) {
        this.chunkRetries = chunkRetries;
    }
}
