/*
 * Keeps all per-room chat room state in one process-wide singleton of concurrent maps keyed by
 * room id. The state covers status, last result code, link, flag, enter data, timeout runnables,
 * lock flag, retry task and ack batcher. The connector seeds a room through initRoomState,
 * createSession, markLocked and setEnterData, then reads and updates these values as the enter
 * proceeds. Lookups on absent rooms return defaults: 200 for the result code, false for flag and
 * lock, and null elsewhere. removeRoom and clearAll cancel retry tasks and release batchers before
 * dropping them.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室状态存储
 */
public class ChatRoomStateStore {

    /**
     * A room counts as known while it has an entry here; getReloginRoomIds scans this map.
     */
    private Map<String, StatusCode> statusMap = new ConcurrentHashMap<>();
    private Map<String, Integer> resCodeMap = new ConcurrentHashMap<>();
    private Map<String, InvocationRequest> linkMap =
            new ConcurrentHashMap<>();
    private Map<String, Boolean> flagMap = new ConcurrentHashMap<>();
    private Map<String, ChatRoomAckBatcher> records = new ConcurrentHashMap<>();
    private Map<String, EnterChatRoomData> enterDataMap = new ConcurrentHashMap<>();
    private Map<String, Runnable> timeoutTaskMap = new ConcurrentHashMap<>();
    /**
     * TRUE from enterRoom until a successful enter; unmarkLocked stores FALSE rather than removing
     * the entry.
     */
    private Map<String, Boolean> lockedMap = new ConcurrentHashMap<>();
    /**
     * One retry task per room, created on each enterRoom.
     */
    private Map<String, ChatRoomRetryTask> sessionMap = new ConcurrentHashMap<>();

    /**
     * 获取单例
     */
    public static ChatRoomStateStore getInstance() {
        // The holder class delays creation until first access, and JVM class initialisation makes
        // that creation thread-safe.
        return InstanceHolder.instance;
    }

    /**
     * Retry tasks are cancelled and batchers released before their maps are cleared, so no
     * scheduled work outlives the state.
     */
    public void clearAll() {
        statusMap.clear();
        resCodeMap.clear();
        linkMap.clear();
        enterDataMap.clear();
        timeoutTaskMap.clear();
        lockedMap.clear();
        flagMap.clear();
        for (Map.Entry<String, ChatRoomRetryTask> entry : sessionMap.entrySet()) {
            entry.getValue().cancelScheduled();
        }
        sessionMap.clear();

        for (Map.Entry<String, ChatRoomAckBatcher> entry : records.entrySet()) {
            entry.getValue().release();
        }
        records.clear();
    }

    /**
     * Resets only status, result code and flag; lock, session and enter data are set by separate
     * calls.
     */
    void initRoomState(String roomId) {
        statusMap.put(roomId, StatusCode.UNLOGIN);
        resCodeMap.put(roomId, 200);

        flagMap.put(roomId, false);
    }

    public StatusCode getStatus(String roomId) {
        return statusMap.get(roomId);
    }

    /**
     * A room with no stored code reports 200.
     */
    public int getResCode(String roomId) {
        if (resCodeMap.containsKey(roomId)) {
            return resCodeMap.get(roomId);
        }
        return 200;
    }

    void markFlag(String roomId) {
        flagMap.put(roomId, true);
    }

    boolean isFlagged(String roomId) {
        if (flagMap.containsKey(roomId)) {
            return flagMap.get(roomId);
        }
        return false;
    }

    InvocationRequest getLink(String roomId) {
        return linkMap.get(roomId);
    }

    void removeLink(String roomId) {
        linkMap.remove(roomId);
    }

    EnterChatRoomData getEnterData(String roomId) {
        return enterDataMap.get(roomId);
    }

    public boolean isIndependentMode2(String roomId) {
        // False when no enter data is stored for the room.
        return enterDataMap.containsKey(roomId) && enterDataMap.get(roomId).isIndependentMode();
    }

    public String getAppKey2(String roomId) {
        return enterDataMap.containsKey(roomId) ? enterDataMap.get(roomId).getAppKey() : null;
    }

    /**
     * Returns the first room whose saved app key matches, in map iteration order. TextUtils.equals
     * also matches when both keys are null.
     */
    public String findRoomIdByAppKey(String appKey) {
        Collection<EnterChatRoomData> allEnterData = enterDataMap.values();
        if (allEnterData == null) {
            return null;
        }
        for (EnterChatRoomData enterData : allEnterData) {
            if (TextUtils.equals(appKey, enterData.getAppKey())) {
                return enterData.getRoomId();
            }
        }
        return null;
    }

    void markLocked(String roomId) {
        lockedMap.put(roomId, Boolean.TRUE);
    }

    void unmarkLocked(String roomId) {
        lockedMap.put(roomId, Boolean.FALSE);
    }

    boolean isLocked(String roomId) {
        if (lockedMap.containsKey(roomId)) {
            return lockedMap.get(roomId);
        }
        return false;
    }

    boolean hasSession(String roomId) {
        return sessionMap.containsKey(roomId);
    }

    ChatRoomRetryTask getSession(String roomId) {
        return sessionMap.get(roomId);
    }

    void closeSession(String roomId) {
        ChatRoomRetryTask session = sessionMap.get(roomId);
        if (session != null) {
            session.cancelScheduled();
        }
    }

    Runnable getTimeoutTask(String roomId) {
        return timeoutTaskMap.get(roomId);
    }

    /**
     * Creates at most one batcher per room on first request and returns that same instance
     * afterwards.
     */
    public ChatRoomAckBatcher getOrCreateRecord(String roomId) {
        if (roomId == null) {
            LogFacade.logConfig(ConfigStrings.get(""));
        }
        if (!records.containsKey(roomId)) {
            records.put(roomId, new ChatRoomAckBatcher(roomId));
        }
        return records.get(roomId);
    }

    void removeRoom(String roomId) {
        // Returns early because ConcurrentHashMap rejects null keys.
        if (roomId == null) {
            LogFacade.logConfig(ConfigStrings.get(""));
            return;
        }

        statusMap.remove(roomId);
        resCodeMap.remove(roomId);
        linkMap.remove(roomId);
        enterDataMap.remove(roomId);
        timeoutTaskMap.remove(roomId);
        lockedMap.remove(roomId);
        flagMap.remove(roomId);

        // The retry task is cancelled before removal so it cannot fire for a room with no state.
        closeSession(roomId);
        sessionMap.remove(roomId);
        ChatRoomAckBatcher record = records.remove(roomId);
        if (record != null) {
            record.release();
        }
    }

    /**
     * Resets every retry task but keeps them in the map.
     */
    void disconnectAllSessions() {
        for (Map.Entry<String, ChatRoomRetryTask> entry : sessionMap.entrySet()) {
            entry.getValue().reset();
        }
    }

    Collection<Runnable> getAllTimeoutTasks() {
        return timeoutTaskMap.values();
    }

    /**
     * Returns a new list of rooms whose current status reports shouldReLogin.
     */
    List<String> getReloginRoomIds() {
        List<String> roomIds = new ArrayList<>();
        for (Map.Entry<String, StatusCode> entry : statusMap.entrySet()) {
            if (entry.getValue().shouldReLogin()) {
                roomIds.add(entry.getKey());
            }
        }
        return roomIds;
    }

    void setStatus(String roomId, StatusCode status) {
        statusMap.put(roomId, status);
    }

    public boolean isRoomKnown(String roomId) {
        // An empty room id is treated as known.
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }
        return statusMap.containsKey(roomId);
    }

    void setResCode(String roomId, int resCode) {
        resCodeMap.put(roomId, resCode);
    }

    void setLink(String roomId, InvocationRequest link) {
        linkMap.put(roomId, link);
    }

    void setEnterData(String roomId, EnterChatRoomData data) {
        enterDataMap.put(roomId, data);
    }

    /**
     * Writes into the saved enter data, so later retries send the updated nick, avatar and
     * extension. It is a no-op if either the data or info is null.
     */
    public void updateMemberInfo(String roomId, ChatRoomMemberUpdate info) {
        EnterChatRoomData enterData = getEnterData(roomId);
        if (enterData != null && info != null) {
            enterData.setNick(info.getNick());
            enterData.setAvatar(info.getAvatar());
            enterData.setExtension(info.getExtension());
        }
    }

    /**
     * 创建聊天室连接session
     */
    void createSession(String roomId, Handler handler) {
        // Cancels the previous task's scheduled work before replacing it.
        closeSession(roomId);
        sessionMap.put(roomId, new ChatRoomRetryTask(roomId, handler));
    }

    void setTimeoutTask(String roomId, Runnable task) {
        timeoutTaskMap.put(roomId, task);
    }

    public static class InstanceHolder {

        public static final ChatRoomStateStore instance = new ChatRoomStateStore();
    }
}
