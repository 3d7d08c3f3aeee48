// Stand-in for the NIM IM SDK's com.netease.nimlib.avchat.AVChatObserver (missing from the checkout): the observer
// kind whose name keys AVChat events.
package com.netease.nimlib.avchat;

public interface AVChatObserver {
}
