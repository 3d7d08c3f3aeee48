// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver (not served with this API): the base of an app's
// own vendor push receiver. The vendor's push service can't be had here, so nothing is ever received.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
