// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.model.UserInfo (not served with this API).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
