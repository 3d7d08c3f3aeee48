// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.team.TeamServiceObserver (not served with this API): the observer service of teams; the app subscribes to none of its events.
package com.netease.nimlib.sdk.team;

@com.netease.nimlib.j.d
public interface TeamServiceObserver {
}
