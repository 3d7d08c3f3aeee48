// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.ObserverNotifier (missing from the checkout): the SDK's
// events to the observer services, as far as the parts in the build send them (friend changes).
package com.netease.nimlib.invoke;

import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.session.impl.ObserverHub;

public class ObserverNotifier {
    public static void notifyFriendChanged(FriendChangedNotify notify) {
        ObserverHub.notify(FriendServiceObserve.class, "observeFriendChangedNotify", notify);
    }
}
