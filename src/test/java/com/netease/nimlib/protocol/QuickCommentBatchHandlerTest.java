package com.netease.nimlib.protocol;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.protocol.handler.team.QuickCommentBatchHandler;
import com.netease.nimlib.protocol.response.team.BatchResponse;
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

/** N17: a batch member answer is unpacked into member records; only a successful answer moves the batch time. */
@RunWith(RobolectricTestRunner.class)
public class QuickCommentBatchHandlerTest {

    private static BatchResponse answer(short code, long time) {
        a_2 header = new a_2(8, 26);
        header.b(code);
        return new BatchResponse(header, Collections.<PacketField>emptyList(), time);
    }

    @Test
    public void memberRecordIsUnpackedAndOnlySuccessStoresTheTime() {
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

        SdkConfig.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        QuickCommentBatchHandler handler = new QuickCommentBatchHandler();
        handler.handleResponse(answer((short) 500, 77L));
        assertEquals(0L, SettingsPrefs.getStoredLongByName("team_batch_update_time"));
        handler.handleResponse(answer((short) 200, 1234L));
        assertEquals(1234L, SettingsPrefs.getStoredLongByName("team_batch_update_time"));
    }
}
