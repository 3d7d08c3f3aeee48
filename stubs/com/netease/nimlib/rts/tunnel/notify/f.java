// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.f (missing from the checkout):
// a plain acknowledgement (command 13), with no body.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class f extends a_2 {
    public f(com.netease.nimlib.push.packet.a_2 header) {
        super(header);
    }
}
