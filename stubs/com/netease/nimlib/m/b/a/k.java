// Stand-in for the NIM IM SDK's obfuscated NIO channel com.netease.nimlib.m.b.a.k (only in NetEase's AAR), as the
// selector loop drives it: a new key after a selector rebuild, read, write and connect readiness, and closing.
// Nothing here opens a channel to NetEase's servers.
package com.netease.nimlib.m.b.a;

import java.nio.channels.SelectionKey;

public abstract class k {
    public abstract void a(SelectionKey key);

    /** Reads what is ready. */
    public abstract void g();

    /** Whether the channel is still open after the read. */
    public abstract boolean d();

    /** Closes the channel. */
    public abstract void e();

    public abstract Writer b();

    public abstract Connector a();

    public interface Writer {
        /** Writes what is queued. */
        void d();
    }

    public interface Connector {
        /** Finishes a pending connect. */
        void b();
    }
}
