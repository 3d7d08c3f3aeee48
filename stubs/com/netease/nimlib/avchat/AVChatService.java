// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.AVChatService (missing from the checkout): the legacy
// one-to-one call service that AVChatServiceImpl implements (call, accept or reject, hang up, channels by name).
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

public interface AVChatService {
    InvocationFuture<Void> accept(AVChatSessionData detachedSession, String extra);

    AbortableFuture<AVChatSessionData> call(String account, AVChatType type, AVChatNotifyOption config, String extra);

    InvocationFuture<CreateChannelResult> createChannelByName(String name, boolean record, String extraInfo,
                                                              List<AVChatLiveTaskConfig> liveTasks);

    InvocationFuture<Void> hangUp(long chatId);

    AbortableFuture<AVChatSessionData> joinChannelByName(String name, boolean keepCalling, String authorizedData);

    void queryUserAccountUidMapping(String account, List<Long> uidList);

    InvocationFuture<Void> reject(AVChatSessionData detachedSession, String extra);

    InvocationFuture<Void> sendControlCommand(long chatId, byte command);

    InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(AVChatSessionData detachedSession);

    void uploadNetDetectResult(String content);
}
