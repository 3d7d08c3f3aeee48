// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.MemberPushOption (not served with this API): a team
// message's forced push to some members.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean forcePush;
    private List<String> forcePushList;

    public boolean isForcePush() {
        return forcePush;
    }

    public List<String> getForcePushList() {
        return forcePushList;
    }
}
