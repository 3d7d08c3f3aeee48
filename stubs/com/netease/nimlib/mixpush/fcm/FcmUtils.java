// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.fcm.FcmUtils (missing from the checkout): Google's FCM
// can't be had here, so its state is always "not available" (0).
package com.netease.nimlib.mixpush.fcm;

public class FcmUtils {
    public static int getState() {
        return 0;
    }
}
