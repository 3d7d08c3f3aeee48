// Stand-in for the NIM IM SDK's obfuscated style com.netease.nimlib.n.i (only in NetEase's AAR): fold style EXPAND;
// here like CONTACT, one notification per conversation (the checkout's MergedNotifier).
package com.netease.nimlib.n;

import android.content.Context;

class i extends MergedNotifier {
    i(Context context) {
        super(context);
    }
}
