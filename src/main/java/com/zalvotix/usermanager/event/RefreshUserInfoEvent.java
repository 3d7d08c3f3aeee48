package com.zalvotix.usermanager.event;

/**
 * Posted on EventBus after a purchase so that the "me" page reloads the user's data.
 */
public class RefreshUserInfoEvent {
}
