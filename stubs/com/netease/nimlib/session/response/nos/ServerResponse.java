// Stand-in for the NIM IM SDK's com.netease.nimlib.session.response.nos.ServerResponse (missing from the checkout): the
// server's answer to a file check: an error text (none: upload), and a new size threshold for checks if it changed.
package com.netease.nimlib.session.response.nos;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.response.Response;

public class ServerResponse extends Response {
    private final String errorMessage;
    private final long sizeThreshold;

    public ServerResponse(a_2 header, String errorMessage, long sizeThreshold) {
        super(header);
        this.errorMessage = errorMessage;
        this.sizeThreshold = sizeThreshold;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSizeUpdated() {
        return sizeThreshold > 0;
    }

    public long getSizeThreshold() {
        return sizeThreshold;
    }
}
