// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.team.model.IMMessageFilter (not served with this API): an
// incoming message the filter ignores is neither stored nor reported.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
