// Stand-in for the NIM IM SDK's com.netease.nimlib.session.listener.TaskListener (missing from the checkout): takes
// answers to the requests it scheduled; stopAll drops what is waiting when the login is lost.
package com.netease.nimlib.session.listener;

import com.netease.nimlib.session.packet.Response;

public interface TaskListener {
    boolean handleResponse(Response resp);

    boolean cancel(Response resp);

    default void stopAll() {
        reset();
    }

    void reset();
}
