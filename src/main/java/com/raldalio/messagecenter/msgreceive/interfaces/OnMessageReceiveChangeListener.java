/*
 * Callback signalling that new messages arrived; it carries no message data.
 */
package com.raldalio.messagecenter.msgreceive.interfaces;

/**
 * 收到新消息
 */
public interface OnMessageReceiveChangeListener {
    void onMessageReceiveChange();
}
