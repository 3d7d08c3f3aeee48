// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.PushManifestException (missing from the checkout): a
// vendor push component missing from the manifest.
package com.netease.nimlib.mixpush;

public class PushManifestException extends Exception {
    public PushManifestException(String message) {
        super(message);
    }

    public PushManifestException(String message, Throwable cause) {
        super(message, cause);
    }
}
