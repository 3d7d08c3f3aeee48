/*
 * Sends a text message after login, then waits for queryRecentContacts answers through
 * FutureAwaiter.await, which takes a timeout in milliseconds. Called on the test thread, which
 * runs the main looper, await returns code 1003 at once instead of blocking. A worker thread may
 * wait: the test keeps draining the main looper, where the answer is delivered, and joins the
 * worker in 20 ms slices until it ends, then expects code 200 and the sent message's contact.
 */
package com.netease.nimlib.invoke.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.invoke.sync.future.FutureAwaiter;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.util.api.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** N03 (sync waiting): a worker thread waits for a call's answer; a thread with a looper may not wait. */
@RunWith(RobolectricTestRunner.class)
public class FutureAwaiterTest {

    @Test
    public void workerThreadWaitsForTheAnswerLooperThreadIsRefused() throws Exception {
        MessageDelivery.putAccount("sync-a", "t"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("sync-a", "t"));
        MsgService msg = NIMClient.getService(MsgService.class);
        msg.sendMessage(MessageBuilder.createTextMessage("sync-b", SessionTypeEnum.P2P, "hi"), false);

        assertEquals(1003, FutureAwaiter.await(msg.queryRecentContacts(), 1000).code);

        InvocationFuture<List<RecentContact>> future = msg.queryRecentContacts();
        AtomicReference<RequestResult<List<RecentContact>>> result = new AtomicReference<>();
        // The future is created on the test thread; only the wait moves to the worker, and the
        // result comes back out through the AtomicReference.
        Thread worker = new Thread(() -> result.set(FutureAwaiter.await(future, 5000)));
        worker.start();
        // A single join without idling would leave the answer queued on the main looper, so the
        // worker could end only by running out its 5000 ms timeout.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle(); // the answer comes on the main looper
            worker.join(20);
        }
        assertEquals(200, result.get().code);
        assertEquals("sync-b", result.get().data.get(0).getContactId());
    }
}
