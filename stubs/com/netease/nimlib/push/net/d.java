// Stand-in for the NIM SDK's chat-room link com.netease.nimlib.push.net.d (missing from the checkout). NetEase's
// chat-room servers can't be had: the link connects in the process and its far end is the in-process room server
// (session.impl.ChatRoomServiceImpl): an enter packet is answered with the room and one's member record, a sent
// message is answered and comes back, with every message of the room, as the room's event on each link open to it.
package com.netease.nimlib.push.net;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.chatroom.request.ChatRoomMessage;
import com.netease.nimlib.chatroom.request.EnterChatRoomRequest;
import com.netease.nimlib.chatroom.request.ExitChatRoomRequest;
import com.netease.nimlib.chatroom.response.EnterRoomResponse;
import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.net.lbs.c;
import com.netease.nimlib.session.impl.ChatRoomServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class d {
    public interface a {
        void a();

        void a(int state);

        void b();

        void a(com.netease.nimlib.d.d.a_2.a data);
    }

    private static final Handler WIRE = new Handler(Looper.getMainLooper());
    private static final List<d> open = new ArrayList<>();

    private a listener;
    private final String roomId;
    private boolean connected;
    private boolean entered;

    public d(a listener, String roomId, String appKey) {
        this.listener = listener;
        this.roomId = roomId;
    }

    /** Connects to the address; the link answers "connected" (2), upon which the room is entered. */
    public boolean a(c address) {
        connected = true;
        final a current = listener;
        if (current != null) {
            current.a();
            WIRE.post(() -> current.a(2));
        }
        return true;
    }

    public boolean b() {
        return connected;
    }

    public void a() {
        connected = false;
        leave();
    }

    public void e() {
        listener = null;
    }

    /** A packet for the room server. */
    public void a(com.netease.nimlib.ipc.a.d message) {
        if (!connected) {
            return;
        }
        TaskState task = message.getTask();
        if (task instanceof EnterChatRoomRequest) {
            EnterChatRoomRequest enter = (EnterChatRoomRequest) task;
            int code = ChatRoomServiceImpl.serverEnter(roomId, enter.getBody());
            com.netease.nimlib.push.packet.a_2 header = answerHeader(task, code);
            deliver(new EnterRoomResponse(header, ChatRoomServiceImpl.serverRoomInfo(roomId),
                    ChatRoomServiceImpl.serverMember(roomId, enter.getBody())));
            if (code == 200) {
                synchronized (open) {
                    entered = true;
                    open.add(this);
                }
            }
        } else if (task instanceof ExitChatRoomRequest) {
            leave();
        } else if (task instanceof ChatRoomMessage) {
            int code = entered ? ChatRoomServiceImpl.serverSend(roomId, task.getBody()) : 415;
            Response ack = new Response(answerHeader(task, code));
            ack.setRequest(task);
            deliver(ack);
        }
    }

    private void leave() {
        synchronized (open) {
            entered = false;
            open.remove(this);
        }
    }

    private com.netease.nimlib.push.packet.a_2 answerHeader(TaskState task, int code) {
        com.netease.nimlib.push.packet.a_2 header =
                new com.netease.nimlib.push.packet.a_2(task.getHeader().i(), task.getHeader().j());
        header.setSerial(task.getHeader().getSerial());
        header.b((short) code);
        return header;
    }

    private void deliver(final Response response) {
        WIRE.post(() -> {
            a current = listener;
            if (current != null && connected) {
                current.a(new com.netease.nimlib.d.d.a_2.a(response));
            }
        });
    }

    /** Whether a link of this process has entered the room. */
    public static boolean isEntered(String roomId) {
        synchronized (open) {
            for (d link : open) {
                if (link.roomId.equals(roomId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The room server sends a packet (new messages) to every link entered into the room. */
    public static void broadcast(String roomId, Response response) {
        List<d> targets = new ArrayList<>();
        synchronized (open) {
            for (d link : open) {
                if (link.roomId.equals(roomId)) {
                    targets.add(link);
                }
            }
        }
        for (d link : targets) {
            link.deliver(response);
        }
    }
}
