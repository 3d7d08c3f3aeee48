/*
 * Applies a successful team member sync to storage and observers. A full sync replaces the team's
 * member set; an incremental sync merges changes. On a full sync, every stored member missing from
 * the packet list is treated as removed, given status 0, and dropped in a single
 * replaceTeamMembers call. On an incremental sync, members whose status is not 1 are deleted and
 * the rest are saved. When the header's j() value is 111, accounts that AccountHelper reports as
 * VIP are collected and passed to updateVipAccounts. After either path, the sync time is stored
 * for the team.
 */
package com.netease.nimlib.protocol.handler.team;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.protocol.handler.BaseHandler;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.protocol.response.team.SyncResponse;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.account.AccountHelper;
import com.netease.nimlib.teamdb.TeamCache;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamMemberInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuickCommentSyncHandler extends BaseHandler {
    private static final String TAG = "";

    @Override
    public void handleResponse(Response response) {
        if (!response.isSuccess()) {
            return;
        }

        boolean isVipSync = false;
        if (response.getHeader().j() == 111) {
            isVipSync = true;
        }

        SyncResponse syncResponse = (SyncResponse) response;
        String teamId = syncResponse.getTeamId();
        List<TeamMemberInfo> newMembers = new ArrayList<TeamMemberInfo>();
        List<TeamMemberInfo> delMembers = new ArrayList<TeamMemberInfo>();
        List<String> vipAccounts = new ArrayList<>();

        if (syncResponse.isFullSync()) {
            // Collects the accounts seen in this response, used below to find stored members that
            // are no longer present.
            Set<String> ids = new HashSet<String>();
            for (PacketField field : syncResponse.getMembers()) {
                TeamMemberInfo member = TeamMemberInfo.fromPacket(field);
                newMembers.add(member);
                ids.add(member.getAccount());
                // The current account's record is also pushed into the cache right away, in
                // addition to the replace below.
                if (member.getAccount().equals(SdkConfig.getCurrentAccount())) {
                    TeamCache.updateMember(member);
                }
                if (isVipSync && AccountHelper.isVipAccount(member.getAccount())) {
                    vipAccounts.add(member.getAccount());
                }
            }
            List<TeamMemberInfo> oldMembers = TeamDao.queryTeamMembersLogged(teamId);
            for (TeamMemberInfo oldMember : oldMembers) {
                // Example: stored members a, b and c with a response of a and c give delMembers
                // [b], with status 0.
                if (!ids.contains(oldMember.getAccount())) {
                    oldMember.setStatus(0);
                    delMembers.add(oldMember);
                }
            }
            TeamDao.replaceTeamMembers(teamId, newMembers, delMembers);

            // Observers receive the whole new list as members and the removed ones as updates.
            ObserverNotifier.notifyTeamMembers(newMembers);
            ObserverNotifier.notifyTeamMemberUpdates(delMembers);
        } else {
            List<PacketField> syncMembers = syncResponse.getMembers();
            for (PacketField field : syncMembers) {
                TeamMemberInfo member = TeamMemberInfo.fromPacket(field);

                // 类型为已删除
                if (member.getStatus() != 1) {
                    // A removal is applied and reported only if the member is stored for this
                    // team; removals for unknown members are ignored.
                    if (TeamDao.queryTeamMember(teamId, member.getAccount()) != null) {
                        TeamDao.deleteTeamMember(teamId, member.getAccount());
                        delMembers.add(member);
                    }
                } else {
                    // The team id is set here before caching; the full-sync path keeps whatever
                    // fromPacket produced.
                    member.setTeamId(teamId);
                    newMembers.add(member);
                    if (isVipSync && AccountHelper.isVipAccount(member.getAccount())) {
                        vipAccounts.add(member.getAccount());
                    }
                }
            }

            if (newMembers.size() > 0) {
                TeamCache.saveMembers(newMembers);
            }

            // Only deletions are reported here. Additions on this path are cached without any
            // observer call.
            ObserverNotifier.notifyTeamMemberUpdates(delMembers);
        }

        // Stored for every successful response, even one that changes no members.
        SettingsPrefs.setTeamMemberSyncTime(teamId, syncResponse.getTimestamp());
        if (isVipSync && !vipAccounts.isEmpty()) {
            AccountHelper.updateVipAccounts(vipAccounts);
        }

        Logger2.info(TAG, ConfigStrings.getString("") + syncResponse.isFullSync() +
                ConfigStrings.getString("") + isVipSync +
                ConfigStrings.getString("") + teamId +
                ConfigStrings.getString("") + newMembers.size() +
                ConfigStrings.getString("") + syncResponse.getTimestamp());
    }
}
