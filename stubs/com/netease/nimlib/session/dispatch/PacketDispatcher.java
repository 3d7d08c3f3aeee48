// Stand-in for the NIM IM SDK's com.netease.nimlib.session.dispatch.PacketDispatcher (missing from the checkout): reads
// an arrived packet (an answer, or its header) into a Response and hands it to the listener of the requests waiting for it.
package com.netease.nimlib.session.dispatch;

import com.netease.nimlib.net.client.Connection;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.session.response.Response;

public class PacketDispatcher {
    private final Connection connection;
    private final TaskListener listener;

    public PacketDispatcher(Connection connection, TaskListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    public void dispatch(Response.Builder builder) {
        Object payload = builder == null || builder.packet == null ? null : builder.packet.getPayload();
        if (payload instanceof Response) {
            listener.onHandle((Response) payload);
        } else if (payload instanceof a_2) {
            listener.onHandle(new Response((a_2) payload));
        }
    }
}
