// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.UserServiceObserve (not served with this API).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

@com.netease.nimlib.j.d
public interface UserServiceObserve {
    void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register);
}
