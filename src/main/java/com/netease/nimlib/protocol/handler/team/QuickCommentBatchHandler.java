/*
 * Saves the team members from a successful batch response into the team cache and records the
 * response time as the batch update time; a failed response changes nothing.
 */
package com.netease.nimlib.protocol.handler.team;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.protocol.handler.BaseHandler;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.protocol.response.team.BatchResponse;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.teamdb.TeamCache;
import com.netease.nimlib.teamdb.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员更新处理
 */
public class QuickCommentBatchHandler extends BaseHandler {

    @Override
    public void handleResponse(Response response) {
        if (!response.isSuccess()) {
            return;
        }

        BatchResponse batchResponse = (BatchResponse)response;

        long time = batchResponse.getTime();

        List<TeamMemberInfo> memberList = new ArrayList<TeamMemberInfo>();

        List<PacketField> memberFieldList = batchResponse.getMembers();
        for (PacketField memberPropertyMap : memberFieldList) {
            TeamMemberInfo member = TeamMemberInfo.fromPacket(memberPropertyMap);
            memberList.add(member);
        }

        Logger2.debug(ConfigStrings.getString(""),
                ConfigStrings.getString("") + memberList.size() + ConfigStrings.getString("") + time);

        // An empty batch skips the save but still moves the stored batch time forward below.
        if (memberList.size() > 0) {
            TeamCache.saveMembers(memberList);
        }

        // Written last, so the time is stored only after any members have been cached without an
        // exception.
        SettingsPrefs.setBatchUpdateTime(time);
    }
}
