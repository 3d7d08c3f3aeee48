// Stand-in for the NIM IM SDK's own com.netease.nimlib.n.NotificationConstants (missing from the checkout): the tag
// and request code of the SDK's new-message notifications.
package com.netease.nimlib.n;

class NotificationConstants {
    static final class ids {
        static String getTag() {
            return "nim_message";
        }

        static int getRequestCode() {
            return 0x4e494d;
        }
    }
}
