/*
 * Feeds hand-built notifications to the router under rts.a.a.a.a and checks where each one goes.
 * Events reach RTSObserver subscribers, taken out through d.getEvent, only after the main looper
 * is idled. The incoming-call notification sends a broadcast depending on its last flag. Answers
 * tied to a request through setRequest fill that request's InvocationRequest with a code and a c_2
 * record. The command id decides the route: the same l notification is delivered under 15 and
 * ignored under 7.
 */
package com.netease.nimlib.rts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.rts.tunnel.notify.TunnelInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** N17: the RTS notification router (rts.a.a.a.a) by command id: events to the RTS observers, the incoming-call
 *  broadcast, and the answers to one's own requests (given up: the new channel is hung up, the call gets nothing). */
@RunWith(RobolectricTestRunner.class)
public class RtsNotifyRouterTest {
    private final com.netease.nimlib.rts.a.a.a.a router = new com.netease.nimlib.rts.a.a.a.a();
    /**
     * Filled by the observer registered in setUp in delivery order, which the expected type list
     * relies on.
     */
    private final List<RTSCommonEvent> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // NIMClient.config with null options is all the setup these tests do before getService
        // returns the observer service.
        NIMClient.config(app, null);
        NIMClient.getService(RTSObserver.class).observeRtsEvent(event -> events.add(((d) event).getEvent()), true);
    }

    private static com.netease.nimlib.push.packet.a_2 header(int cid) {
        return new com.netease.nimlib.push.packet.a_2(11, cid);
    }

    @Test
    public void notificationsReachTheObserversByTheirCommand() {
        // Every routed notification here carries channel 7, so the loop below can check the
        // channel of each delivered event.
        router.a(new com.netease.nimlib.rts.tunnel.notify.l(header(15), 7L, "mapped"));
        router.a(new com.netease.nimlib.rts.a.b.c.a.a(header(5), "callee", 7L, true));
        router.a(new com.netease.nimlib.rts.tunnel.notify.j(header(6), 7L, 3L, false, 4));
        router.a(new com.netease.nimlib.rts.tunnel.notify.b(header(9), "peer", 7L, 3L));
        router.a(new com.netease.nimlib.rts.tunnel.notify.d(header(11), "peer", "draw", 99L, 7L));
        // Of the seven notifications sent, the ones with commands 12 and 7 give no observer event,
        // and the other five arrive in the order they were sent.
        router.a(new com.netease.nimlib.rts.tunnel.notify.m(header(12)));
        router.a(new com.netease.nimlib.rts.tunnel.notify.l(header(7), 8L, "command 7 is not routed"));
        shadowOf(Looper.getMainLooper()).idle();

        List<RTSEventType> types = new ArrayList<>();
        for (RTSCommonEvent event : events) {
            types.add(event.getEventType());
            assertEquals(7L, event.getChannelId());
        }
        assertEquals(List.of(RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING, RTSEventType.CALLEE_ACK_AGREE,
                RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, RTSEventType.PEER_HANG_UP,
                RTSEventType.CONTROL_NOTIFICATION), types);
        assertEquals("mapped", events.get(0).getAccount());
        // The third event carries the client type 4 given to j, and the fifth carries the draw
        // text given as its command info.
        assertEquals(4, ((RTSOnlineAckEvent) events.get(2)).getClientType());
        assertEquals("draw", ((RTSControlEvent) events.get(4)).getCommandInfo());
    }

    @Test
    public void anIncomingCallIsBroadcastUnlessItAlreadyEnded() {
        List<RTSTunnelType> types = Collections.singletonList(RTSTunnelType.DATA);
        List<TunnelInfo> tunnels = Collections.singletonList(new TunnelInfo(null));
        router.a(new com.netease.nimlib.rts.tunnel.notify.i(header(3), 21L, 5L, "caller", 1, types, tunnels,
                Map.of(1, 5L), "hello", false, null, true));
        // Checked before the second call, so the single broadcast counted below can only come from
        // the call whose last flag is false.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        router.a(new com.netease.nimlib.rts.tunnel.notify.i(header(3), 21L, 5L, "caller", 1, types, tunnels,
                Map.of(1, 5L), "hello", false, null, false));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        // The broadcast's action begins with the app's package name, and its extra holds a c_2
        // that echoes the notification's channel id, account, tunnel types and extra.
        assertTrue(sent.get(0).getAction().startsWith(app.getPackageName()));
        c_2 call = (c_2) sent.get(0).getSerializableExtra("");
        assertEquals(21L, call.getChannelId());
        assertEquals("caller", call.getAccount());
        assertEquals(types, call.getTunnelTypes());
        assertEquals("hello", call.getExtra());
    }

    @Test
    public void answersCompleteTheCallThatSentTheRequestUnlessItWasGivenUp() {
        InvocationRequest call = new InvocationRequest();
        com.netease.nimlib.rts.a.b.b.a.g start = new com.netease.nimlib.rts.a.b.b.a.g(call, "callee");
        com.netease.nimlib.rts.tunnel.notify.e answer = new com.netease.nimlib.rts.tunnel.notify.e(header(1), 31L, 6L,
                "s-1", List.of(RTSTunnelType.AUDIO), List.<TunnelInfo>of(), Map.of(), "x", 2);
        // setRequest ties the answer to the g request that wraps call, and routing it gives call
        // code 200 and a c_2 with channel id 31 and call id 6.
        answer.setRequest(start);
        router.a(answer);
        assertEquals(200, call.getCode());
        assertEquals(31L, ((c_2) call.getData()).getChannelId());
        assertEquals(6L, ((c_2) call.getData()).getCallId());

        InvocationRequest givenUp = new InvocationRequest();
        com.netease.nimlib.rts.a.b.b.a.g aborted = new com.netease.nimlib.rts.a.b.b.a.g(givenUp, "callee");
        // The same answer object is reused, now tied to an aborted request, and givenUp keeps code
        // 0 with no data.
        aborted.abort();
        answer.setRequest(aborted);
        router.a(answer);
        assertEquals(0, givenUp.getCode());
        assertNull(givenUp.getData());

        InvocationRequest failed = new InvocationRequest();
        com.netease.nimlib.push.packet.a_2 refused = header(14);
        // The 404 given to b on this a_2 reaches the e request's InvocationRequest as its code,
        // with no record attached.
        refused.b((short) 404);
        com.netease.nimlib.rts.tunnel.notify.g data = new com.netease.nimlib.rts.tunnel.notify.g(refused, 31L,
                Map.of(1, 6L), new TunnelInfo(null), "x", 0L);
        data.setRequest(new com.netease.nimlib.rts.a.b.b.a.e(failed, 31L));
        router.a(data);
        assertEquals(404, failed.getCode());
        assertNull("a failed answer carries no call record", failed.getData());
    }
}
