// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.superteam.SuperTeam (not served with this API): a super team,
// by its id and its member limit.
package com.netease.nimlib.sdk.superteam;

public interface SuperTeam {
    String getId();

    int getMemberLimit();
}
