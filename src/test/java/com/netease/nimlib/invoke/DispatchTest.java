/*
 * Drives login, status events and logout through NIMClient's service proxies and
 * RequestDispatcher, and checks what one status observer collects. The observer registers after
 * login and still receives LOGINED first, because the last status is kept and replayed to it. A
 * status sent by name through RequestDispatcher.send follows, and once the observer unregisters,
 * the logout status no longer reaches it.
 */
package com.netease.nimlib.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** N03: service calls and subscriptions go through the dispatcher; a sticky state reaches a late observer. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Test
    public void lateObserverGetsTheLastStateAndEventsFollow() {
        MessageDelivery.putAccount("dispatch-a", "t"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("dispatch-a", "t"));
        List<StatusCode> states = new ArrayList<>();
        Observer<StatusCode> observer = states::add;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(StatusCode.LOGINED), states);

        // The event is addressed by the same "service/method" string as the observe call, so it
        // lands in the list of observers registered there.
        RequestDispatcher.send("AuthServiceObserver/observeOnlineStatus", StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.KICKOUT, states.get(1));

        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, false);
        NIMClient.getService(AuthService.class).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an observer that left hears nothing more", 2, states.size());
        // The logout itself still took effect; only its notification was withheld from the
        // observer that left.
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        // a call that fails inside the service ends as the request's error: the caller gets no future
        assertNull(NIMClient.getService(MsgService.class).sendMessage(null, false));
    }
}
