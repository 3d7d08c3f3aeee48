// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.CreateChannelResult (missing from the checkout): the
// answer to a channel created by name (AVChatService.createChannelByName); nothing here answers it.
package com.netease.nimlib.avchat;

public class CreateChannelResult {
}
