// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.friend.model.FriendChangedNotify (not served with this API):
// friends added or changed, and accounts no longer friends.
package com.netease.nimlib.sdk.friend.model;

import java.util.ArrayList;
import java.util.List;

public class FriendChangedNotify {
    private final List<Object> addedOrUpdatedFriends = new ArrayList<>();
    private final List<String> deletedFriends = new ArrayList<>();

    public FriendChangedNotify(Object addedOrUpdated, String deletedAccount) {
        if (addedOrUpdated != null) {
            addedOrUpdatedFriends.add(addedOrUpdated);
        }
        if (deletedAccount != null) {
            deletedFriends.add(deletedAccount);
        }
    }

    public List<Object> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
