/*
 * Collects incoming ByteBuffer chunks into one pending buffer and keeps handing it to the
 * subclass's b, which turns bytes into objects. Each decoded object is forwarded, in order, to the
 * superclass's a. Bytes that b leaves unread are joined with the next chunk, and the pending
 * buffer is dropped once it is fully read. k flushes what is left through c before passing the end
 * on. Failures reach callers as b, with other throwables wrapped in it.
 */
package com.netease.nimlib.m.b.b;

import com.cymenia.ConfigStrings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class a extends com.netease.nimlib.m.b.c.a {
    // Bytes received so far that have not been decoded yet
    private ByteBuffer b;

    protected abstract void b(ByteBuffer byteBuffer, List<Object> list) throws Exception;

    protected a() {
    }

    @Override
    public void a(Object obj) {
        if (obj instanceof ByteBuffer) {
            ArrayList arrayList = new ArrayList();
            try {
                ByteBuffer buffer = (ByteBuffer) obj;
                ((Buffer) buffer).flip();
                if (this.b == null) {
                    // The first chunk becomes the pending buffer without a copy.
                    this.b = buffer;
                } else {
                    // Either branch copies the unread pending bytes into a fresh buffer sized for
                    // pending plus incoming bytes; e.g. 3 unread and 5 incoming give capacity 8,
                    // with position 0 and limit 3 after the flip.
                    if (this.b.capacity() - this.b.limit() < buffer.remaining()) {
                        a(a_4, buffer.remaining());
                    } else {
                        ByteBuffer previous = this.b;
                        this.b = ByteBuffer.allocate(previous.remaining() + buffer.remaining());
                        this.b.put(previous);
                        ((Buffer) this.b).flip();
                    }
                    // Append the new bytes after the pending ones
                    ((Buffer) this.b).position(this.b.limit()).limit(this.b.capacity());
                    // In the example, moving position to 3 and limit to 8 takes the 5 new bytes,
                    // and the flip leaves all 8 readable from 0.
                    this.b.put(buffer);
                    ((Buffer) this.b).flip();
                }
                a(this.b, arrayList);
            } catch (b e) {
                // Decoder failures pass through unchanged; anything else is wrapped once in b.
                throw e;
            } catch (Throwable t) {
                throw new b(t);
            } finally {
                ByteBuffer pending = this.b;
                // Only a fully read buffer is released; partly read bytes stay for the next chunk.
                if (pending != null && pending.remaining() <= 0) {
                    this.b = null;
                }
                // Objects are forwarded from the finally block, so everything decoded before a
                // failure still goes out, in the order b added it.
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    super.a(arrayList.get(i));
                }
            }
            return;
        }
        // Anything other than a ByteBuffer passes through undecoded.
        super.a(obj);
    }

    protected void c(ByteBuffer byteBuffer, List<Object> list) throws Exception {
        // By default the last decoding pass is the same as a normal one; subclasses may override
        // it to handle leftover bytes at end of input.
        b(byteBuffer, list);
    }

    @Override
    public void k() {
        ArrayList arrayList = new ArrayList();
        try {
            // Remaining bytes are decoded normally first and then given to c once more; with
            // nothing pending, c still runs, on an empty buffer.
            if (this.b != null) {
                a(this.b, arrayList);
                c(this.b, arrayList);
            } else {
                c(ByteBuffer.allocate(0), arrayList);
            }
        } catch (b e) {
            throw e;
        } catch (Exception e2) {
            throw new b(e2);
        } finally {
            if (this.b != null) {
                // Pending bytes are discarded whether or not decoding succeeded.
                this.b = null;
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                super.a(arrayList.get(i));
            }
            // Decoded objects go out before the end is passed on.
            super.k();
        }
    }

    @Override
    public void l() {
        super.l();
    }

    // Replaces the pending buffer with a larger copy that has room for extra bytes
    private void a(com.netease.nimlib.m.b.a.d context, int extra) {
        ByteBuffer previous = this.b;
        this.b = ByteBuffer.allocate(previous.remaining() + extra);
        // The unread bytes land at the start, and the flip leaves them readable so the caller can
        // append at limit.
        this.b.put(previous);
        ((Buffer) this.b).flip();
    }

    // Decodes messages until no more progress is made
    protected void a(ByteBuffer byteBuffer, List<Object> list) {
        while (true) {
            try {
                if (byteBuffer.remaining() > 0) {
                    // The list size and remaining byte count taken before calling b show whether
                    // that call made progress.
                    int size = list.size();
                    int remaining = byteBuffer.remaining();
                    b(byteBuffer, list);
                    if (size != list.size()) {
                        if (remaining != byteBuffer.remaining()) {
                            continue;
                        } else {
                            // Output produced without consuming any byte would repeat forever, so
                            // it is treated as an error.
                            throw new b(getClass().getSimpleName() + ConfigStrings.getString(""));
                        }
                    }
                    // No output and no bytes read means b needs more data, for example half a
                    // frame, so decoding waits for the next chunk; bytes read with no output loop
                    // again.
                    if (remaining == byteBuffer.remaining()) {
                        return;
                    }
                } else {
                    return;
                }
            } catch (b e) {
                throw e;
            } catch (Throwable t) {
                throw new b(t);
            }
        }
    }
}
