/*
 * Resolves, caches and hands out link addresses for chat rooms. enterRoom registers a pending
 * request per room, then gets an address list either from the app-supplied independent-mode
 * callback on a posted task or from a server request with a timeout. Both paths end in
 * onEnterResult, which caches the list when ack.n() holds, reports the result code once and drops
 * the pending entry. getLinkAddress later picks an address from the cached entry and records it as
 * the room's selected link, while releaseLink and removeLink act on or discard that entry.
 */
package com.netease.nimlib.chatroom;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.report.c;
import com.netease.nimlib.session.f_2;
import com.netease.nimlib.push.net.lbs.e;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomLinkManager {
    /**
     * Receives the enter result code exactly once per enterRoom call; ChatRoomSessionManager
     * treats 200 as success.
     */
    interface RoomTokenCallback {
        void onGetRoomToken(int code);
    }

    /**
     * Created eagerly at class load, so every caller shares the same three maps.
     */
    private static ChatRoomLinkManager instance = new ChatRoomLinkManager();

    /**
     * Keyed by room id and guarded by synchronizing on the map itself.
     */
    private final Map<String, e> addressCache = new HashMap<>();
    /**
     * Holds one pending request per room id; a second enterRoom for the same id replaces the
     * earlier entry.
     */
    private final Map<String, PendingEnter> pendingEnters = new HashMap<>();
    /**
     * The address last handed out per room by getLinkAddress; written and read without a lock.
     */
    private final Map<String, String> selectedLinks = new HashMap<>();

    private class PendingEnter {
        String roomId;
        RoomTokenCallback callback;
    }

    private ChatRoomLinkManager() {
    }

    public static ChatRoomLinkManager getInstance() {
        return instance;
    }

    void enterRoom(String roomId, RoomTokenCallback callback, boolean isIndependentMode2) {
        final PendingEnter pendingEnter = new PendingEnter();
        pendingEnter.roomId = roomId;
        pendingEnter.callback = callback;
        putPending(roomId, pendingEnter);

        // The timeout is derived from a millisecond value and floored at 15 seconds: 8000 ms gives
        // 8 and is raised to 15, while 30000 ms stays 30.
        int durationS = com.netease.nimlib.c_2.h().a() / 1000;
        if (durationS < 15) {
            durationS = 15;
        }

        if (isIndependentMode2) {
            // The enter data is read on the calling thread; startEnter then runs on the posted
            // thread.
            final EnterChatRoomData enterData = c_2.a().j(roomId);
            com.netease.nimlib.e.b.a.c().b().post(() -> startEnter(enterData, pendingEnter));
        } else {
            com.netease.nimlib.push.a.b.f enterRequest = new com.netease.nimlib.push.a.b.f(roomId);
            // The anonymous override routes the server's reply into the same onEnterResult path
            // used by independent mode.
            c ack = new c(
                    enterRequest,
                    new com.netease.nimlib.d.f.b(0, durationS)) {
                @Override
                public void a(com.netease.nimlib.d.d.a_2 result) {
                    onEnterResult((com.netease.nimlib.push.a.c.f) result, pendingEnter);
                }
            };
            f_2.a().a(ack);
        }

        com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + durationS * 1000 + ConfigStrings.decode("") + roomId + ConfigStrings.decode("") + isIndependentMode2);

    }

    private void startEnter(EnterChatRoomData enterData, PendingEnter pendingEnter) {
        com.netease.nimlib.push.a.c.f ack = buildEnterPacket(enterData);
        onEnterResult(ack, pendingEnter);
    }

    private void onEnterResult(com.netease.nimlib.push.a.c.f ack, PendingEnter pendingEnter) {
        // Only a result passing ack.n() is cached; otherwise any earlier cache entry for the room
        // is left as it was.
        if (ack.n()) {
            putLinks(pendingEnter.roomId, ack.a());
        }
        pendingEnter.callback.onGetRoomToken(ack.r());
        // Clearing the callback keeps the holder from calling or referencing the caller after the
        // single notification.
        pendingEnter.callback = null;
        removePending(pendingEnter.roomId);
    }

    //获取缓存中的地址
    com.netease.nimlib.push.net.lbs.c getLinkAddress(String id) {
        // The lock covers only the lookup; picking an address from the entry happens outside it.
        e lbsRoom;
        synchronized (addressCache) {
            lbsRoom = addressCache.get(id);
        }
        if (lbsRoom != null) {
            String lbsAddr = lbsRoom.b();
            // Recorded so getSelectedLink can later report which address was chosen for this room.
            selectedLinks.put(id, lbsAddr);
            return new com.netease.nimlib.push.net.lbs.c(lbsAddr);
        }
        return null;
    }

    private void putPending(String enterRoomId, PendingEnter pendingEnter) {
        synchronized (pendingEnters) {
            pendingEnters.put(enterRoomId, pendingEnter);
        }
    }

    private void removePending(String enterRoomId) {
        synchronized (pendingEnters) {
            pendingEnters.remove(enterRoomId);
        }
    }

    private void putLinks(String roomId, List<String> links) {
        if (links != null && links.size() != 0) {
            // A null or empty list leaves the cache unchanged; otherwise a fresh entry replaces
            // any previous one for the room.
            e roomAddr = new e(roomId, null, null, 3);
            roomAddr.a(links.toArray(new String[links.size()]));
            synchronized (addressCache) {
                addressCache.put(roomId, roomAddr);
            }
        }
    }

    void releaseLink(String id) {
        e lbsRoom;
        synchronized (addressCache) {
            lbsRoom = addressCache.get(id);
        }
        if (lbsRoom != null) {
            // Does nothing when no entry is cached for the id.
            lbsRoom.a();
        }
    }

    public String getSelectedLink(String cid) {
        if (selectedLinks.containsKey(cid))
            return selectedLinks.get(cid);
        return null;
    }

    void removeLink(String id) {
        synchronized (addressCache) {
            addressCache.remove(id);
        }
    }

    /**
     * Builds a reply locally, so independent mode feeds onEnterResult exactly like a server reply
     * would.
     */
    private com.netease.nimlib.push.a.c.f buildEnterPacket(EnterChatRoomData enterData) {
        com.netease.nimlib.push.a.c.f ackPacket = new com.netease.nimlib.push.a.c.f();
        com.netease.nimlib.push.packet.a_2 header = new com.netease.nimlib.push.packet.a_2();
        ackPacket.a(header);

        // Starts as true, so an exception, a null list or an empty list all end with the error
        // code set.
        boolean isError = true;
        try {
            List<String> links = enterData.getIndependentModeCallback().getChatRoomLinkAddresses(enterData.getRoomId(), enterData.getAccount());
            if (links != null && !links.isEmpty()) {
                ackPacket.a(links);
                isError = false;
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + links.size());
            } else {
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + enterData.getRoomId());
            }
        } catch(Throwable e) {
            e.printStackTrace();
            // A null enterData throws at the first call in the try block and is logged here
            // without a room id.
            if (enterData == null) {
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode(""));
            } else {
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + enterData.getRoomId() + ConfigStrings.decode("") + e.getMessage() + ConfigStrings.decode(""));
            }
        }

        if (isError) {
            // On failure the header carries 1001; on success the header is left as constructed.
            header.b((short) 1001);
        }

        return ackPacket;
    }

}
