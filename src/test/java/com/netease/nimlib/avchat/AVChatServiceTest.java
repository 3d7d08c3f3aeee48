/*
 * Configures NIMClient before each test and fetches AVChatService, then checks it in two ways. A
 * call's request is read back from the RequestFuture that call returns. Accept, reject and hang-up
 * are checked against records saved beforehand through the static AVChatRecordManager and read
 * back through AVChatRecordCache. Records are keyed by chat id, so each case uses its own id (101
 * to 103).
 */
package com.netease.nimlib.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.invoke.RequestFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * N16: the legacy AVChat service, reached through NIMClient.getService like the SDK's other services: a call request
 * carries its callee, type, push option and extra; accepting, rejecting and hanging up set the cached call record's
 * state and duration, and a finished call's record leaves the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AVChatServiceTest {
    private AVChatService avchat;

    @Before
    public void setUp() {
        // Configuring before every test means getService always finds a configured SDK.
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        avchat = NIMClient.getService(AVChatService.class);
    }

    /**
     * Saves the record into the cache that accept and hangUp update. The same instance is returned
     * so its state can be read afterwards, and assertSame below confirms the cache holds that
     * instance.
     */
    private static AVChatRecord ongoing(long chatId) {
        AVChatRecord record = new AVChatRecord(chatId);
        AVChatRecordManager.saveRecord(record, false);
        return record;
    }

    /**
     * A video session whose only member is peer-1.
     */
    private static AVChatSessionData session(long chatId) {
        return new AVChatSessionData("peer-1", AVChatType.VIDEO, chatId, Collections.singletonList("peer-1"));
    }

    @Test
    public void callRequestCarriesItsFields() {
        AVChatNotifyOption option = new AVChatNotifyOption();
        option.extendMessage = "ring";
        RequestFuture<?> future = (RequestFuture<?>) avchat.call("peer-1", AVChatType.VIDEO, option, "x");
        // The packet order is the callee list, the type (VIDEO is 2L), the option's extendMessage,
        // a true flag, and then the extra "x".
        assertEquals(Arrays.<Object>asList(Collections.singletonList("peer-1"), 2L, "ring", true, "x"),
                future.getRequest().toPacket().values());
        assertEquals(9, future.getRequest().getServiceId());
        assertFalse(future.abort());
    }

    @Test
    public void acceptRejectAndHangUpSetTheRecord() {
        AVChatRecord talked = ongoing(101);
        avchat.accept(session(101), null);
        assertEquals(AVChatRecordState.Success, talked.getState());
        assertSame(talked, AVChatRecordCache.getRecord(101));
        // Backdating the connect time by 5 s makes hangUp compute a duration near 5. The range 4
        // to 6 allows for rounding and elapsed clock time.
        talked.setConnectTime(System.currentTimeMillis() - 5000);
        avchat.hangUp(101);
        assertTrue(talked.getDuration() >= 4 && talked.getDuration() <= 6);
        assertTrue(talked.isFinished());
        // A finished record is removed from the cache.
        assertNull(AVChatRecordCache.getRecord(101));

        AVChatRecord unanswered = ongoing(102);
        // Hanging up without an accept gives Canceled, and the duration is 0 because no connect
        // time was set.
        avchat.hangUp(102);
        assertEquals(AVChatRecordState.Canceled, unanswered.getState());
        assertEquals(0, unanswered.getDuration());

        AVChatRecord refused = ongoing(103);
        // Reject finishes the record and removes it from the cache, as hang-up does.
        avchat.reject(session(103), "busy");
        assertEquals(AVChatRecordState.Rejected, refused.getState());
        assertTrue(refused.isFinished());
        assertNull(AVChatRecordCache.getRecord(103));
    }
}
