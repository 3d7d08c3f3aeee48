package com.zalvotix.usermanager.event;

/**
 * EventBus event telling the tab pages to refresh their hint windows.
 */
public class RefreshHintEvent {
}
