/*
 * Mutable state for one transfer: URL, file name, checksum, sent and total sizes, chunk index,
 * progress, status, error code and retry count, plus fixed tag and content-type strings from
 * ConfigStrings.decode. No method derives one field from another. Callers must therefore keep
 * progress consistent with sentSize and totalSize themselves, e.g. setting 50 after sending 512 of
 * 1024 bytes.
 */
package com.netease.nimlib.file.upload.cache.model;

import com.cymenia.ConfigStrings;

public class TransferConfig {
    
    private final String tag = ConfigStrings.decode("");
    
    private final String contentType = ConfigStrings.decode("");
    
    private String url;
    
    private long sentSize;
    
    private long totalSize;
    
    private String fileName;
    
    private int retryCount = 0;
    
    private int chunkIndex = 0;
    
    private String checksum;
    
    /**
     * Both limits start at 200, but only maxHeight can be changed through a setter.
     */
    private int maxWidth = 200;
    
    private int maxHeight = 200;
    
    /**
     * progress, status and errorCode all read as zero until set.
     */
    private int progress = 0;
    
    private int status = 0;
    
    private int errorCode = 0;
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
    
    public void setSentSize(long sentSize) {
        this.sentSize = sentSize;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }
    
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public int getStatus() {
        return status;
    }
    
}
