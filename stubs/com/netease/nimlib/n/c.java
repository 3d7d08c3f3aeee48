// Stand-in for the NIM IM SDK's obfuscated style com.netease.nimlib.n.c (only in NetEase's AAR): fold style ALL, all
// new messages in one notification with a count: the checkout's BadgeNotifier.
package com.netease.nimlib.n;

import android.content.Context;

class c extends BadgeNotifier {
    c(Context context) {
        super(context);
    }
}
