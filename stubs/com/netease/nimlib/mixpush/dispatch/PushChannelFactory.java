// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.dispatch.PushChannelFactory (missing from the checkout): the
// push client of a vendor type.
package com.netease.nimlib.mixpush.dispatch;

public class PushChannelFactory {
    public static PushChannel create(int type) {
        return new PushChannel(type);
    }
}
