// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.c (missing from the checkout):
// a plain answer of the RTS service (commands 4, 8 and 10), with no body.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class c extends a_2 {
    public c(com.netease.nimlib.push.packet.a_2 header) {
        super(header);
    }
}
