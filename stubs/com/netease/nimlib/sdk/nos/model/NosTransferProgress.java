// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.nos.model.NosTransferProgress (not served with this API): the
// progress of a NOS transfer (its URL, bytes done and total).
package com.netease.nimlib.sdk.nos.model;

import java.io.Serializable;

public class NosTransferProgress implements Serializable {
    private final String url;
    private final long transferred;
    private final long total;

    public NosTransferProgress(String url, long transferred, long total) {
        this.url = url;
        this.transferred = transferred;
        this.total = total;
    }
}
