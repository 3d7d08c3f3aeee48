/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction (not served): an item of
 * a chat screen's "+" panel. It knows its screen (activity, account) and sends through it; the request codes it
 * makes carry its index, so that the screen hands the result back to it.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public FragmentActivity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public abstract void onClick();

    /** a message of this screen failed to send with this code */
    public void onClick(int errorCode, String errorMsg) {
    }

    public void onClick(boolean choice) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /** the request code (0..255) tagged with this action's index */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("request code must be 0..255");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
