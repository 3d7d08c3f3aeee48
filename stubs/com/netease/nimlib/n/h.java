// Stand-in for the NIM IM SDK's obfuscated com.netease.nimlib.n.h (only in NetEase's AAR): the notification tag, the
// same as NotificationConstants.ids.getTag().
package com.netease.nimlib.n;

class h {
    static final class a {
        static String a() {
            return NotificationConstants.ids.getTag();
        }
    }
}
