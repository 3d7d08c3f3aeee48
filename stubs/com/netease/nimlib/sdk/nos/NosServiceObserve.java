// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.nos.NosServiceObserve (not served with this API): the observer service of NOS transfers; the app subscribes to none of its events.
package com.netease.nimlib.sdk.nos;

@com.netease.nimlib.j.d
public interface NosServiceObserve {
}
