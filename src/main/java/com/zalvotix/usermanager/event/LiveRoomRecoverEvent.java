package com.zalvotix.usermanager.event;

/**
 * EventBus event telling the live room to recover its state.
 */
public class LiveRoomRecoverEvent {
}
