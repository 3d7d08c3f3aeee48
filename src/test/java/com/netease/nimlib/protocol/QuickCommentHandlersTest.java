/*
 * Checks two things in one test: a member record built from a field map keyed by number, and the
 * batch, status and member-sync handlers writing their stored times only for an answer whose code
 * is 200. The helper below builds the a_2 at the head of each answer from a command id and a code.
 * The assertions read each stored time back by name, and a name never written reads as 0, as the
 * t2 check shows.
 */
package com.netease.nimlib.protocol;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.protocol.handler.team.QuickCommentBatchHandler;
import com.netease.nimlib.protocol.handler.team.QuickCommentStatusHandler;
import com.netease.nimlib.protocol.handler.team.QuickCommentSyncHandler;
import com.netease.nimlib.protocol.response.team.BatchResponse;
import com.netease.nimlib.protocol.response.team.StatusResponse;
import com.netease.nimlib.protocol.response.team.SyncResponse;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.teamdb.TeamMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * N17: team answers unpacked into their records; only a successful answer moves the batch, status and member-sync
 * times.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCommentHandlersTest {

    /**
     * Passes 8 and the command id to the a_2 constructor and the code to b, cast to short, so a
     * code above 32767 would wrap to a negative value.
     */
    private static a_2 header(int cid, int code) {
        a_2 header = new a_2(8, cid);
        header.b((short) code);
        return header;
    }

    @Test
    public void memberRecordIsUnpackedAndOnlySuccessStoresTheTime() {
        // Per the assertions below, keys 1, 3, 5 and 10 hold the team id, account, team nick and
        // mute flag; the mute flag is given as the string "1" and reads back as true.
        PacketField field = new PacketField();
        field.put(1, "t1");
        field.put(3, "alice");
        field.put(5, "Al");
        field.put(10, "1");
        TeamMemberInfo member = TeamMemberInfo.fromPacket(field);
        assertEquals("t1", member.getTid());
        assertEquals("alice", member.getAccount());
        assertEquals("Al", member.getTeamNick());
        assertEquals(true, member.isMute());

        // The handlers store their times through SettingsPrefs, so SdkConfig is set up first with
        // default options.
        SdkConfig.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        QuickCommentBatchHandler handler = new QuickCommentBatchHandler();
        // A 500 answer carrying 77 leaves the batch time at 0, and the 200 answer that follows
        // stores its 1234.
        handler.handleResponse(new BatchResponse(header(26, 500), Collections.<PacketField>emptyList(), 77L));
        assertEquals(0L, SettingsPrefs.getStoredLongByName("team_batch_update_time"));
        handler.handleResponse(new BatchResponse(header(26, 200), Collections.<PacketField>emptyList(), 1234L));
        assertEquals(1234L, SettingsPrefs.getStoredLongByName("team_batch_update_time"));

        new QuickCommentStatusHandler().handleResponse(
                new StatusResponse(header(27, 408), Collections.<PacketField>emptyList(), 5L));
        assertEquals(0L, SettingsPrefs.getStoredLongByName("team_status_update_time"));
        new QuickCommentStatusHandler().handleResponse(
                new StatusResponse(header(27, 200), Collections.<PacketField>emptyList(), 6L));
        assertEquals(6L, SettingsPrefs.getStoredLongByName("team_status_update_time"));

        // The member-sync time is stored under a name ending in the team id, so answering for t1
        // writes team_member_sync_time_t1 and leaves the t2 name at 0.
        new QuickCommentSyncHandler().handleResponse(
                new SyncResponse(header(111, 200), "t1", false, Collections.<PacketField>emptyList(), 9L));
        assertEquals(9L, SettingsPrefs.getStoredLongByName("team_member_sync_time_t1"));
        assertEquals(0L, SettingsPrefs.getStoredLongByName("team_member_sync_time_t2"));
    }
}
