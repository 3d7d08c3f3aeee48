// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatControlEvent (not served with this API): an AVChat event
// handed to the observers; the app uses no AVChat call, so it carries nothing.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent {
}
