// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.team.model.TeamMember (not served with this API).
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
    String getTeamNick();
}
