// Stand-in for the NIM IM SDK's obfuscated pipeline handler com.netease.nimlib.m.b.c.a (only in NetEase's AAR): a
// stage of a channel pipeline that passes each message, and the channel's end, on to the next stage.
package com.netease.nimlib.m.b.c;

public abstract class a {
    protected com.netease.nimlib.m.b.a.d a_4;
    private a next;

    public void setNext(a next) {
        this.next = next;
    }

    /** Passes a message on. */
    public void a(Object msg) {
        if (next != null) {
            next.a(msg);
        }
    }

    /** The channel became inactive. */
    public void k() {
        if (next != null) {
            next.k();
        }
    }

    /** The handler leaves the pipeline. */
    public void l() {
    }
}
