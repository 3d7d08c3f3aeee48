// Stand-in for the NIM SDK's com.netease.nimlib.teamdb.TeamCache (missing from the checkout): writes team members
// through to the team-member table.
package com.netease.nimlib.teamdb;

import java.util.List;

public class TeamCache {
    public static void saveMembers(List<TeamMemberInfo> members) {
        TeamDao.saveTeamMembers(members);
    }
}
