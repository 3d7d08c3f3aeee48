// Stand-in for the NIM IM SDK's com.netease.nimlib.session.dispatch.TaskListener (missing from the checkout): who takes
// the answers the dispatcher reads.
package com.netease.nimlib.session.dispatch;

import com.netease.nimlib.session.response.Response;

public interface TaskListener {
    boolean onCancel(Response response);

    boolean onHandle(Response response);
}
