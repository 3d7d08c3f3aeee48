// Stand-in for the NIM IM SDK's com.netease.nimlib.file.upload.cache.key.UploadHelper (missing from the checkout): the
// upload settings: whether result urls are built as image urls, whether the primary upload addresses are used, and
// the connect and read time-outs (ms), the first chunk size (bytes) and how often a chunk or an offset query is tried.
package com.netease.nimlib.file.upload.cache.key;

public class UploadHelper {
    public static boolean urlConfig = true;
    public static boolean usePrimaryAddresses = true;

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 30000;
    }

    public int getChunkSize() {
        return 32768;
    }

    public int getUploadRetries() {
        return 3;
    }

    public int getQueryRetries() {
        return 2;
    }
}
