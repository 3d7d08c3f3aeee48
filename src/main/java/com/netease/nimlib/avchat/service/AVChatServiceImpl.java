/*
 * Implements the call service by turning each API call into a protocol request and handing it to
 * SessionManager. Every request gets the current invocation's transaction from InvocationHook
 * before it is sent. accept, reject and hangUp also update the cached AVChatRecord for the chat id
 * and persist it through AVChatRecordManager. Only call and joinChannelByName return futures; the
 * other methods that return a future type return null.
 */
package com.netease.nimlib.avchat.service;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.avchat.AVChatRecord;
import com.netease.nimlib.avchat.AVChatRecordCache;
import com.netease.nimlib.avchat.AVChatRecordManager;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.AVChatSessionData;
import com.netease.nimlib.avchat.CreateChannelResult;
import com.netease.nimlib.avchat.KeepCallingResult;
import com.netease.nimlib.avchat.livetask.AVChatLiveTaskPacket;
import com.netease.nimlib.avchat.core.protocol.livetask.AckRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.CallRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.ControlCommandRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.HangUpRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.JoinChannelRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.KeepCallingNotifyRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.NetDetectResultRequest;
import com.netease.nimlib.avchat.core.protocol.livetask.QueryUidMappingRequest;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.invoke.RequestFuture;
import com.netease.nimlib.util.TimeUtils;
import com.netease.nimlib.log.sdk.wrapper.Logger2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.List;

public class AVChatServiceImpl extends InvocationHook implements AVChatService {
    @Override
    public InvocationFuture<Void> accept(AVChatSessionData detachedSession, String extra) {
        // A null session makes this a no-op that still returns null.
        if (detachedSession != null) {
            AckRequest acceptPacket = new AckRequest(detachedSession.getAccount(), (byte) detachedSession.getChatType().getValue(), detachedSession.getChatId(), true, extra);
            acceptPacket.setTransaction(getTransaction());
            SessionManager.getInstance().sendMessage(acceptPacket);

            // The record update happens only when the cache holds the chat. It marks the call
            // connected and stamps the connect time that hangUp later uses to compute the
            // duration.
            AVChatRecord avchatData = AVChatRecordCache.getRecord(detachedSession.getChatId());
            if (avchatData != null) {
                avchatData.setState(AVChatRecordState.Success);
                avchatData.setConnectTime(TimeUtils.getCurrentTime());
                AVChatRecordManager.saveRecord(avchatData, false);
            }
        }
        return null;
    }

    @Override
    public AbortableFuture<AVChatSessionData> call(String account, AVChatType type, AVChatNotifyOption config, String extra) {
        // The single callee is wrapped in a list because the request takes a list of accounts.
        List<String> tempList = new ArrayList<>(1);
        tempList.add(account);

        CallRequest request = new CallRequest(tempList, (byte) type.getValue(), config, extra);
        request.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(request);

        return new RequestFuture<CallRequest>(request) {
            @Override
            public boolean abort() {
                // Cancelling marks the request, but abort still reports false to the caller.
                request.cancel();
                return false;
            }
        };
    }

    @Override
    public InvocationFuture<CreateChannelResult> createChannelByName(String name, boolean record, String extraInfo, List<AVChatLiveTaskConfig> liveTasks) {
        AVChatLiveTaskPacket packet = new AVChatLiveTaskPacket(name, record, extraInfo, liveTasks);
        packet.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(packet);
        return null;
    }

    @Override
    public InvocationFuture<Void> hangUp(long chatId) {
        HangUpRequest packet = new HangUpRequest(chatId);
        packet.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(packet);

        // The local record is updated right after the hang-up is sent, without waiting for any
        // reply.
        AVChatRecord avchatData = AVChatRecordCache.getRecord(chatId);
        if (avchatData != null && !avchatData.isFinished()) {
            // A connected call with a connect time gets its duration saved. A call that never
            // reached Success is marked Canceled. A Success record whose connect time is 0 is
            // closed without being saved.
            if (avchatData.getState() == AVChatRecordState.Success && avchatData.getConnectTime() > 0) {
                // The cast to int applies to the difference before dividing by 1000. For example,
                // a connect time of 10000 and a current time of 75500 gives 65500 / 1000 = 65, and
                // a negative difference is clamped to 0.
                int duration = Math.max((int) (TimeUtils.getCurrentTime() - avchatData.getConnectTime()) / 1000, 0);
                avchatData.setDuration(duration);
                AVChatRecordManager.saveRecord(avchatData, false);
            } else if (avchatData.getState() != AVChatRecordState.Success) {
                avchatData.setState(AVChatRecordState.Canceled);
                AVChatRecordManager.saveRecord(avchatData, false);
            }
            AVChatRecordManager.closeRecord(avchatData);
        }
        return null;
    }

    @Override
    public AbortableFuture<AVChatSessionData> joinChannelByName(String name, boolean keepCalling, String authorizedData) {
        JoinChannelRequest request = new JoinChannelRequest(name, keepCalling, authorizedData);
        request.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(request);
        return new RequestFuture<JoinChannelRequest>(request) {
            @Override
            public boolean abort() {
                request.cancel();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccountUidMapping(String account, List<Long> uidList) {
        QueryUidMappingRequest request = new QueryUidMappingRequest(account, uidList);
        request.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(request);
    }

    @Override
    public InvocationFuture<Void> reject(AVChatSessionData detachedSession, String extra) {
        if (detachedSession != null) {
            // Uses the same ack request as accept but with false. Unlike accept, the save passes
            // true.
            AckRequest rejectPacket = new AckRequest(detachedSession.getAccount(), (byte) detachedSession.getChatType().getValue(), detachedSession.getChatId(), false, extra);
            rejectPacket.setTransaction(getTransaction());
            SessionManager.getInstance().sendMessage(rejectPacket);

            AVChatRecord avchatData = AVChatRecordCache.getRecord(detachedSession.getChatId());
            if (avchatData != null) {
                avchatData.setState(AVChatRecordState.Rejected);
                AVChatRecordManager.saveRecord(avchatData, true);
            }
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long chatId, byte command) {
        // Logs the command as an int so it prints as a number and not as a raw byte.
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + (int) command);
        ControlCommandRequest packet = new ControlCommandRequest(chatId, command);
        packet.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(packet);
        return null;
    }

    @Override
    public InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(AVChatSessionData detachedSession) {
        // Reads the session without a null check and sends to all of its target accounts, unlike
        // accept and reject, which address a single account.
        KeepCallingNotifyRequest packet = new KeepCallingNotifyRequest(detachedSession.getTargetAccounts(), (byte) detachedSession.getChatType().getValue(), detachedSession.getChatId());
        packet.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(packet);
        return null;
    }

    @Override
    public void uploadNetDetectResult(String content) {
        // The content string is passed through unchanged, and no result is returned to the caller.
        NetDetectResultRequest netDectectPacket = new NetDetectResultRequest(content);
        netDectectPacket.setTransaction(getTransaction());
        SessionManager.getInstance().sendMessage(netDectectPacket);
    }
}
