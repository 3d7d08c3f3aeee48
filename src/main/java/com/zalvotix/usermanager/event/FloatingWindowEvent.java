package com.zalvotix.usermanager.event;

/**
 * Posted when a live room is left into the floating window: the stream URL and the room's record id.
 */
public class FloatingWindowEvent {
    private final String url;
    private final String recordId;

    public FloatingWindowEvent(String url, String recordId) {
        this.url = url;
        this.recordId = recordId;
    }
}
