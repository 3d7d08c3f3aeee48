// Stand-in for the NIM SDK's com.netease.nimlib.transport.pipeline.codec.MessageDecoder (missing from the checkout): the
// link pipeline's stage that turns the bytes read into messages.
package com.netease.nimlib.transport.pipeline.codec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class MessageDecoder {

    /** The pipeline hands over the bytes read; the decoded messages come back. */
    public List<Object> read(ByteBuffer buffer) throws Exception {
        List<Object> messages = new ArrayList<>();
        decode(buffer, messages);
        return messages;
    }

    /** The channel was closed. */
    public void onClose() {
    }

    protected abstract void decode(ByteBuffer buffer, List<Object> resultCollector) throws Exception;
}
