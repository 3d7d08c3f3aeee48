// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.superteam.SuperTeamMember (not served with this API).
package com.netease.nimlib.sdk.superteam;

public interface SuperTeamMember {
    String getTeamNick();
}
