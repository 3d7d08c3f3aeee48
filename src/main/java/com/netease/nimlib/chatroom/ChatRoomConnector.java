/*
 * Runs the enter and leave flow for each chat room and keeps its status current. enterRoom seeds
 * per-room state in ChatRoomStateStore, sets status to CONNECTING and asks the session manager to
 * open the room's session. retryEnter then rebuilds the request from the saved enter data, and
 * startConnect sends it as LOGINING and arms a timeout on the shared handler. onEnterResult
 * handles either the server reply or the timeout. It reports the result through ChatRoomManager,
 * updates the status and, on failure, either leaves the room or hands the room to its
 * ChatRoomRetryTask. Disconnects, failed connects and network changes feed into the same
 * leave-or-retry decision, which depends on the room's locked flag.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.LinkRegistry;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.chatroom.request.EnterChatRoomRequest;
import com.netease.nimlib.chatroom.request.ExitChatRoomRequest;
import com.netease.nimlib.chatroom.response.EnterChatRoomResponse;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.thread.handler.HandlerFactory;
import com.netease.nimlib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室连接管理器
 */
class ChatRoomConnector {

    /**
     * Used to build the handler and to check connectivity, so init must run before any enter,
     * timeout or disconnect call.
     */
    private Context appContext;

    /**
     * Cleared by release; requestEnter checks it before use.
     */
    private ChatRoomSessionManager listener;

    /**
     * Holds at most one pending enter timeout per room, because scheduleTimeout cancels the old
     * entry before adding a new one.
     */
    private Map<String, TimeoutTask> timeoutTasks = new ConcurrentHashMap<>();

    /**
     * Built lazily by getHandler; after release nulls it, the next getHandler call creates a fresh
     * one.
     */
    private Handler handler;

    /**
     * 初始化
     */
    void init(Context context, ChatRoomSessionManager listener) {
        this.appContext = context;
        this.listener = listener;
    }

    /**
     * 释放
     */
    public void release() {
        // After this call, requestEnter still sets CONNECTING but then returns without starting a
        // session.
        this.listener = null;
        this.handler = null;
    }

    /**
     * Lazily creates the handler from appContext, so a null context at this point would reach
     * HandlerFactory.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerFactory.getHandler(appContext);
        }
        return handler;
    }

    /**
     * 进入聊天室
     */
    public void enterRoom(final EnterChatRoomData data) {
        // The order matters: initRoomState resets the status to UNLOGIN, so the CONNECTING update
        // in requestEnter always counts as a change. createSession replaces any older retry task.
        // markLocked flags a first enter, which failures answer by leaving instead of retrying.
        // setEnterData keeps the data for retryEnter.
        LogFacade.logConfig(ConfigStrings.get("") + data.getRoomId());
        ChatRoomStateStore.getInstance().initRoomState(data.getRoomId());
        ChatRoomStateStore.getInstance().createSession(data.getRoomId(), getHandler());
        ChatRoomStateStore.getInstance().markLocked(data.getRoomId());
        ChatRoomStateStore.getInstance().setEnterData(data.getRoomId(), data);
        requestEnter(data.getRoomId(), data.isIndependentMode(), data.getAppKey());
    }

    private void startConnect(final EnterChatRoomData data) {
        final String roomId = data.getRoomId();
        // LOGINING must be set before sending, because onEnterResult and TimeoutTask only act
        // while the room is in this state.
        updateStatus(roomId, StatusCode.LOGINING);

        EnterChatRoomRequest enterTask;

        // In independent mode the request carries packets built from the account and the token.
        // Otherwise it carries the normal enter packet plus the self-enter packet.
        if (data.isIndependentMode()) {
            enterTask = new EnterChatRoomRequest(2,
                    ChatRoomPackets.buildEnterPacketWithAccount(data), ChatRoomPackets.buildEnterPacketWithToken(data));

        } else {
            enterTask = new EnterChatRoomRequest(2,
                    ChatRoomPackets.buildEnterPacket(data), ChatRoomPackets.buildSelfEnterPacket());
        }

        // 发起进入聊天室登录
        enterTask.getHeader().setSerialId(SerialIdGenerator.next());
        // The timeout is armed after dispatch and replaces any earlier one for the same room.
        ChatRoomManager.getInstance().dispatchMessage(enterTask, roomId);

        // 设置请求超时任务
        scheduleTimeout(roomId, enterTask);
    }

    /**
     * 退出聊天室
     */
    public void logoutRoom(String roomId) {
        // Only sends the leave request; no room status or stored state is changed here.
        Request leaveTask = new ExitChatRoomRequest();
        leaveTask.getHeader().setSerialId(SerialIdGenerator.next());
        ChatRoomManager.getInstance().dispatchMessage(leaveTask, roomId);
    }

    /**
     * 更新状态
     */
    private boolean updateStatus(String roomId, StatusCode code) {
        // A repeated status is dropped and returns false, so listeners see each transition once.
        // lastCode may be null for a room with no status yet, and that null is passed on to
        // onStatusChanged.
        StatusCode lastCode = ChatRoomStateStore.getInstance().getStatus(roomId);
        if (lastCode != null && lastCode == code) {
            return false;
        }

        LogFacade.logConfig(ConfigStrings.get("") + roomId + ConfigStrings.get("") + code);
        ChatRoomStateStore.getInstance().setStatus(roomId, code);
        ChatRoomManager.getInstance().onStatusChanged(lastCode, code, roomId);

        return true;
    }

    /**
     * 响应断开连接
     */
    void handleRoomDisconnect(String roomId) {

        // Disconnects for rooms without a stored status are ignored. An empty roomId counts as
        // known in the store.
        if (!ChatRoomStateStore.getInstance().isRoomKnown(roomId)) {
            return;
        }

        StatusCode oldStatus = ChatRoomStateStore.getInstance().getStatus(roomId);
        StatusCode newStatus;

        // With the network up the room falls back to UNLOGIN; without it, to NET_BROKEN.
        if (NetworkUtils.isNetworkConnected(appContext)) {
            newStatus = StatusCode.UNLOGIN;
        } else {
            newStatus = StatusCode.NET_BROKEN;
        }

        // A first enter (still locked) that drops while CONNECTING or LOGINING is aborted and the
        // room is left. In every other case the code 415 is recorded, the status is updated and
        // the retry task is scheduled if 415 is retryable for this room.
        if (oldStatus != null && (oldStatus == StatusCode.CONNECTING || oldStatus == StatusCode.LOGINING)
                && newStatus.shouldReLogin() && ChatRoomStateStore.getInstance().isLocked(roomId)) {
            // 连接/登录中且需要重新登录，中止本次进入请求
            abortRoomEnter(roomId, newStatus);
        } else {
            saveResCode(roomId, 415);
            updateStatus(roomId, newStatus);
            if (ChatRoomPackets.isRetryableError(roomId, 415)) {
                ChatRoomRetryTask session = ChatRoomStateStore.getInstance().getSession(roomId);
                if (session != null) {
                    session.schedule();
                }
            }
        }
    }

    /**
     * 连接失败
     */
    void onConnectFailed(String roomId, int resCode) {
        // Only 408 gets its own log line; every code then follows the same path below.
        if (resCode == 408) {
            LogFacade.logConfig(ConfigStrings.get("")
                    + roomId);
        } else {
            LogFacade.logConfig(ConfigStrings.get("")
                    + resCode + ConfigStrings.get("") + roomId);
        }
        StatusCode oldStatus = ChatRoomStateStore.getInstance().getStatus(roomId);
        // Only a failure while CONNECTING counts. The result is reported before the status change,
        // so the enter callback fires ahead of onStatusChanged.
        if (oldStatus != null && oldStatus == StatusCode.CONNECTING) {
            notifyEnterResult(roomId, resCode, StatusCode.UNLOGIN, null, null);
            updateStatus(roomId, StatusCode.UNLOGIN);
            if (ChatRoomStateStore.getInstance().isLocked(roomId)) {
                ChatRoomManager.getInstance().leaveRoom(roomId);
            } else {
                checkRoomEnterState(roomId, resCode);
            }
        }
    }

    // 提前结束连接请求
    private void abortRoomEnter(String roomId, StatusCode newStatus) {
        // Reports 415 with the new status, updates the status, and then leaves the room without
        // any retry.
        LogFacade.logConfig(ConfigStrings.get("") + roomId);
        notifyEnterResult(roomId, 415, newStatus, null, null);
        updateStatus(roomId, newStatus);
        ChatRoomManager.getInstance().leaveRoom(roomId);
    }

    /**
     * 进入聊天室
     */
    void requestEnter(String roomId, boolean independent, String appkey) {
        // 更新等待请求状态
        updateStatus(roomId, StatusCode.CONNECTING);
        // Copied to a local so the null check and the call use the same reference even if release
        // runs between them.
        ChatRoomSessionManager currentListener = listener;
        if (currentListener == null) {
            Logger2.warn(ConfigStrings.get(""), ConfigStrings.get(""));
            return;
        }
        currentListener.startSession(roomId, independent, appkey);
    }

    // 超时任务
    private class TimeoutTask implements Runnable {

        /**
         * Room whose pending enter this task times out.
         */
        private String roomId;
        /**
         * The sent request; its header is reused to build the synthetic timeout reply.
         */
        private EnterChatRoomRequest task;

        TimeoutTask(String roomId, EnterChatRoomRequest task) {
            this.roomId = roomId;
            this.task = task;
        }

        /**
         * Does nothing unless the room is still LOGINING. It unregisters the room's link, builds a
         * 408 frame from the request header and feeds it through onEnterResult as if the server
         * had replied. That call also cancels this entry in timeoutTasks. The link is removed
         * afterwards.
         */
        @Override
        public void run() {
            if (ChatRoomStateStore.getInstance().getStatus(roomId) == StatusCode.LOGINING) {
                LogFacade.logConfig(ConfigStrings.get(""));
                LinkRegistry.getInstance().unregister(roomId);

                // 设置请求超时异常
                Response.Frame response = Response.Frame.create(
                        task.getHeader(), (short) 408);
                response.header.setRoomId(roomId);

                // 发送请求结果
                onEnterResult(roomId, new EnterChatRoomResponse(response.header, null, null));

                ChatRoomLinkManager.getInstance().removeLink(roomId);
            }
        }
    }

    /**
     * No-op when the room has no pending timeout; otherwise removes both the posted callback and
     * the map entry.
     */
    void cancelTimeout(String roomId) {
        TimeoutTask task = timeoutTasks.get(roomId);
        if (task != null) {
            this.getHandler().removeCallbacks(task);
            timeoutTasks.remove(roomId);
        }
    }

    /**
     * Cancels first so a room never has two timeouts. The delay comes from SdkConfig and is passed
     * to postDelayed, which reads it as milliseconds.
     */
    private void scheduleTimeout(String roomId, EnterChatRoomRequest task) {
        cancelTimeout(roomId);
        TimeoutTask timeoutTask = new TimeoutTask(roomId, task);
        this.timeoutTasks.put(roomId, timeoutTask);
        int timeout = SdkConfig.getTimeoutConfig().getTimeout();
        LogFacade.logConfig(ConfigStrings.get("") + timeout + ConfigStrings.get("") + roomId);
        this.getHandler().postDelayed(timeoutTask, timeout);
    }

    /**
     * 取消所有超时任务
     */
    void cancelAllTimeouts() {
        // Iterates over a copy of the keys, because cancelTimeout removes entries from the map.
        List<String> keys = new ArrayList<>(timeoutTasks.keySet());
        if (keys.isEmpty()) {
            return;
        }

        for (String roomId : keys) {
            cancelTimeout(roomId);
        }
    }

    /**
     * 处理进入聊天室响应
     */
    void onEnterResult(String roomId, EnterChatRoomResponse response) {
        LogFacade.logConfig(ConfigStrings.get("") + response.getResCode() + ConfigStrings.get("") + roomId);
        StatusCode oldStatus = ChatRoomStateStore.getInstance().getStatus(roomId);
        // Replies that arrive when the room is not LOGINING are dropped. This covers a late server
        // reply after the timeout path has already moved the status on.
        if (oldStatus != null && oldStatus == StatusCode.LOGINING) {
            // 取消超时任务
            cancelTimeout(roomId);
            StatusCode newStatus;
            ChatRoomInfo chatRoomInfo = null;
            ChatRoomMember roomMember = null;
            // On success the room is unlocked and its scheduled retries are cancelled, so later
            // drops go through the retry path instead of leaving.
            if (response.isSuccess()) {
                if (ChatRoomStateStore.getInstance().isIndependentMode2(roomId)) {
                    ChatRoomManager.getInstance().startPushManager();
                }
                ChatRoomStateStore.getInstance().unmarkLocked(roomId);
                ChatRoomStateStore.getInstance().closeSession(roomId);

                chatRoomInfo = ChatRoomPackets.parseChatRoomInfo(response.getRoomInfo());
                roomMember = ChatRoomPackets.parseChatRoomMember(response.getMember());
                // The parsed member is tagged with the room id here.
                roomMember.setRoomId(roomId);
                syncRoomAppKey(roomId);
            }

            // The same status goes into the callback and into updateStatus, so the two always
            // agree.
            newStatus = StatusCode.statusOfResCode(response.getResCode());
            notifyEnterResult(roomId, response.getResCode(), newStatus, chatRoomInfo, roomMember);
            updateStatus(roomId, newStatus);

            // A failed first enter leaves the room; later failures go to the retry decision.
            if (!response.isSuccess()) {
                // 登录失败
                if (ChatRoomStateStore.getInstance().isLocked(roomId)) {
                    ChatRoomManager.getInstance().leaveRoom(roomId);
                } else {
                    checkRoomEnterState(roomId, response.getResCode());
                }
            }
        }
    }

    private void notifyEnterResult(String roomId, int resCode, StatusCode newStatus, ChatRoomInfo chatRoomInfo,
            ChatRoomMember roomMember) {
        // 记录resCode
        saveResCode(roomId, resCode);

        EnterChatRoomResultData result =
                new EnterChatRoomResultData(roomId, resCode, newStatus, chatRoomInfo, roomMember,
                        SdkConfig.getEnterResultOption());

        // 回调登录结果
        ChatRoomManager.getInstance().onEnterResult(result);
    }

    void saveResCode(String roomId, int resCode) {
        ChatRoomStateStore.getInstance().setResCode(roomId, resCode);
        LogFacade.logConfig(ConfigStrings.get("") + roomId + ConfigStrings.get("") + resCode);
    }

    /**
     * 使用缓存数据重新进入聊天室
     */
    void retryEnter(String roomId) {
        // Missing or invalid saved data ends the retry silently and leaves the status unchanged.
        EnterChatRoomData data = ChatRoomStateStore.getInstance().getEnterData(roomId);
        if (data == null || !data.isValid()) {
            // 数据不完整，结束重连
            return;
        }

        startConnect(data);
    }

    /**
     * 重试异常断开的聊天室连接
     */
    void onNetworkChanged(boolean connected) {
        // Acts only when the network is back and the main session is LOGINED. Each room whose
        // status asks for relogin is rescheduled if the code 415 is retryable for it.
        if (connected && SessionManager.getStatus() == StatusCode.LOGINED) {
            List<String> failRoomIds = ChatRoomStateStore.getInstance().getReloginRoomIds(); // 需要重新登录的聊天室
            if (failRoomIds.size() > 0) {
                LogFacade.logConfig(ConfigStrings.get("") + failRoomIds.size());
                for (String roomId : failRoomIds) {
                    if (ChatRoomPackets.isRetryableError(roomId, 415)) {
                        ChatRoomRetryTask session =
                                ChatRoomStateStore.getInstance().getSession(roomId);
                        if (session != null) {
                            session.schedule();
                        }
                    }
                }
            }
        }
    }

    private void checkRoomEnterState(String roomId, int resCode) {
        // Locked rooms are skipped here because callers leave them instead.
        if (ChatRoomStateStore.getInstance().isLocked(roomId)) {
            return;
        }
        boolean retryable = ChatRoomPackets.isRetryableError(roomId, resCode);
        LogFacade.logConfig(ConfigStrings.get("") + resCode + ConfigStrings.get("") + retryable + ConfigStrings.get("") + roomId);
        if (!ChatRoomStateStore.getInstance().hasSession(roomId)) {
            LogFacade.logConfig(ConfigStrings.get("") + roomId);
            return;
        }
        // Retryable codes schedule the room's retry task, and a false result from schedule is only
        // logged. Other codes reset the task so it stops retrying.
        if (retryable) {
            if (!ChatRoomStateStore.getInstance().getSession(roomId).schedule()) {
                LogFacade.logConfig(ConfigStrings.get("") + roomId);
            }
        } else {
            ChatRoomRetryTask session = ChatRoomStateStore.getInstance().getSession(roomId);
            session.reset();
            LogFacade.logConfig(ConfigStrings.get("") + resCode + ConfigStrings.get("") + roomId);
        }
    }

    private void syncRoomAppKey(String roomId) {
        // Only rooms entered in independent mode reinitialise NosUploadManager, using that room's
        // own app key.
        if (ChatRoomStateStore.getInstance().isIndependentMode2(roomId)) {
            NosUploadManager.getInstance().reinit(ChatRoomStateStore.getInstance().getAppKey2(roomId), roomId);
        }
    }
}
