/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.api.model.session.SessionCustomization (not served): how the
 * app customises a chat screen: the "+" panel's actions, stickers, extra buttons, quick say-hello phrases and a
 * check of each message before it is sent.
 */
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public boolean withSticker;

    public ArrayList<OptionsButton> buttons;

    /** fetches the quick say-hello phrases (getQuickSayHellow gives them once they are there) */
    public void SayHellow() {
    }

    public ArrayList<String> getQuickSayHellow(Context context) {
        return null;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /** false: the message is neither sent nor shown */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public void getMessagePirce(String sessionId, boolean showLoading) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
