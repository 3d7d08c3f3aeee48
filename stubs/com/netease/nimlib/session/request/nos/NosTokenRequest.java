// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.nos.NosTokenRequest (missing from the checkout):
// asks the server for upload tokens of a scene (how many, the scene, its expiry in days).
package com.netease.nimlib.session.request.nos;

import com.netease.nimlib.session.request.Request;

public class NosTokenRequest extends Request {
    public final int count;
    public final String scene;
    public final long expireDays;

    public NosTokenRequest(int count, String scene, long expireDays) {
        super(6, 2);
        this.count = count;
        this.scene = scene;
        this.expireDays = expireDays;
    }
}
