/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.api.model.session.SessionEventListener (not served): what the
 * app does when a chat's avatar or receipt is tapped.
 */
package com.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);
}
