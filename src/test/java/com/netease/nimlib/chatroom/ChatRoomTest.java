/*
 * Drives chat rooms end to end through MessageDelivery, which registers accounts and injects room
 * messages. One test logs in, enters a room, sends and receives, pulls history, and exits. The
 * other checks that an independent-mode room registers a NetworkMonitor receiver that goes away
 * once the room is left. Results arrive from worker threads, so callbacks collect into Result
 * lists and await polls them while advancing the main looper. Each test logs in its own account
 * and uses its own room id, so neither depends on the other's state.
 */
package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.netease.nimlib.push.network.NetworkMonitor;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** N09: chat rooms through nimlib.chatroom (manager, connector, sender, state store, ack batcher, notifier). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * Collects each success value and each failure code in arrival order. An exception fails the
     * test at once.
     */
    private static final class Result<T> implements RequestCallback<T> {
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
            // The AssertionError is raised on whichever thread delivers the callback.
            throw new AssertionError(exception);
        }
    }

    /** Runs the clock and the main looper (rooms batch their messages on worker threads) until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 150 rounds of 20 ms of looper time plus 20 ms of real sleep, about 3 s of wall
        // time, before the final assert reports a failure.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void aRoomMessageReachesItsRoomsObserverAndHistoryButNoOtherRoom() throws Exception {
        MessageDelivery.putAccount("acc-n9", "token"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-n9", "token"));
        // Runs the login work posted to the main looper before the observers are registered.
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatRoomMessage> received = new ArrayList<>();
        List<StatusCode> states = new ArrayList<>();
        // Both observers are registered before entering, so the LOGINED change and the room's
        // messages are captured.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(received::addAll, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(
                (ChatRoomStatusChangeData data) -> states.add(data.status), true);
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);

        Result<EnterChatRoomResultData> entered = new Result<>();
        EnterChatRoomData enter = new EnterChatRoomData("live-1");
        enter.setNick("Nine");
        rooms.enterChatRoomEx(enter, 1).setCallback(entered);
        await(() -> !entered.values.isEmpty());
        assertEquals("live-1", entered.values.get(0).getRoomInfo().getRoomId());
        assertEquals("acc-n9", entered.values.get(0).getMember().getAccount());
        // The state store keeps a status for each room id.
        assertEquals(StatusCode.LOGINED, ChatRoomStateStore.getInstance().getStatus("live-1"));
        assertTrue(states.contains(StatusCode.LOGINED));

        ChatRoomMessage mine = ChatRoomMessageBuilder.createChatRoomTextMessage("live-1", "hello room");
        Result<Void> sent = new Result<>();
        rooms.sendMessage(mine, false).setCallback(sent);
        // This client never entered live-2. Since received must end at exactly one, the injected
        // message must not reach this observer.
        MessageDelivery.deliverChatRoomMessage("live-2", "acc-x", "X", "other room", null);
        await(() -> sent.values.size() == 1 && received.size() == 1);
        assertEquals(MsgStatusEnum.success, mine.getStatus());
        assertEquals("hello room", received.get(0).getContent());
        // The client's own message comes back through the observer carrying the nick that was set
        // at entry.
        assertEquals("Nine", received.get(0).getChatRoomMessageExtension().getSenderNick());

        Result<List<ChatRoomMessage>> history = new Result<>();
        // The anchor time is one minute ahead and the direction is QUERY_OLD, so the message just
        // sent falls inside the window (limit 10).
        rooms.pullMessageHistoryEx("live-1", System.currentTimeMillis() + 60_000, 10, QueryDirectionEnum.QUERY_OLD)
                .setCallback(history);
        await(() -> !history.values.isEmpty());
        assertEquals(1, history.values.get(0).size());
        assertEquals(mine.getUuid(), history.values.get(0).get(0).getUuid());

        // after leaving, the room's messages still go into its history but no longer reach this client
        rooms.exitChatRoom("live-1");
        shadowOf(Looper.getMainLooper()).idle();
        MessageDelivery.deliverChatRoomMessage("live-1", "acc-x", "X", "after exit", null);
        // The sleep lets worker-thread delivery finish, and the idle then runs anything it posted,
        // before checking that the count is still one.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    /**
     * Counts registered receivers whose class is nested inside NetworkMonitor, because the monitor
     * registers an inner-class receiver.
     */
    private static long networkMonitors() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getEnclosingClass() == NetworkMonitor.class).count();
    }

    @Test
    public void leavingTheLastIndependentRoomStopsItsNetworkMonitor() throws Exception {
        MessageDelivery.putAccount("acc-n9i", "token");
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-n9i", "token"));
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
        Result<EnterChatRoomResultData> entered = new Result<>();
        EnterChatRoomData enter = new EnterChatRoomData("live-solo");
        // Independent mode supplies its own address provider (one fixed address), a guest account
        // and a token.
        enter.setIndependentMode((roomId, account) -> Collections.singletonList("127.0.0.1:9"), "guest-1", "token");
        rooms.enterChatRoomEx(enter, 0).setCallback(entered);
        await(() -> !entered.values.isEmpty());
        assertEquals(1, networkMonitors()); // an independent room watches the network itself

        rooms.exitChatRoom("live-solo");
        // Four seconds of looper time pass before the check, so any delayed teardown posted on the
        // main looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the network monitor still runs", 0, networkMonitors());
    }
}
