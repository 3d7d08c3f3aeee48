// Stand-in for the NetEase live player SDK's proxy cache record (com.netease.neliveplayer.proxy.database.CacheEntry):
// a cached stream file (url, path, size, checksum) or a pending log upload (json, path).
package com.netease.neliveplayer.proxy.database;

public class CacheEntry {
    public int id;
    public String url;
    public String filePath;
    public int fileSize;
    public String checksum;
    public String json;
    public String path;
}
