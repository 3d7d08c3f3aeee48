// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.SDKOptions (not served with this API): the options
// the SDK is configured with at process start. Only what the app sets.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    /** Vendor push certificates; set once the user has accepted the privacy policy. */
    public MixPushConfig mixPushConfig;
    /** Private server addresses (none by default). */
    public ServerAddresses serverConfig;
    /** Thumbnail edge in pixels; 0 = half the screen. */
    public int thumbnailSize;
    public boolean animatedImageThumbnailEnabled;
}
