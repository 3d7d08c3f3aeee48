// Stand-in for the NIM SDK's com.netease.nimlib.d.f.b (missing from the checkout): the retry count and time-out in
// seconds of a request sent on the IM link.
package com.netease.nimlib.d.f;

public class b {
    public final int retries;
    public final int timeoutSeconds;

    public b(int retries, int timeoutSeconds) {
        this.retries = retries;
        this.timeoutSeconds = timeoutSeconds;
    }
}
