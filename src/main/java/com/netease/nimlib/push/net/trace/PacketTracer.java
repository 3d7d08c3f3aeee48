/*
 * Records diagnostic traces of sent and received bytes and checks that a decoded reply follows the
 * data that was sent. recordSend keeps up to 20 bytes of the latest send and shifts the previous
 * one into prevBuffer, recordReceived feeds received segments to a SegmentMatcher, and verifyReply
 * searches those segments for the previous send and compares the bytes after it with the latest
 * send. Every public method returns at once unless enabled is set, and all state lives in one
 * shared instance.
 */
package com.netease.nimlib.push.net.trace;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.util.HexUtil;

import java.nio.ByteBuffer;

public final class PacketTracer {
    /**
     * enabled gates each public method; isTracing also needs tracing, which adds the extra cache
     * logging in SegmentMatcher.
     */
    private static boolean enabled;
    private static boolean tracing;
    private SegmentMatcher matcher = new SegmentMatcher();
    private int prevSentLength;
    /**
     * Only the first four bytes of a key are kept, and they overwrite the start of each logged
     * send.
     */
    private byte[] sessionKey = null;
    /**
     * sentBuffer holds up to 20 bytes of the latest send, prevBuffer the send before it, and
     * lastReply is reused for replies of 20 bytes or more.
     */
    private byte[] sentBuffer = new byte[20];
    private int sentLength = 0;
    private byte[] lastReply = new byte[20];
    private byte[] prevBuffer = new byte[20];

    /**
     * The JVM creates INSTANCE when this holder is first used, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final PacketTracer INSTANCE = new PacketTracer();
    }

    static boolean isTracing() {
        if (enabled && tracing) {
            return true;
        }
        return false;
    }

    public static PacketTracer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setSessionKey(byte[] key) {
        if (!enabled || key == null || key.length < 4) {
            return;
        }
        // Copying keeps later changes to the caller's key array out of the trace.
        byte[] keyCopy = new byte[4];
        this.sessionKey = keyCopy;
        System.arraycopy(key, 0, keyCopy, 0, 4);
    }

    public void recordSend(int length, byte[] buffer) {
        if (!enabled) {
            return;
        }
        int copyLength = 20;
        // The current send moves to prevBuffer before being overwritten, because verifyReply
        // searches for that previous send.
        System.arraycopy(this.sentBuffer, 0, this.prevBuffer, 0, 20);
        this.prevSentLength = this.sentLength;
        // Zeroing keeps a short send from carrying an older tail: a length of 8 copies 8 bytes and
        // leaves bytes 8 to 19 at zero.
        for (int i = 0; i < 20; i++) {
            this.sentBuffer[i] = 0;
        }
        this.sentLength = length;
        if (length < 20) {
            copyLength = length;
        }
        System.arraycopy(buffer, 0, this.sentBuffer, 0, copyLength);
        byte[] key = this.sessionKey;
        // With no usable key a four-byte zero key is installed so the copy below still has source
        // bytes.
        if (key == null || key.length < 4) {
            LogFacade.logResponse(ConfigStrings.getString(""));
            this.sessionKey = new byte[4];
        }
        // The first four bytes are replaced by the session key
        System.arraycopy(this.sessionKey, 0, this.sentBuffer, 0, 4);
        StringBuilder message = new StringBuilder(ConfigStrings.getString("")).append(HexUtil.toHex(this.sentBuffer, 0, copyLength)).append(ConfigStrings.getString("")).append(length);
        LogFacade.logResponse(message.toString());
    }

    public void recordReceived(int size, ByteBuffer buffer) {
        int segmentLength;
        if (!enabled) {
            return;
        }
        // Each segment is capped at 1024 bytes, so a size of 3000 records 1024.
        if (size >= 1024) {
            segmentLength = 1024;
        } else {
            segmentLength = size;
        }
        this.matcher.add(new PacketSegment(buffer.array(), segmentLength));
    }

    public void recordReply(int length, byte[] reply) {
        byte[] copy;
        if (!enabled) {
            return;
        }
        // Replies are cut to 20 bytes; a 20-byte cut fills lastReply, while a shorter reply gets a
        // new array of its own length.
        if (length >= 20) {
            length = 20;
        }
        if (length == 20) {
            copy = this.lastReply;
        } else {
            copy = new byte[length];
        }
        System.arraycopy(reply, 0, copy, 0, length);
        LogFacade.logResponse(ConfigStrings.getString("") + HexUtil.toHex(copy));
    }

    public void verifyReply() {
        if (!enabled) {
            return;
        }
        byte[] received = this.matcher.extractAfterMatch(this.prevBuffer, this.prevSentLength);
        if (received != null) {
            // The comparison covers min(sentLength, 20) bytes, so a sentLength of 8 needs the
            // first 8 received bytes to equal sentBuffer; fewer received bytes than that count as
            // no match.
            int compareLength = this.sentLength;
            if (compareLength >= this.sentBuffer.length) {
                compareLength = this.sentBuffer.length;
            }
            boolean matches = false;
            if (received.length >= compareLength) {
                int i = 0;
                while (true) {
                    if (i >= compareLength) {
                        matches = true;
                        break;
                    }
                    if (this.sentBuffer[i] != received[i]) {
                        break;
                    }
                    i++;
                }
            }
            String message = ConfigStrings.getString("") + matches + ConfigStrings.getString("") + HexUtil.toHex(received);
            // A match is logged as a response, a mismatch as a trace.
            if (matches) {
                LogFacade.logResponse(message);
            } else {
                LogFacade.logTrace(message);
            }
        }
        LogFacade.logResponse(ConfigStrings.getString(""));
    }
}
