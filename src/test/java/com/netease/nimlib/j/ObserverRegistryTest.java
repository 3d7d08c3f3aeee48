/*
 * Checks the service locator and the observer registry through NIMClient. Repeated getService
 * calls for one interface must return the same object. An observer that is added and then removed
 * before login must get nothing, while observers added after login receive the last online and
 * sync statuses at once, and later notices reach them through the main looper. A second test
 * expects the locator to reject a type that is not an interface with IllegalArgumentException.
 */
package com.netease.nimlib.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** N03 through nimlib.j: the service locator (i), the observer registry (e), its sticky dispatch (c), the notifier (b). */
@RunWith(RobolectricTestRunner.class)
public class ObserverRegistryTest {

    @Test
    public void stickyStatusReachesANewObserverAndALeftOneHearsNothing() {
        NIMClient.config(RuntimeEnvironment.getApplication(), null);
        AuthServiceObserver observers = NIMClient.getService(AuthServiceObserver.class);
        assertSame("the locator keeps one service object", observers,
                NIMClient.getService(AuthServiceObserver.class));

        List<Object> left = new ArrayList<>();
        Observer<StatusCode> leaving = left::add;
        observers.observeOnlineStatus(leaving, true);
        // This observer is registered and then unregistered before any status exists, so it has
        // nothing to replay; the final assertion checks that it stayed empty.
        observers.observeOnlineStatus(leaving, false);

        MessageDelivery.putAccount("j-sticky", "t"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("j-sticky", "t"));
        shadowOf(Looper.getMainLooper()).idle();
        List<StatusCode> states = new ArrayList<>();
        List<LoginSyncStatus> syncs = new ArrayList<>();
        // Both observers join after the login has been drained, so what they get first is the
        // replayed last state: LOGINED and SYNC_COMPLETED.
        observers.observeOnlineStatus(states::add, true);
        observers.observeLoginSyncDataStatus(syncs::add, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(StatusCode.LOGINED), states);
        assertEquals(List.of(LoginSyncStatus.SYNC_COMPLETED), syncs);

        // the SDK's notifier (b) names the event by its service alone (hidden names): it reaches the observer of its type
        b.a(StatusCode.KICKOUT);
        b.b(true);
        // The looper is drained before asserting. Of the two calls above, only KICKOUT is expected
        // to arrive, in states, while syncs keeps its one replayed entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(StatusCode.LOGINED, StatusCode.KICKOUT), states);
        assertEquals(1, syncs.size());
        assertTrue("an observer that left gets neither the sticky state nor events", left.isEmpty());
    }

    @Test
    public void theLocatorTakesInterfacesOnly() {
        try {
            // String is a class, not an interface, so the call must throw; reaching fail() means
            // the locator accepted it.
            new i().a(String.class);
            fail();
        } catch (IllegalArgumentException expected) {
            // a class is no service
        }
    }
}
