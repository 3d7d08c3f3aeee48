// Stand-in for the NIM SDK's IM-link sender com.netease.nimlib.session.f (renamed f_2; missing from the checkout).
// NetEase's IM servers can't be had: a request for a chat room's link addresses is answered in the process, with the
// address of the in-process room link (push.net.d), while the account is logged in.
package com.netease.nimlib.session;

import com.netease.nimlib.SessionManager;
import com.netease.nimlib.push.a.b.f;
import com.netease.nimlib.report.c;
import com.netease.nimlib.sdk.StatusCode;

import java.util.Collections;

public class f_2 {
    private static final f_2 instance = new f_2();

    public static f_2 a() {
        return instance;
    }

    public void a(c ack) {
        if (!(ack.getRequest() instanceof f)) {
            return;
        }
        com.netease.nimlib.push.a.c.f answer = new com.netease.nimlib.push.a.c.f();
        if (SessionManager.getStatus() == StatusCode.LOGINED) {
            answer.a(Collections.singletonList("inproc://chatroom/" + ((f) ack.getRequest()).getRoomId()));
        } else {
            answer.getHeader().b((short) 415);
        }
        ack.a(answer);
    }
}
