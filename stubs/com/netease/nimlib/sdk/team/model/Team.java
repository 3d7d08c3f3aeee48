// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.team.model.Team (not served with this API).
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();
}
