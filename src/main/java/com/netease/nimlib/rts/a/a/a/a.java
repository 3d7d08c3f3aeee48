/*
 * Dispatches an incoming a_2 response by its q() code to one typed handler, casting it to the
 * notification class for that code. Codes 4, 8 and 10 share a handler, while 7 and unknown codes
 * are dropped. Most handlers either pass the message to the inherited a(message, info) with call
 * info or null, or build an RTS event wrapped in rts.d and hand it to rts.b.a_2.a. Incoming tunnel
 * invites also send an app broadcast carrying a c_2.
 */
package com.netease.nimlib.rts.a.a.a;

import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.session.f_2;
import com.netease.nimlib.rts.tunnel.notify.b;
import com.netease.nimlib.rts.tunnel.notify.c;
import com.netease.nimlib.rts.tunnel.notify.d;
import com.netease.nimlib.rts.tunnel.notify.e;
import com.netease.nimlib.rts.tunnel.notify.f;
import com.netease.nimlib.rts.tunnel.notify.g;
import com.netease.nimlib.rts.tunnel.notify.h;
import com.netease.nimlib.rts.tunnel.notify.i;
import com.netease.nimlib.rts.tunnel.notify.j;
import com.netease.nimlib.rts.tunnel.notify.l;
import com.netease.nimlib.rts.tunnel.notify.m;
import com.netease.nimlib.rts.c_2;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

import java.util.Collections;

/**
 * Routes incoming RTS notifications to their handlers by command id.
 */
public class a extends i_2 {
    @Override
    public void a(a_2 response) {
        // Each cast assumes the code identifies the concrete message class; a message whose code
        // does not match its class throws ClassCastException here.
        switch (response.q()) {
            case 1:
                a((e) response);
                return;
            case 2:
                a((h) response);
                return;
            case 3:
                a((i) response);
                return;
            case 4:
            case 8:
            case 10:
                a((c) response);
                return;
            case 5:
                a((com.netease.nimlib.rts.a.b.c.a.a) response);
                return;
            case 6:
                a((j) response);
                return;
            // Code 7 falls through to default and is ignored like any unknown code.
            case 7:
            default:
                return;
            case 9:
                a((b) response);
                return;
            case 11:
                a((d) response);
                return;
            case 12:
                a((m) response);
                return;
            case 13:
                a((f) response);
                return;
            case 14:
                a((g) response);
                return;
            case 15:
                a((l) response);
                return;
        }
    }

    /**
     * Code 12 is accepted and deliberately does nothing.
     */
    private void a(m noopMessage) {
    }

    /**
     * Passes null call info, as the shared handler for codes 4, 8 and 10 also does.
     */
    private void a(f simpleAckMessage) {
        a(simpleAckMessage, null);
    }

    /**
     * Builds c_2 from the message's a() and b() and publishes an account id mapping event keyed by
     * a().
     */
    private void a(l accountMappingMessage) {
        c_2 callInfo = new c_2();
        callInfo.a(accountMappingMessage.a());
        callInfo.a(accountMappingMessage.b());
        com.netease.nimlib.rts.h rtsEvent = new com.netease.nimlib.rts.h(RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING, callInfo);
        com.netease.nimlib.rts.b.a_2.a(new com.netease.nimlib.rts.d(accountMappingMessage.a(), rtsEvent));
    }

    /**
     * The inherited b(message) returns state that is cast to rts.a.b.b.a.e. Call info is built
     * only when n() holds, and the handler returns without passing anything on if that state's e()
     * is true.
     */
    private void a(g tunnelDataMessage) {
        c_2 callInfo;
        com.netease.nimlib.rts.a.b.b.a.e tunnelSessionState = (com.netease.nimlib.rts.a.b.b.a.e) b(tunnelDataMessage);
        if (tunnelDataMessage.n()) {
            if (tunnelSessionState.e()) {
                return;
            }
            callInfo = new c_2();
            // Reads the Long stored in the map from c() under key c_2.k(); if the key is missing,
            // unboxing the null throws NullPointerException.
            callInfo.c(((Long) tunnelDataMessage.c().get(com.netease.nimlib.c_2.k())).longValue());
            callInfo.b(tunnelDataMessage.a());
            callInfo.a(tunnelDataMessage.b());
            callInfo.b(Collections.singletonList(tunnelDataMessage.d()));
            callInfo.a(tunnelDataMessage.c());
            // The tunnel type list always holds DATA alone.
            callInfo.a(Collections.singletonList(RTSTunnelType.DATA));
            callInfo.d(tunnelDataMessage.e());
        } else {
            callInfo = null;
        }
        a(tunnelDataMessage, callInfo);
    }

    private void a(c commonMessage) {
        a(commonMessage, null);
    }

    /**
     * When n() holds and the session state's e() is true, the message's b() is wrapped in
     * rts.a.b.b.a.b and sent through f_2 instead of being passed on.
     */
    private void a(e tunnelResponseMessage) {
        c_2 callInfo;
        com.netease.nimlib.rts.a.b.b.a.g callSessionState = (com.netease.nimlib.rts.a.b.b.a.g) b(tunnelResponseMessage);
        if (tunnelResponseMessage.n()) {
            if (callSessionState.e()) {
                f_2.a().a(new com.netease.nimlib.rts.a.b.b.a.b(tunnelResponseMessage.b()));
                return;
            }
            callInfo = new c_2();
            callInfo.b(tunnelResponseMessage.a());
            callInfo.c(tunnelResponseMessage.e());
            callInfo.a(tunnelResponseMessage.b());
            callInfo.b(tunnelResponseMessage.c());
            callInfo.a(tunnelResponseMessage.g());
            callInfo.c(tunnelResponseMessage.d());
            callInfo.a(tunnelResponseMessage.f());
            callInfo.c(tunnelResponseMessage.h());
        } else {
            callInfo = null;
        }
        a(tunnelResponseMessage, callInfo);
    }

    /**
     * When rts.c.b.a(14) is false, a reply built from c() is sent through f_2, and neither the
     * call info nor the broadcast follows.
     */
    private void a(i tunnelNotifyPacket) {
        if (!com.netease.nimlib.rts.c.b.a(14)) {
            f_2.a().a(new com.netease.nimlib.rts.a.b.b.a.b(tunnelNotifyPacket.c()));
            return;
        }
        c_2 callInfo = new c_2();
        callInfo.b(tunnelNotifyPacket.e());
        callInfo.a(tunnelNotifyPacket.b());
        callInfo.a(tunnelNotifyPacket.c());
        callInfo.a(tunnelNotifyPacket.a());
        callInfo.a(tunnelNotifyPacket.s());
        callInfo.c(tunnelNotifyPacket.f());
        callInfo.b(tunnelNotifyPacket.d());
        callInfo.a(tunnelNotifyPacket.h());
        callInfo.a(tunnelNotifyPacket.g());
        callInfo.c(tunnelNotifyPacket.i());
        // The call info is filled in first, but when o() is true the handler stops before the
        // broadcast and the log call.
        if (tunnelNotifyPacket.o()) {
            return;
        }
        a(callInfo);
        com.netease.nimlib.k.b.b.a.c(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    // Broadcasts the incoming session to the app, guarded by its own permission.
    private void a(c_2 callInfo) {
        // The broadcast action and the permission it requires are each the app's package name
        // followed by a config suffix.
        Intent intent = new Intent(com.netease.nimlib.c_2.d().getPackageName() + ConfigStrings.getString(""));
        intent.putExtra(ConfigStrings.getString(""), callInfo);
        com.netease.nimlib.c_2.d().sendBroadcast(intent, com.netease.nimlib.c_2.d().getPackageName() + ConfigStrings.getString(""));
        com.netease.nimlib.k.b.b.a.c("", ConfigStrings.getString(""));
    }

    /**
     * The info is an rts.e built from a() when n() holds, and null otherwise.
     */
    private void a(h callRequestMessage) {
        a(callRequestMessage, callRequestMessage.n() ? new com.netease.nimlib.rts.e(callRequestMessage.a()) : null);
    }

    private void a(com.netease.nimlib.rts.a.b.c.a.a calleeAckMessage) {
        // c() chooses agree or reject; the event is keyed by the message's b().
        RTSCalleeAckEvent rTSCalleeAckEvent = new RTSCalleeAckEvent(calleeAckMessage.c() ? RTSEventType.CALLEE_ACK_AGREE : RTSEventType.CALLEE_ACK_REJECT, new c_2(calleeAckMessage.b(), calleeAckMessage.a()));
        com.netease.nimlib.rts.b.a_2.a(new com.netease.nimlib.rts.d(calleeAckMessage.b(), rTSCalleeAckEvent));
    }

    private void a(j onlineAckMessage) {
        // Like the callee ack, but c_2 receives only b() and a() in its first and fourth slots,
        // and d() goes to the event as a third constructor argument.
        RTSOnlineAckEvent rTSOnlineAckEvent = new RTSOnlineAckEvent(onlineAckMessage.c() ? RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, new c_2(onlineAckMessage.b(), null, null, onlineAckMessage.a()), onlineAckMessage.d());
        com.netease.nimlib.rts.b.a_2.a(new com.netease.nimlib.rts.d(onlineAckMessage.b(), rTSOnlineAckEvent));
    }

    private void a(b peerHangUpMessage) {
        // Always uses PEER_HANG_UP, with c_2 built from b(), a(), null and c().
        RTSCommonEvent rTSCommonEvent = new RTSCommonEvent(RTSEventType.PEER_HANG_UP, new c_2(peerHangUpMessage.b(), peerHangUpMessage.a(), null, peerHangUpMessage.c()));
        com.netease.nimlib.rts.b.a_2.a(new com.netease.nimlib.rts.d(peerHangUpMessage.b(), rTSCommonEvent));
    }

    private void a(d controlMessage) {
        // Carries b() and c() alongside c_2, and unlike the other events it is keyed by d() rather
        // than b().
        RTSControlEvent rTSControlEvent = new RTSControlEvent(RTSEventType.CONTROL_NOTIFICATION, new c_2(controlMessage.d(), controlMessage.a()), controlMessage.b(), controlMessage.c());
        com.netease.nimlib.rts.b.a_2.a(new com.netease.nimlib.rts.d(controlMessage.d(), rTSControlEvent));
    }
}
