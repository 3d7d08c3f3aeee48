// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.m (missing from the checkout):
// a keep-alive (command 12), with no body.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class m extends a_2 {
    public m(com.netease.nimlib.push.packet.a_2 header) {
        super(header);
    }
}
