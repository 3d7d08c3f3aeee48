package com.netease.nimlib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The NIM API stand-in as the app's modules use it: login, messages and recent contacts, notifications, rooms. */
@RunWith(RobolectricTestRunner.class)
public class InProcessImTest {

    /**
     * Runs every queued main-looper task so pending callbacks land, then returns the successes;
     * failures stay in holder.codes for the caller to check.
     */
    private static <T> List<T> collect(RequestCallbackHolder<T> holder) {
        shadowOf(Looper.getMainLooper()).idle();
        return holder.values;
    }

    /**
     * Records each success value and failure code in arrival order; an exception fails the test at
     * once because no test expects one.
     */
    private static final class RequestCallbackHolder<T> implements RequestCallback<T> {
        final List<T> values = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onSuccess(T param) {
            values.add(param);
        }

        @Override
        public void onFailed(int code) {
            codes.add(code);
        }

        @Override
        public void onException(Throwable exception) {
            throw new AssertionError(exception);
        }
    }

    /** Room messages are batched on a worker thread: runs the clock and the main looper until the list has its size. */
    private static void awaitSize(List<?> list, int size) {
        // Polls at most 150 rounds, about three seconds, advancing the shadowed clock and real
        // time by 20 ms each. The worker thread runs in real time but posts results to the main
        // looper. On timeout it returns quietly, leaving the caller's size assertion to report the
        // failure.
        for (int i = 0; i < 150 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void login(String account) {
        // Registering the token before login gives the login a matching credential; idle() then
        // delivers the login result.
        MessageDelivery.putAccount(account, "token-" + account); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token-" + account));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentAndDeliveredMessagesAreStoredReportedAndCounted() {
        List<StatusCode> states = new ArrayList<>();
        login("acc-a");
        // Registered after login, yet states receives LOGINED first because a new observer is
        // given the current status.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(states::add, true);
        List<IMMessage> received = new ArrayList<>();
        List<RecentContact> recents = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recents::addAll, true);
        MsgService msg = NIMClient.getService(MsgService.class);

        RequestCallbackHolder<Void> sends = new RequestCallbackHolder<>();
        // One of the three sends fails with 414 and the other two succeed. The history page later
        // holds only three messages, including the incoming one, so the failed send is not stored.
        for (String text : new String[]{"hello", "", "again"}) {
            IMMessage out = MessageBuilder.createTextMessage("acc-b", SessionTypeEnum.P2P, text);
            msg.sendMessage(out, false).setCallback(sends);
        }
        // deliverText injects a message from acc-b that reaches observeReceiveMessage and the
        // recent contact; the returned message supplies the uuid matched later.
        IMMessage incoming = MessageDelivery.deliverText("acc-b", "hi back");
        collect(sends);

        assertEquals("the sticky state reaches a late observer", StatusCode.LOGINED, states.get(0));
        assertEquals(2, sends.values.size());
        assertEquals(List.of(414), sends.codes);
        assertEquals(1, received.size());
        assertEquals(MsgDirectionEnum.In, received.get(0).getDirect());
        // The recent contact shows the last message, the incoming one, and counts only it as
        // unread; the outgoing sends add nothing to the unread count.
        RecentContact recent = msg.queryRecentContactsBlock().get(0);
        assertEquals("acc-b", recent.getContactId());
        assertEquals("hi back", recent.getContent());
        assertEquals(1, recent.getUnreadCount());

        RequestCallbackHolder<List<IMMessage>> history = new RequestCallbackHolder<>();
        // The empty acc-b anchor starts the query, and the page comes back oldest first: "hello",
        // a successful send, then the incoming message.
        msg.queryMessageListEx(MessageBuilder.createEmptyMessage("acc-b", SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 10, true).setCallback(history);
        List<IMMessage> page = collect(history).get(0);
        assertEquals(3, page.size());
        assertEquals("hello", page.get(0).getContent());
        assertEquals(MsgStatusEnum.success, page.get(1).getStatus());
        assertEquals(incoming.getUuid(), page.get(2).getUuid());

        // Clearing the history and then the unread count empties acc-b's store: the incoming uuid
        // no longer resolves, and the total unread count drops to 0.
        msg.clearChattingHistory("acc-b", SessionTypeEnum.P2P);
        msg.clearUnreadCount("acc-b", SessionTypeEnum.P2P);
        assertTrue(msg.queryMessageListByUuidBlock(List.of(incoming.getUuid())).isEmpty());
        assertEquals(0, msg.getTotalUnreadCount());
    }

    @Test
    public void customNotificationsAndRoomMessagesReachTheirObservers() {
        login("acc-c");
        List<CustomNotification> notes = new ArrayList<>();
        List<ChatRoomMessage> roomEvents = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notes::add, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomEvents::addAll, true);

        // The sent notification is recorded by MessageDelivery with the logged-in account as
        // sender. It is not echoed to this client's observer, which gets only the one delivered
        // from acc-d.
        CustomNotification call = new CustomNotification();
        call.setSessionId("acc-d");
        call.setContent("{\"id\":1}");
        NIMClient.getService(MsgService.class).sendCustomNotification(call);
        MessageDelivery.deliverCustomNotification("acc-d", "{\"id\":2}");

        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
        RequestCallbackHolder<Void> sent = new RequestCallbackHolder<>();
        // Entering the room is idled through before sending, and the send's success is awaited
        // before the deliveries, so "mine" is older than "theirs" in the room history.
        rooms.enterChatRoomEx(new EnterChatRoomData("room-1"), 1);
        shadowOf(Looper.getMainLooper()).idle();
        rooms.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room-1", "mine"), false).setCallback(sent);
        awaitSize(sent.values, 1);
        MessageDelivery.deliverChatRoomMessage("room-1", "acc-d", "D", "theirs", null);
        MessageDelivery.deliverChatRoomMessage("room-2", "acc-d", "D", "elsewhere", null);
        // Two room events are expected; awaitSize polls because room delivery runs off the main
        // thread.
        awaitSize(roomEvents, 2);

        assertEquals("acc-c", MessageDelivery.sentNotifications().get(0).getFromAccount());
        assertEquals(1, notes.size());
        assertEquals("acc-d", notes.get(0).getFromAccount());
        assertEquals(2, roomEvents.size());
        assertEquals(MsgDirectionEnum.In, roomEvents.get(1).getDirect());

        RequestCallbackHolder<List<ChatRoomMessage>> history = new RequestCallbackHolder<>();
        // An end time a minute ahead of now covers everything just sent. room-1's history holds
        // its own send and the delivered message, newest first, but not the room-2 message.
        rooms.pullMessageHistoryExType("room-1", System.currentTimeMillis() + 60_000, 10, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.text}).setCallback(history);
        List<ChatRoomMessage> page = collect(history).get(0);
        assertEquals(2, page.size());
        assertEquals("theirs", page.get(0).getContent());
        rooms.exitChatRoom("room-1");
    }
}
