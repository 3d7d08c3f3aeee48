package com.zenrivio.agora.event;

/**
 * Posted when the viewer followed (true) or unfollowed the room's anchor from a user card.
 */
public class RoomFollowChangeEvent {
    private final boolean follow;

    public RoomFollowChangeEvent(boolean follow) {
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
