/*
 * Coordinates chat room entry, exit, outgoing messages and incoming events on top of a connector
 * (`roomCache`), a session manager (`roomManager`) and the shared `ChatRoomStateStore`.
 * `enterChatRoom` checks the request and stores it as a link. `onEnterResult` later completes that
 * link or retries it. Every exit path ends in `removeRoom`, which clears the room from the message
 * handler, connector timeouts, the `handler`, the store and the session manager. Incoming events
 * pass from the session listener to `TaskBus` and `ChatRoomEventQueue`, and outgoing tasks go
 * through `handleResponse`/`dispatchMessage`. `handler` exists only between `init` and `shutdown`,
 * so the delayed exit and retry paths depend on `init` having run.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.chatroom.queue.ChatRoomEventQueue;
import com.netease.nimlib.chatroom.response.EnterRoomResponse;
import com.netease.nimlib.chatroom.response.KickOutResponse;
import com.netease.nimlib.executor.pool.HandlerFactory;
import com.netease.nimlib.executor.pool.TaskExecutor;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.ipc.model.TaskParcel;
import com.netease.nimlib.lifecycle.ForegroundCallbacks;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.protocol.TaskBus;
import com.netease.nimlib.protocol.filter.TaskListener;
import com.netease.nimlib.report.ReportTask;
import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.network.NetworkMonitor;
import com.netease.nimlib.push.network.NetworkStatus;
import com.netease.nimlib.recent.RecentSessionHelper;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.util.NetworkUtils;

import java.util.Collection;

/**
 * Normally reached through `getInstance()`. The anonymous listeners built in the constructor call
 * `getInstance()` rather than the enclosing object, so they reach the same object only when it is
 * the one `SingletonHolder` created.
 */
public class ChatRoomManager {

    /**
     * Per-room entry, retry, timeout and network-change handling is delegated here.
     */
    private ChatRoomConnector roomCache;
    /**
     * Non-null only between `startPushManager` and `stopPushManager`. While set, `isConnected`
     * asks it, and its `CONNECTED` events trigger `onLogin`.
     */
    private NetworkMonitor pushManager;

    /**
     * Created in `init` and set to null in `shutdown`. It runs the 3500 ms delayed exits and the
     * 100 ms entry retries.
     */
    private Handler handler;

    /**
     * 消息拦截过滤器
     */
    private TaskListener sendFilter;

    /**
     * 聊天室收发消息的处理器
     */
    private ChatRoomMessageHandler messageHandler;

    /**
     * Runs the session state and error callbacks, and is also the executor behind `queueManager`.
     */
    private TaskExecutor executor;

    /**
     * Receives events from both the session listener and `messageListener`, and filters them
     * through `sendFilter`.
     */
    private ChatRoomEventQueue queueManager;

    /**
     * 聊天室的会话管理
     */
    private ChatRoomSessionManager roomManager;

    /**
     * Created once and kept, so that unregister removes the same instance that register added.
     */
    private ForegroundCallbacks.Listener appStateCallback;

    private Observer<StatusCode> onlineStatusObserver;

    /**
     * Passed to `TaskBus.submit` in `dispatchMessage`, so that events answering submitted tasks
     * are routed into `queueManager`.
     */
    private TaskBus.Callback messageListener;


    public ChatRoomManager() {
        roomCache = new ChatRoomConnector();
        messageHandler = new ChatRoomMessageHandler();
        executor = new TaskExecutor(ConfigStrings.decode(""), TaskExecutor.DEFAULT_CONFIG, false);

        // 初始化消息拦截器
        sendFilter = new TaskListener() {
            @Override
            public boolean canSend(Response response) {
                return ChatRoomManager.getInstance().checkSendable(response);
            }

            @Override
            public boolean canReceive(Response response) {
                return ChatRoomManager.getInstance().checkMessage(response);
            }
        };

        // The queue shares the manager's executor and filter, so queued events are checked by the
        // message handler's send/receive rules.
        queueManager = new ChatRoomEventQueue(executor, sendFilter);

        roomManager = new ChatRoomSessionManager(new ChatRoomSessionManager.ChatRoomSessionListener() {
            @Override
            public void onSessionState(final String sessionId, final int code) {
                // Moves off the listener's thread. Any `Throwable` from `onRoomResult` is caught
                // and logged, so one failing room does not end the task.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // `isFinish` true only changes which log line `onRoomResult` writes
                            // for code 0.
                            onRoomResult(sessionId, code, true);
                        } catch (Throwable e) {
                            LogFacade.logConfig(ConfigStrings.decode("") + (e != null ? e.getMessage() : ConfigStrings.decode("")));
                        }
                    }
                });
            }

            @Override
            public void onSessionError(final String sessionId, final int code) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomManager.this.onRoomError(sessionId, code);
                    }
                });
            }

            @Override
            public void onDataReceived(final Response.Event event) {
                String sessionId = event.header.getRoomId();

                // Drops events for rooms the store does not know. An empty room id is not treated
                // as uncached, so such events still go through.
                if (ChatRoomManager.getInstance().isRoomNotCached(sessionId)) {
                    return;
                }

                // The event goes to `TaskBus` first, then into the event queue.
                TaskBus.getInstance().dispatch(event, sessionId);

                queueManager.post(event);
            }
        });

        messageListener = new TaskBus.Callback() {
            @Override
            public void onResponse(Response.Event event) {
                dispatchEvent(event);
            }
        };

    }



    //===================================================
    // 内部管理
    //===================================================
    private void stopPushManager() {
        // Does nothing when no monitor is running, so repeated calls are harmless.
        if (pushManager != null) {
            pushManager.stop();
            pushManager = null;
            LogFacade.logConfig(ConfigStrings.decode(""));
        }
    }

    private void clearAll() {
        // Pending exit runnables are looked up in the store, so they must be removed from
        // `handler` before the store is cleared. Otherwise they would still fire after the rooms
        // were wiped.
        roomCache.cancelAllTimeouts();

        Collection<Runnable> runnables = ChatRoomStateStore.getInstance().getAllTimeoutTasks();
        if (runnables != null && !runnables.isEmpty()) {
            for (Runnable r : runnables) {
                handler.removeCallbacks(r);
            }
        }

        ChatRoomStateStore.getInstance().clearAll();
        roomManager.stopAll();

        LogFacade.logConfig(ConfigStrings.decode(""));
    }

    /**
     * Closes the sessions with `false`, then treats each session id as a code-0 close, which makes
     * the connector run its disconnect handling for that room.
     */
    private void restoreRooms() {
        roomManager.closeSessions(false);

        for (String roomId : roomManager.getSessionIds()) {
            onRoomResult(roomId, 0, false);
        }
    }

    /**
     * Marks every session as disconnected in the store before the session manager re-checks them.
     */
    private void onLogin() {
        ChatRoomStateStore.getInstance().disconnectAllSessions();
        roomManager.checkSessions();
    }

    /**
     * Falls back to the device's network availability when no monitor is running.
     */
    boolean isConnected() {
        if (pushManager != null) {
            return pushManager.isConnected();
        }

        return NetworkUtils.isNetworkAvailable(SdkConfig.getContext());
    }

    void notifyRoomState(String roomId) {
        // Re-requests entry using the room's stored mode flag and app key.
        roomCache.requestEnter(roomId, ChatRoomStateStore.getInstance().isIndependentMode2(roomId), ChatRoomStateStore.getInstance().getAppKey2(roomId));
    }

    void startPushManager() {
        // A second call while a monitor exists does nothing.
        if (pushManager == null) {
            pushManager = new NetworkMonitor(SdkConfig.getContext(), state -> onNetworkStateChanged(state));
            pushManager.start();
            LogFacade.logConfig(ConfigStrings.decode(""));
        }
    }



    public static ChatRoomManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isRoomNotCached(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        return !ChatRoomStateStore.getInstance().isRoomKnown(roomId);
    }

    void leaveRoom(String roomId) {
        // Passes `false` so that `removeRoom` logs the exit and may stop the network monitor.
        removeRoom(roomId, false);
    }



    private boolean checkMessage(Response response) {
        return messageHandler.checkReceive(response);
    }



    public void logoutRoom(String roomId) {
        leaveRoom(roomId);
        LogFacade.logConfig(ConfigStrings.decode("") + roomId);
    }

    /**
     * An empty id returns before anything is touched.
     */
    private void removeRoom(String roomId, boolean isPrevDayLivingOver) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        messageHandler.clearRoom(roomId);
        roomCache.cancelTimeout(roomId);
        // 取消退出聊天室任务
        Runnable r = ChatRoomStateStore.getInstance().getTimeoutTask(roomId);
        if (r != null) {
            handler.removeCallbacks(r);
        }
        // Read before `removeRoom` on the store, because after that the store no longer holds the
        // room's mode.
        boolean independentMode = ChatRoomStateStore.getInstance().isIndependentMode2(roomId);
        ChatRoomStateStore.getInstance().removeRoom(roomId);
        roomManager.removeSession(roomId);

        // With the flag true, both the log line and the monitor check are skipped. The monitor
        // stops only when the removed room was in independent mode and no sessions remain.
        if (!isPrevDayLivingOver) {
            LogFacade.logConfig(ConfigStrings.decode("") + roomId);
            if (independentMode && !roomManager.hasSessions()) {
                stopPushManager();
            }
        }
    }

    public void init(Context c) {
        // The handler must exist before anything schedules exits or retries.
        handler = HandlerFactory.createHandler(c);

        roomCache.init(c, roomManager);
        messageHandler.start();
        executor.start();
        // 开始监听前台回调事件
        setAppStateListening(true);
        // 开始在线状态监听
        setOnlineObserver(true);

        LogFacade.logFine(ConfigStrings.decode(""));
    }

    /**
     * 前台监听回调
     */
    private void setAppStateListening(boolean enable) {
        // Foreground reports network available to the connector; background reports it
        // unavailable.
        if (enable) {
            if (appStateCallback == null) {
                appStateCallback = new ForegroundCallbacks.Listener() {
                    @Override
                    public void onForeground() {
                        ChatRoomManager.getInstance().setNetworkAvailable(true);
                    }

                    @Override
                    public void onBackground() {
                        ChatRoomManager.getInstance().setNetworkAvailable(false);
                    }
                };
            }
            ForegroundCallbacks.register(appStateCallback);
        } else {
            ForegroundCallbacks.unregister(appStateCallback);
        }
    }

    public void shutdown() {
        roomCache.release();
        messageHandler.stop();
        executor.stop();
        // `clearAll` still uses `handler`, so `handler` is nulled only after it.
        clearAll();

        // 取消注册前台回调
        setAppStateListening(false);
        // 取消注册登录状态回调
        setOnlineObserver(false);

        handler = null;

        LogFacade.logFine(ConfigStrings.decode(""));
    }

    private boolean checkSendable(Response response) {
        return messageHandler.checkSend(response);
    }

    private void onNetworkStateChanged(NetworkStatus.NetworkEvent state) {
        // Only `CONNECTED` acts; every other network event is ignored.
        switch (state) {
            case CONNECTED:
                onLogin();
                break;
            default:
                break;
        }
    }

    //===================================================
    //聊天室状态更新入口
    //===================================================
    private void setOnlineObserver(boolean enable) {
        // The observer is built only when enabling. Disabling before any enable finds it null and
        // skips the unregister call.
        if (enable && onlineStatusObserver == null) {
            onlineStatusObserver = new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode code) {
                    // `LOGINED` re-checks the sessions and `NET_BROKEN` restores the rooms. Any
                    // other code only calls `wontAutoLogin`, and its result is discarded.
                    if (code == StatusCode.LOGINED) {
                        // 重新登录成功，需要处理聊天室状态
                        onLogin();
                    } else if (code == StatusCode.NET_BROKEN) {
                        restoreRooms();
                    } else {
                        code.wontAutoLogin();
                    }
                }
            };
        }

        if (onlineStatusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, enable);
        }
    }

    //===================================================
    //进聊天室入口
    //===================================================
    public void enterChatRoom(InvocationRequest request, EnterChatRoomData enterData) {
        // Rejects null or invalid data before any state changes.
        if (enterData == null || !enterData.isValid()) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }

        if (enterData.isIndependentMode()) {
            if (enterData.getIndependentModeCallback() == null) {
                throw new IllegalArgumentException(ConfigStrings.decode(""));
            }

            // Independent mode without an account needs both nick and avatar. For example, empty
            // account, nick set and empty avatar throws.
            if (TextUtils.isEmpty(enterData.getAccount()) && (TextUtils.isEmpty(enterData.getNick()) || TextUtils.isEmpty(enterData.getAvatar()))) {
                throw new IllegalArgumentException(ConfigStrings.decode(""));
            }
        } else if (SessionManager.getModeCode() != ModeCode.IM) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }

        if (!enterData.isIndependentMode()) {
            // Outside independent mode, a logged-out SDK fails at once. `buildEnterResult`
            // re-reads the status and gives code 1000 here, which is saved on the connector and
            // returned through the request.
            StatusCode status = SessionManager.getStatus();
            // 未登录，返回错误
            if (status != StatusCode.LOGINED) {
                LogFacade.logConfig(ConfigStrings.decode(""));
                EnterChatRoomResultData result = buildEnterResult(enterData);
                roomCache.saveResCode(result.getRoomId(), result.getResCode());
                LogFacade.logConfig(ConfigStrings.decode("") + enterData.getRoomId() + ConfigStrings.decode("") + result.getResCode());
                request.setCode(result.getResCode()).setData(result).cancel();
                return;
            }
        }

        // Independent mode with no account gets a session id from `SessionIdStore` as its account,
        // keeping the same callback and token.
        if (enterData.isIndependentMode() && TextUtils.isEmpty(enterData.getAccount())) {
            String userId = SessionIdStore.getOrCreateSessionId();
            LogFacade.logConfig(ConfigStrings.decode("") + userId + ConfigStrings.decode("") + enterData.getRoomId());
            enterData.setIndependentMode(enterData.getIndependentModeCallback(), userId, enterData.getToken());
        }

        // A room already known is exited first with `true`, which skips the exit log and the
        // monitor stop.
        if (ChatRoomStateStore.getInstance().isRoomKnown(enterData.getRoomId())) {
            // 如果重复进了，就退出
            exitRoom(enterData.getRoomId(), true);
        }

        if (enterData.isIndependentMode()) {
            // Independent mode also replaces the SDK-wide login info with this account and token.
            SdkConfig.setLoginInfo(new LoginInfo(enterData.getAccount(), enterData.getToken()));
        }

        // The request is stored before the connector starts entering, so `onEnterResult` can find
        // it.
        ChatRoomStateStore.getInstance().setLink(enterData.getRoomId(), request);

        roomCache.enterRoom(enterData);
    }

    private void onRoomError(String roomId, int code) {
        roomCache.onConnectFailed(roomId, code);
    }

    public void onKickedOut(final EnterRoomResponse response) {
        final String roomId = response.getHeader().getRoomId();
        // The enter response is handed to the connector's enter-result handling for its room.
        roomCache.onEnterResult(roomId, response);
    }


    void onEnterResult(EnterChatRoomResultData result) {
        // Results without a room id are ignored.
        if (result == null || TextUtils.isEmpty(result.getRoomId())) {
            return;
        }
        String roomId = result.getRoomId();
        InvocationRequest link = ChatRoomStateStore.getInstance().getLink(roomId);
        boolean isFlagged = ChatRoomStateStore.getInstance().isFlagged(roomId);
        // While the room is flagged, results are ignored; the flag is set just before a retry is
        // posted. Example: a first result of 408 with `consumeRetry()` > 0 flags the room and
        // re-enters after 100 ms using the same request and the stored enter data.
        if (null != link && !isFlagged) {
            int rescode = result.getResCode();
            // Only codes 415 and 408 are retried, and only while the request reports retries left.
            if ((rescode == 415 || rescode == 408) && link.consumeRetry() > 0) {
                EnterChatRoomData data = ChatRoomStateStore.getInstance().getEnterData(roomId);
                ChatRoomStateStore.getInstance().markFlag(roomId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogFacade.logConfig(ConfigStrings.decode("") + roomId);
                        ChatRoomManager.this.enterChatRoom(link, data);
                    }
                }, 100L);
            } else {
                LogFacade.logConfig(ConfigStrings.decode("") + roomId + ConfigStrings.decode("") + result.getResCode());
                // Any other outcome completes the caller's request with the code and result, then
                // drops the link so later results for the room find none.
                link.setCode(result.getResCode()).setData(result).cancel();
                ChatRoomStateStore.getInstance().removeLink(roomId);
            }
        }
    }

    //===================================================
    //退出聊天室入口
    //===================================================
    public void leaveRoomDelayed(final String roomId) {
        // Unknown rooms are only logged; no exit is scheduled.
        if (!ChatRoomStateStore.getInstance().isRoomKnown(roomId)) {
            LogFacade.logFine(ConfigStrings.decode(""));
            return;
        }

        LogFacade.logConfig(ConfigStrings.decode("") + roomId);
        // 加入延时任务，执行退出聊天室
        Runnable r = ChatRoomStateStore.getInstance().getTimeoutTask(roomId);
        if (r != null) {
            handler.removeCallbacks(r);
        }

        r = new Runnable() {
            @Override
            public void run() {
                LogFacade.logConfig(ConfigStrings.decode("") + roomId);
                ChatRoomManager.this.exitRoom(roomId, false);
            }
        };
        // The task is stored before posting so `removeRoom` and `clearAll` can cancel it. The
        // connector logs out now, and local state is removed 3500 ms later through
        // `exitRoom(roomId, false)`.
        ChatRoomStateStore.getInstance().setTimeoutTask(roomId, r);
        roomCache.logoutRoom(roomId);
        handler.postDelayed(r, 3500L);
    }

    public void exitRoom(final String roomId, boolean isPrevDayLivingOver) {
        // The flag only chooses the log line here and is passed on to `removeRoom`.
        if (!isPrevDayLivingOver) {
            LogFacade.logConfig(ConfigStrings.decode("") + roomId);
        } else {
            LogFacade.logConfig(ConfigStrings.decode("") + roomId);
        }
        removeRoom(roomId, isPrevDayLivingOver);
    }

    /**
     * 收到server的踢人消息
     */
    public void onResponse(KickOutResponse response) {
        final String roomId = response.getHeader().getRoomId();
        int resCode = response.getReason();

        // Local state is removed before listeners hear of the kick-out. They then get the kick-out
        // event with the parsed extension, followed by a `KICKOUT` status change.
        leaveRoom(roomId);

        ChatRoomNotifier.notifyKickOut(new ChatRoomKickOutEvent(roomId, resCode, RecentSessionHelper.parseAttachJson(response.getExtension())));
        ChatRoomNotifier.notifyStatusChange(new ChatRoomStatusChangeData(StatusCode.KICKOUT, roomId));

        LogFacade.logConfig(ConfigStrings.decode("") + roomId + ConfigStrings.decode("") + resCode);
    }

    void onStatusChanged(StatusCode status, StatusCode last, String roomId) {
        // A move from `CONNECTING` or `LOGINING` to `LOGINED` returns without notifying. Example:
        // last `LOGINED` and status `NET_BROKEN` calls `onLoginLost`, then notifies; last
        // `CONNECTING` and status `LOGINED` does nothing.
        if ((last == StatusCode.CONNECTING || last == StatusCode.LOGINING) && status == StatusCode.LOGINED) {
            return;
        } else if (last != status && status == StatusCode.LOGINED) {
            messageHandler.onLogined(roomId);
        } else if (last != status && last == StatusCode.LOGINED) {
            messageHandler.onLoginLost(roomId);
        }

        ChatRoomNotifier.notifyStatusChange(new ChatRoomStatusChangeData(last, roomId));
    }

    private EnterChatRoomResultData buildEnterResult(EnterChatRoomData data) {
        StatusCode status = SessionManager.getStatus();
        // 415 while the SDK is logged in, 1000 otherwise. The result always carries `UNLOGIN`
        // status and the data's account.
        int code = 415;

        if (status != StatusCode.LOGINED) {
            code = 1000;
        }
        return new EnterChatRoomResultData(data.getRoomId(), code, StatusCode.UNLOGIN, null, null, data.getAccount());
    }



    //===================================================
    // 聊天室收发消息处理
    //===================================================
    /**
     * 发送消息到当前已经进入的聊天室，返回false表明发送失败
     *
     * @param task Task对象
     * @return true、false
     */
    public boolean sendToCurrentRoom(TaskState task) {
        // The first session id counts as the current room; with no session the send fails.
        String roomId = roomManager.getFirstSessionId();
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        return dispatchMessage(new ChatRoomTask(roomId, task), roomId);

    }

    /**
     * 发送消息到指定聊天室，返回false表明发送失败
     *
     * @param roomId 聊天室id
     * @param task   Task对象
     * @return true、false
     */
    public boolean sendToRoom(String roomId, TaskState task) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        return dispatchMessage(new ChatRoomTask(roomId, task), roomId);
    }

    boolean dispatchMessage(TaskState task, String roomId) {

        // Only when `TaskBus` accepts the task is it wrapped in a `TaskParcel` and handed to the
        // session manager, and an exception there returns false. When `TaskBus` refuses, the
        // method still returns true.
        if (TaskBus.getInstance().submit(task, roomId, messageListener)) {
            try {
                TaskParcel parcel = new TaskParcel(task);
                roomManager.dispatchResponse(parcel, roomId);
            } catch (Exception e) {
                LogFacade.logConfig(ConfigStrings.decode("") + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at once for a null task or empty room.
     */
    public boolean handleResponse(ReportTask task, String roomId) {
        if (task == null || TextUtils.isEmpty(roomId)) {
            return false;
        }

        TaskState taskState = task.getTask();
        // Each outgoing task gets a fresh serial from `ChatRoomSerial` and is tagged with its room
        // before any filtering.
        taskState.getHeader().setSerial(ChatRoomSerial.next());
        taskState.getHeader().setRoomId(roomId);

        // 消息到聊天室业务层进行过滤
        // 1. 未登陆直接拦截
        // 2. 房间未建立时拦截
        boolean b = ChatRoomStateStore.getInstance().isIndependentMode2(roomId);

        boolean hased = false;
        // `hased` is true only when the room's own status is `LOGINED`, and either the room's
        // stored mode flag is set or the SDK is logged in.
        if (b || SessionManager.getStatus() == StatusCode.LOGINED) {
            StatusCode status = ChatRoomStateStore.getInstance().getStatus(roomId);
            hased = status != null && status == StatusCode.LOGINED;
        }

        boolean result;
        // With qos above zero, success comes from `sendQos` even if the room is not ready;
        // otherwise success equals `hased`.
        if (task.getQos() > 0) {
            result = messageHandler.sendQos(task);
        } else {
            result = hased;
        }

        // A failed dispatch sets 1000, but a false result then overwrites it with 415. Example:
        // qos 0 and room not logged in gives no dispatch, a false result and code 415.
        if (hased && !getInstance().dispatchMessage(taskState, roomId))
            task.setResCode((short) 1000);

        if (!result)
            task.setResCode((short) 415);

        return result;
    }

    public TaskState toTaskState(Response response) {
        return messageHandler.toTask(response);
    }

    void dispatchEvent(Response.Event event) {
        // Also the target of `messageListener`, so task responses and session events share one
        // queue.
        queueManager.post(event);
    }

    // 按会话关闭原因重新处理房间：2 重新进入，0 按断开处理
    private void onRoomResult(String result, int code, boolean isFinish) {
        // Codes other than 2 and 0 are ignored.
        switch (code) {
            case 2: {
                LogFacade.logConfig(ConfigStrings.decode("") + result);
                roomCache.retryEnter(result);
            }
            break;
            case 0: {
                if (isFinish) {
                    LogFacade.logConfig(ConfigStrings.decode("") + result);
                } else {
                    LogFacade.logConfig(ConfigStrings.decode("") + result);
                }
                roomCache.handleRoomDisconnect(result);
            }
            break;
        }
    }


    void setNetworkAvailable(boolean available) {
        // Called with true on foreground and false on background.
        roomCache.onNetworkChanged(available);
    }





    public static class SingletonHolder {
        /**
         * The JVM creates the instance once, when `getInstance` first loads this class.
         */
        public static final ChatRoomManager INSTANCE = new ChatRoomManager();
    }
}
