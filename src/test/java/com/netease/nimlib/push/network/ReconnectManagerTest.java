/*
 * Drives ReconnectManager through its private parts by reflection. Network events go straight to
 * the listener held by its networkMonitor, and the private shouldRetry is called for each attempt
 * count to list the ones that retry. The callback counts reconnect triggers and permission checks.
 * In the foreground the retries come at powers of two up to 64 and then at 191, and in the
 * background the run ends with 47 and 63. With enableBackOffReconnectStrategy off, attempt 3
 * retries as well.
 */
package com.netease.nimlib.push.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.ipc.model.IpcStatus;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** N01: the reconnect rule after a network change, and the back-off of the retry timer. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectManagerTest {
    /**
     * These counters belong to the test instance, and JUnit builds a new instance for each test
     * method, so each test starts from zero.
     */
    private int triggers;
    private int asked;

    private final ReconnectManager.ReconnectCallback callback = new ReconnectManager.ReconnectCallback() {
        @Override
        public void onReconnectTrigger() {
            triggers++;
        }

        @Override
        public boolean isReconnectAllowed() {
            // Since every reconnect is allowed, a zero count in asked can only mean the manager
            // never asked, not that it was refused.
            asked++;
            return true;
        }
    };

    /**
     * Reaches the private networkMonitor and its listener by field name, so renaming either field
     * breaks this helper at run time, not at compile time.
     */
    private static void network(ReconnectManager manager, NetworkStatus.NetworkEvent event) {
        NetworkMonitor monitor = ReflectionHelpers.getField(manager, "networkMonitor");
        NetworkMonitor.NetworkListener listener = ReflectionHelpers.getField(monitor, "listener");
        listener.onNetworkEvent(event);
    }

    /**
     * Collects every attempt count from 0 to max inclusive for which shouldRetry answers true; 0
     * is tried as well and is absent from every expected list.
     */
    private static List<Integer> retriesUpTo(ReconnectManager manager, int max) {
        List<Integer> retries = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            if (ReflectionHelpers.<Boolean>callInstanceMethod(manager, "shouldRetry", ClassParameter.from(int.class, i))) {
                retries.add(i);
            }
        }
        return retries;
    }

    @Test
    public void networkChangeTriggersReconnectOnlyWithANetwork() {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfig.init(context, new SDKOptions());
        ReconnectManager manager = new ReconnectManager(callback);
        manager.start(context);

        network(manager, NetworkStatus.NetworkEvent.DISCONNECTED);
        assertEquals(1, triggers);
        network(manager, NetworkStatus.NetworkEvent.CHANGED); // a new network type: the link is dropped for a new one
        assertEquals(2, triggers);
        assertEquals(0, asked); // no network here: no reconnect is attempted

        manager.stop();
    }

    @Test
    public void retriesBackOffMoreInTheBackground() {
        SdkConfig.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        ReconnectManager manager = new ReconnectManager(callback);
        // The retry pattern depends on the background state, so the state is set before the counts
        // are listed.
        manager.onBackgroundChanged(new IpcStatus(false));
        List<Integer> foreground = retriesUpTo(manager, 200);
        assertEquals(java.util.Arrays.asList(1, 2, 4, 8, 16, 32, 64, 191), foreground);

        manager.onBackgroundChanged(new IpcStatus(true));
        assertEquals(java.util.Arrays.asList(1, 2, 4, 8, 16, 47, 63), retriesUpTo(manager, 70));

        // SdkConfig is re-initialised with back-off off and the same manager is asked again.
        // Attempt 3, missing from the foreground list, now retries, so shouldRetry reads the
        // option at call time.
        SDKOptions always = new SDKOptions();
        always.enableBackOffReconnectStrategy = false;
        SdkConfig.init(RuntimeEnvironment.getApplication(), always);
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(manager, "shouldRetry", ClassParameter.from(int.class, 3)));
        assertFalse(foreground.contains(3));
    }
}
