/*
 * Turns outgoing TaskState and IpcMessage objects into TaskState.Frame values, keyed by each
 * object's id, and has the Connection encode them into a ByteBuffer. Any other object type raises
 * an EncodeException that names its class.
 */
package com.netease.nimlib.push.net.codec;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.ipc.model.IpcMessage;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.session.task.TaskState;
import com.netease.nimlib.transport.pipeline.codec.EncodeException;
import com.netease.nimlib.transport.pipeline.codec.MessageEncoder;

import java.nio.ByteBuffer;

public class PacketEncoder extends MessageEncoder<Object> {
    Connection connection;

    public PacketEncoder(Connection connection) {
        // Object.class lets every message reach encode, where the real type check happens.
        super(Object.class);
        this.connection = connection;
    }

    @Override // com.netease.nimlib.transport.pipeline.codec.MessageEncoder
    protected ByteBuffer encode(Object obj) throws Exception {
        if (obj instanceof TaskState) {
            TaskState taskState = (TaskState) obj;
            // A TaskState contributes its payload's body, while an IpcMessage passes its payload
            // as is.
            return this.connection.encode(new TaskState.Frame(taskState.getId(), taskState.getPayload().getBody())).toBuffer();
        } else if (obj instanceof IpcMessage) {
            IpcMessage ipcMessage = (IpcMessage) obj;
            return this.connection.encode(new TaskState.Frame(ipcMessage.getId(), ipcMessage.getPayload())).toBuffer();
        } else {
            throw new EncodeException(ConfigStrings.getString("") + obj.getClass().getName());
        }
    }
}
