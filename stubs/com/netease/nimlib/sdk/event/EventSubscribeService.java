// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.event.EventSubscribeService (not served with this API): a
// service the SDK's dispatcher registers; the app calls none of its methods, so it has none here.
package com.netease.nimlib.sdk.event;

public interface EventSubscribeService {
}
