// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NotificationFoldStyle (not served with this API): how new-
// message notifications are folded: all in one, one per message, one per contact.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL, EXPAND, CONTACT
}
