// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.friend.FriendServiceObserve (not served with this API).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

@com.netease.nimlib.j.d
public interface FriendServiceObserve {
    void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register);
}
