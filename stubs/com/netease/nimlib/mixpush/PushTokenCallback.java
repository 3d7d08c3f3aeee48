// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.PushTokenCallback (missing from the checkout): the answer of a
// vendor push registration: the certificate name and the token (none: it failed).
package com.netease.nimlib.mixpush;

public interface PushTokenCallback {
    void onResult(String certificateName, String token);
}
