// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.SystemMessageObserver (not served with this API): the observer service of system messages; the app subscribes to none of its events.
package com.netease.nimlib.sdk.msg;

@com.netease.nimlib.j.d
public interface SystemMessageObserver {
}
