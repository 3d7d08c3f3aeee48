// Stand-in for the NetEase NOS upload SDK's link defaults (com.netease.yunxin.nos.util.DefaultLinks): whether the LBS
// (network) links are read, and the first chunk size.
package com.netease.yunxin.nos.util;

public final class DefaultLinks {
    public static final boolean LINKS = true;
    private static final int CHUNK_SIZE = 32 * 1024;

    public static int getChunkSize() {
        return CHUNK_SIZE;
    }
}
