/*
 * These tests inspect the MiApplication that Robolectric creates for each test: what its start-up
 * set up, and how it reacts to events posted on the default EventBus. They use no server. They
 * rely on the application registering itself on the bus, which the first test asserts.
 */
package com.cymenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.AppInitEvent;
import com.mivomex.base.mvp.ActivityTracker;
import com.netease.nimlib.sdk.NIMClient;
import com.raldalio.messagecenter.event.MyLivingInfo;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zenrivio.agora.AgoraEngineManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J001-J003: the application start, the third-party SDKs, the app-wide events. */
@RunWith(RobolectricTestRunner.class)
public class MiApplicationTest {

    @Test
    public void theStartInitialisesTheCoreServicesAndTheSdks() {
        // The cast holds because Robolectric builds the application class declared in the
        // manifest.
        MiApplication app = (MiApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MiApplication.getInstance());
        assertSame(app, AppContext.getInstance().getContext());
        assertTrue(AppContext.getInstance().isInitialized());
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertTrue(NIMClient.isInitialized());
        // A non-null mixPushConfig shows that the NIM options were filled in with push settings,
        // not just defaulted.
        assertNotNull(NIMClient.getOptions().mixPushConfig);
        assertNotNull(AgoraEngineManager.getInstance());
    }

    @Test
    public void anchorsGoingLiveAreKeptUntilTheMainScreenShowsThem() {
        MiApplication app = (MiApplication) RuntimeEnvironment.getApplication();
        // With no screen tracked, the living info has nowhere to be shown and must stay stored on
        // the application.
        ActivityTracker.clear();
        // One anchor, parsed straight from JSON into the event type the application listens for.
        MyLivingInfo info = new Gson().fromJson("{\"msg\":\"is live\",\"anchor\":[{\"nickname\":\"Lily\",\"record_id\":7}]}", MyLivingInfo.class);

        EventBus.getDefault().post(info);

        // assertSame checks that the exact posted object is kept, not a copy.
        assertSame(info, app.getLivingInfo());
    }

    @Test
    public void exitFinishesEveryScreen() {
        MiApplication app = (MiApplication) RuntimeEnvironment.getApplication();
        // A set-up activity gives the tracker a screen; clearActivities must leave its list empty
        // afterwards.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        app.clearActivities();
        assertTrue(ActivityTracker.getActivities().isEmpty());
    }

    @Test
    public void loggingOutClearsTheDailyData() {
        MiApplication app = (MiApplication) RuntimeEnvironment.getApplication();
        // Saving today's date makes isDailyTipNotToday false, which proves the logout below is
        // what resets it.
        com.cymenia.app.util.PrefsCache.saveDailyTipDate(app);
        org.junit.Assert.assertFalse(com.cymenia.app.util.PrefsCache.isDailyTipNotToday(app));

        EventBus.getDefault().post(new LoginOutEvent());

        assertTrue(com.cymenia.app.util.PrefsCache.isDailyTipNotToday(app));
    }

    @Test
    public void theInitEventStartsTheSdksAgainWithoutHarm() {
        // A second init event after start-up must leave NIM initialised, and a logout posted after
        // it must not undo that either.
        EventBus.getDefault().post(new AppInitEvent());
        EventBus.getDefault().post(new LoginOutEvent());
        assertTrue(NIMClient.isInitialized());
    }
}
