package com.zalvotix.usermanager.event;

/**
 * EventBus event: the video at this list position was bought.
 */
public class VideoBuyEvent {
    public int position;
}
