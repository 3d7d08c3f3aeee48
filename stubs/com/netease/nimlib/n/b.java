// Stand-in for the NIM IM SDK's obfuscated style com.netease.nimlib.n.b (only in NetEase's AAR): fold style CONTACT,
// one notification per conversation: the checkout's MergedNotifier.
package com.netease.nimlib.n;

import android.content.Context;

class b extends MergedNotifier {
    b(Context context) {
        super(context);
    }
}
