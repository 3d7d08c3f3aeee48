/*
 * Holds mutable upload-transfer state as plain fields (file id, upload URL, offset, checksum,
 * total size, progress, chunk and buffer sizes, status, error code, retry counters) with no
 * behaviour of its own.
 */
package com.netease.yunxin.nos.model;

import com.cymenia.ConfigStrings;

/**
 * 运行状态
 */
public final class TransferInfo {
    private final String prefix = ConfigStrings.decode("");
    private final String suffix = ConfigStrings.decode("");
    public String fileId;
    public String uploadUrl;
    public long offset;
    public String checksum;
    public long totalSize;
    private int retryCount = 0;
    public int progress = 0;
    private int bufferSize = 200;
    public int chunkSize = 200;
    public int status = 0;
    public int errorCode = 0;
    public int retries = 0;
}
