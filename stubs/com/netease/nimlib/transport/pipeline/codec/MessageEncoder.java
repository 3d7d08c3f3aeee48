// Stand-in for the NIM SDK's com.netease.nimlib.transport.pipeline.codec.MessageEncoder (missing from the checkout): the
// link pipeline's stage that turns messages of its type into the bytes to write.
package com.netease.nimlib.transport.pipeline.codec;

import java.nio.ByteBuffer;

public abstract class MessageEncoder<T> {
    private final Class<T> type;

    protected MessageEncoder(Class<T> type) {
        this.type = type;
    }

    /** The pipeline hands over a message to write; its bytes come back. */
    public ByteBuffer write(Object message) throws Exception {
        if (!type.isInstance(message)) {
            throw new EncodeException(String.valueOf(message));
        }
        return encode(type.cast(message));
    }

    protected abstract ByteBuffer encode(T message) throws Exception;
}
