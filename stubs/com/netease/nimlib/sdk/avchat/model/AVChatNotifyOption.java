// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption (not served with this API):
// the push of a call invitation: an extension text for the callee and whether a push goes out.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public boolean pushEnabled = true;
}
