// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.KeepCallingResult (missing from the checkout): the
// answer to a keep-calling notice (AVChatService.sendKeepCallingNotifyToIOS); nothing here answers it.
package com.netease.nimlib.avchat;

public class KeepCallingResult {
}
