// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve (not served with this API): the observer service of pass-through data; the app subscribes to none of its events.
package com.netease.nimlib.sdk.passthrough;

@com.netease.nimlib.j.d
public interface PassthroughServiceObserve {
}
