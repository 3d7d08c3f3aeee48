// Stand-in for the NIM IM SDK's own com.netease.nimlib.superteam.d (missing from the checkout; obfuscated name): a
// super-team member record, as the super-team cache (superteam.a) gives it and j.b hands it to the observers.
package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeamMember;

public class d implements SuperTeamMember {
    private String teamNick;

    @Override
    public String getTeamNick() {
        return teamNick;
    }
}
