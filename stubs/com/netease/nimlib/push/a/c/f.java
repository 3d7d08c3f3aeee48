// Stand-in for the NIM SDK's com.netease.nimlib.push.a.c.f (missing from the checkout): the answer with a chat room's
// link addresses: n() success, r() result code, a() the addresses.
package com.netease.nimlib.push.a.c;

import com.netease.nimlib.d.d.a_2;

import java.util.List;

public class f extends a_2 {
    private List<String> links;

    public f() {
        super(new com.netease.nimlib.push.packet.a_2());
    }

    public void a(com.netease.nimlib.push.packet.a_2 header) {
        this.header = header;
    }

    public void a(List<String> links) {
        this.links = links;
    }

    public List<String> a() {
        return links;
    }

    public boolean n() {
        return isSuccess();
    }

    public int r() {
        return getResCode();
    }
}
