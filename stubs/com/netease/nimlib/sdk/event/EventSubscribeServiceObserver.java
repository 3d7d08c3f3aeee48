// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.event.EventSubscribeServiceObserver (not served with this API): the observer service of subscribed events; the app subscribes to none of its events.
package com.netease.nimlib.sdk.event;

@com.netease.nimlib.j.d
public interface EventSubscribeServiceObserver {
}
