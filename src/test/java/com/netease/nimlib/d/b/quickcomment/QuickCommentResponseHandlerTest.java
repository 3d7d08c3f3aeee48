/*
 * Feeds quick-comment answers and notices straight into QuickCommentResponseHandler and checks
 * where each one ends up. An answer carries the request it replies to, and the handler ends that
 * request's InvocationRequest with the header's code and, for a query, a result list. Notices
 * carry no request; they go to the add and remove observers registered through MsgServiceObserve,
 * which are read only after the main looper is drained.
 */
package com.netease.nimlib.d.b.quickcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.quickcomment.MessageListResponse;
import com.netease.nimlib.protocol.request.quickcomment.MessageRefResponse;
import com.netease.nimlib.protocol.response.quickcomment.AcceptOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.AddOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.RejectOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.SyncListRequest;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * N17: quick-comment answers end the SDK call of their request (a failure with its code, a query with the comments of
 * the messages known here); notices of a comment on a message they do not name reach the add / remove observers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCommentResponseHandlerTest {

    /**
     * Builds the header that every response below takes, from a cid and an answer code. The code
     * is narrowed to a short, so values above 32767 would wrap, while 408 and 200 pass unchanged.
     */
    private static a_2 header(int cid, int code) {
        a_2 header = new a_2(23, cid);
        header.b((short) code);
        return header;
    }

    @Test
    public void answersEndTheirCallsAndNoticesReachTheirObservers() {
        SdkConfig.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        List<HandleQuickCommentOption> added = new ArrayList<>();
        List<HandleQuickCommentOption> removed = new ArrayList<>();
        // Both observers are registered (true) before any notice is handled; each one only
        // collects what it receives, so the lists can be counted later.
        NIMClient.getService(MsgServiceObserve.class).observeAddQuickComment(added::add, true);
        NIMClient.getService(MsgServiceObserve.class).observeRemoveQuickComment(removed::add, true);
        QuickCommentResponseHandler handler = new QuickCommentResponseHandler();

        MessageRefResponse add = new MessageRefResponse(
                ChatMessage.create("bob", SessionTypeEnum.P2P, MsgTypeEnum.text), 3, "ext");
        InvocationRequest addCall = new InvocationRequest();
        // The handler ends this InvocationRequest; setRequest further down links the answer back
        // to the request that holds it.
        add.setInvocation(addCall);
        AddOptionRequest refused = new AddOptionRequest(header(1, 408), 99L);
        refused.setRequest(add);
        handler.handleResponse(refused);
        assertEquals(408, addCall.getCode());
        assertNull(addCall.getData());

        ChatMessage unsaved = ChatMessage.create("bob", SessionTypeEnum.P2P, MsgTypeEnum.text);
        unsaved.setUuid("");
        MessageListResponse query = new MessageListResponse(Collections.<IMMessage>singletonList(unsaved));
        InvocationRequest queryCall = new InvocationRequest();
        query.setInvocation(queryCall);
        PacketField record = new PacketField();
        record.put(6, "u1");
        record.put(7, "1");
        record.put(9, "[{\"from\":\"carol\",\"replyType\":5,\"time\":1700}]");
        // The answer has code 200 and one record for uuid u1, which is not the uuid of the queried
        // message, so the call ends successfully with an empty list rather than null.
        SyncListRequest answer = new SyncListRequest(header(3, 200), Collections.singletonList(record));
        answer.setRequest(query);
        handler.handleResponse(answer);
        assertEquals(200, queryCall.getCode());
        assertEquals(Collections.emptyList(), queryCall.getData());

        PacketField comment = new PacketField();
        // The fields are put as strings, and the assertions below expect them back typed: reply
        // type 5 and time 1700 as longs, the account as "carol".
        comment.put(1, "carol");
        comment.put(2, "5");
        comment.put(3, "1700");
        handler.handleResponse(new AcceptOptionRequest(header(4, 200), new PacketField(), comment));
        // The same remove notice is handled twice and reaches the remove observer both times,
        // because nothing collapses duplicates; removed ends with 2 entries.
        handler.handleResponse(new RejectOptionRequest(header(5, 200), null, comment));
        handler.handleResponse(new RejectOptionRequest(header(5, 200), null, comment));
        // Observers are notified through the main looper, so both lists are read only after it is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, added.size());
        // The accept notice carried an empty PacketField besides the comment, and the option
        // delivered has a null key.
        assertNull(added.get(0).getKey());
        assertEquals("carol", added.get(0).getCommentOption().getFromAccount());
        assertEquals(5L, added.get(0).getCommentOption().getReplyType());
        assertEquals(1700L, added.get(0).getCommentOption().getTime());
        assertEquals(2, removed.size());
    }
}
