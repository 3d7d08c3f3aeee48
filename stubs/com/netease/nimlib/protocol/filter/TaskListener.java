// Stand-in for the NIM SDK's com.netease.nimlib.protocol.filter.TaskListener (missing from the checkout): lets a
// packet out or in.
package com.netease.nimlib.protocol.filter;

import com.netease.nimlib.protocol.response.Response;

public interface TaskListener {
    boolean canSend(Response response);

    boolean canReceive(Response response);
}
