// Stand-in for the NIM IM SDK's own com.netease.nimlib.q.f (missing from the checkout; obfuscated name): a team
// member record, as the team cache (q.b) gives it and j.b (the notifier) hands it to the observers.
package com.netease.nimlib.q;

import com.netease.nimlib.sdk.team.model.TeamMember;

public class f implements TeamMember {
    private String teamNick;

    @Override
    public String getTeamNick() {
        return teamNick;
    }
}
