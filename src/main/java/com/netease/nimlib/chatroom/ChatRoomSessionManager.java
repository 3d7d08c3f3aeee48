/*
 * Keeps one connection session per chat room id and drives connecting, reconnecting and teardown.
 * startSession connects straight away when ChatRoomLinkManager has a cached address, replacing any
 * old session for that id; otherwise it asks enterRoom for addresses and calls startSession again
 * on code 200. Each session gets a listener from createListener that forwards state, errors and
 * received data to the ChatRoomSessionListener under the room id. checkSessions restarts each
 * session whose b() is false, and the sessions map is guarded by synchronizing on itself.
 */
package com.netease.nimlib.chatroom;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.g_2;
import com.netease.nimlib.push.net.d;
import com.netease.nimlib.push.net.lbs.c;
import com.netease.nimlib.sdk.ModeCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatRoomSessionManager {
    /**
     * Keyed by room id; hasSessions and the early exit in checkSessions read it without taking the
     * lock.
     */
    private final HashMap<String, d> sessions = new HashMap<>();
    private ChatRoomSessionListener listener;

    public interface ChatRoomSessionListener {
        void onDataReceived(com.netease.nimlib.protocol.response.Response.Event data);

        void onSessionState(String roomId, int state);

        void onSessionError(String roomId, int code);
    }

    ChatRoomSessionManager(ChatRoomSessionListener listener) {
        this.listener = listener;
    }

    /**
     * Each listener captures its room id, so callbacks can be attributed without asking the
     * session.
     */
    private d.a createListener(final String cid) {

        return new d.a() {

            @Override
            public void a() {
            }

            @Override
            public void a(int second) {
                if (listener != null) {
                    listener.onSessionState(cid, second);
                }
                // Dropping the cached addresses on state 2 makes the next startSession or
                // checkSessions find no address and go back to enterRoom.
                if (second == 2) {
                    ChatRoomLinkManager.getInstance().removeLink(cid);
                }
            }

            @Override
            public void b() {
                ChatRoomLinkManager.getInstance().releaseLink(cid);
                com.netease.nimlib.b_2.d().a(cid);
            }

            @Override
            public void a(com.netease.nimlib.d.d.a_2.a data) {
                if (listener != null) {
                    // The data is tagged with the room id before forwarding, and only when a
                    // listener exists.
                    data.a.a(cid);
                    listener.onDataReceived(data);
                }
            }
        };
    }

    private void stopSession(String id) {
        d session;
        // The session is fetched under the lock but stopped outside it.
        synchronized (sessions) {
            session = sessions.get(id);
        }
        if (session != null) {
            session.a();
        }
    }

    boolean hasSessions() {
        return !sessions.isEmpty();
    }

    List<String> getSessionIds() {
        List<String> sessionIdList = new ArrayList<>();
        synchronized (sessions) {
            sessionIdList.addAll(sessions.keySet());
        }
        return sessionIdList;
    }

    String getFirstSessionId() {
        String id = null;
        // Returns the first key in HashMap iteration order, not the first session added, or null
        // when there are none.
        if (hasSessions()) {
            List<String> sessionIdList = getSessionIds();
            if (!sessionIdList.isEmpty()) {
                id = sessionIdList.get(0);
            }
        }
        return id;
    }

    void checkSessions() {
        if (sessions.size() == 0) {
            return;
        }

        synchronized (sessions) {
            String modeLabel = ConfigStrings.decode(g_2.f() == ModeCode.IM ? "" : "");
            for (Map.Entry<String, d> entry : sessions.entrySet()) {
                String id = entry.getKey();
                // Sessions whose b() is true are skipped; all others are stopped and reconnected.
                if (entry.getValue().b()) {
                    com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + modeLabel + ConfigStrings.decode("") + id);
                    continue;
                }

                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + modeLabel + ConfigStrings.decode("") + id);
                d session = entry.getValue();
                session.a();

                // Reuses a cached address when one is usable, otherwise starts a fresh lookup for
                // the room.
                c linkAddress = ChatRoomLinkManager.getInstance().getLinkAddress(id);
                if (linkAddress != null && linkAddress.a()) {
                    com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + id + ConfigStrings.decode("") + linkAddress.toString() + ConfigStrings.decode("") + sessions.size());
                    session.a(linkAddress);

                } else {
                    // Independent mode and app key are looked up per room rather than kept on the
                    // session.
                    boolean isIndependentMode2 = c_2.a().k(id);
                    String appKey2 = c_2.a().l(id);
                    startLinkLookup(id, isIndependentMode2, appKey2);
                }
            }
        }
    }

    void stopAll() {
        synchronized (sessions) {
            for (d session : sessions.values()) {
                session.a();
            }
            // Unlike closeSessions, this always clears the map after stopping each session.
            sessions.clear();
            com.netease.nimlib.k.b_2.g(ConfigStrings.decode(""));
        }
    }

    private void startLinkLookup(final String cid, final boolean isIndependentMode2, final String appKey2) {
        if (listener != null) {
            // State 1 is reported before the lookup starts, so the listener sees it ahead of any
            // result.
            listener.onSessionState(cid, 1);
        }
        ChatRoomLinkManager.getInstance().enterRoom(cid, code -> ChatRoomSessionManager.this.onLinkResult(cid, appKey2, code), isIndependentMode2);
    }

    boolean startSession(String id, boolean isIndependentMode2, String appKey2) {
        c linkAddress = ChatRoomLinkManager.getInstance().getLinkAddress(id);
        if (linkAddress != null && linkAddress.a()) {
            // Stops and disposes any existing session for the id first, so at most one session per
            // room remains in the map.
            removeSession(id);
            d session = new d(createListener(id), id, appKey2);
            synchronized (sessions) {
                sessions.put(id, session);
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + id + ConfigStrings.decode("") + linkAddress.toString() + ConfigStrings.decode("") + sessions.size());
            }
            // Returns the connect result; the lookup branch returns true because its outcome
            // arrives later through onLinkResult.
            return session.a(linkAddress);
        } else {
            startLinkLookup(id, isIndependentMode2, appKey2);
            return true;
        }
    }

    void closeSessions(boolean notifyListener) {
        synchronized (sessions) {
            for (d session : sessions.values()) {
                session.a();
            }
            // The sessions are stopped in either case, but the map is cleared only when
            // notifyListener is true.
            if (notifyListener) {
                sessions.clear();
            }
        }
    }

    void removeSession(String id) {
        // stopSession runs before removal so the session is stopped before e() is called on it.
        stopSession(id);
        synchronized (sessions) {
            d session = sessions.remove(id);
            if (session != null) {
                session.e();
                com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + id + ConfigStrings.decode("") + sessions.size());
            }
        }
    }

    void dispatchResponse(com.netease.nimlib.ipc.a.d message, String id) {
        d session = findSession(message.b(), id);
        if (session != null) {
            session.a(message);
        } else {
            // Responses with no matching session are logged and dropped.
            com.netease.nimlib.k.b.b.a.c(ConfigStrings.decode(""), ConfigStrings.decode(""));
        }
    }

    private void onLinkResult(String cid, String appKey2, int code) {
        if (code == 200) {
            // The retry always passes false for independent mode, whatever the original request
            // used.
            startSession(cid, false, appKey2);
        } else {
            com.netease.nimlib.k.b_2.g(ConfigStrings.decode("") + code + ConfigStrings.decode("") + cid);
            if (listener != null) {
                listener.onSessionError(cid, code);
            }
        }
    }

    private d findSession(com.netease.nimlib.push.packet.a_2 header, String id) {
        // Only headers that meet this check are routed to the room's session; any other header
        // yields null.
        if ((header.i() == 13 && header.j() != 1) || p.a(header)) {
            synchronized (sessions) {
                return sessions.get(id);
            }
        } else {
            return null;
        }
    }
}
