// Stand-in for the NIM IM SDK's com.netease.nimlib.ipc.message.IpcPacket (missing from the checkout): a packet between
// the app and the IM link process: its type, flags and payload (a request going out, its answer coming back).
package com.netease.nimlib.ipc.message;

import com.netease.nimlib.session.request.TaskState;

public class IpcPacket {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    private final int type;
    private final int flags;
    private final Object payload;

    public IpcPacket(TaskState request) {
        this(TYPE_REQUEST, 0, request);
    }

    public IpcPacket(int type, int flags, Object payload) {
        this.type = type;
        this.flags = flags;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public Object getPayload() {
        return payload;
    }
}
