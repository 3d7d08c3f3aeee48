package com.netease.nimlib.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.netease.nimlib.avchat.livetask.AVChatLiveTaskPacket;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** N16: a call's live-task packet: channel, extra info, record flag, then its tasks as JSON (none: an empty text). */
@RunWith(RobolectricTestRunner.class)
public class AVChatLiveTaskPacketTest {

    @Test
    public void packsTheChannelAndItsTasks() {
        AVChatLiveTaskPacket none = new AVChatLiveTaskPacket("ch-1", true, "extra",
                Collections.<AVChatLiveTaskConfig>emptyList());
        assertEquals(Arrays.<Object>asList("ch-1", "extra", true, ""), none.toPacket().values());
        assertEquals(9, none.getServiceId());
        assertEquals(13, none.getCommandId());

        List<Object> one = new AVChatLiveTaskPacket("ch-2", false, null,
                Collections.singletonList(new AVChatLiveTaskConfig())).toPacket().values();
        assertEquals(false, one.get(2));
        assertNotEquals("", one.get(3)); // a JSON object with the task list
    }
}
