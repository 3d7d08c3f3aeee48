/*
 * These tests drive MainPresenter against the local ApiServer that ShellTestBase starts, and they
 * judge it only by the call labels a RecordingView collects. The base class runs Rx work on the
 * calling thread, so each presenter call has finished its requests and view calls by the time it
 * returns, and assertions follow straight after. The one exception is the failing-server test: it
 * moves IO work to its own thread and polls until the network-loss label appears. The last test
 * uses the LocationHelper singleton on its own, with no presenter.
 */
package com.cymenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.widget.FrameLayout;

import com.cymenia.location.LocationCallback;
import com.cymenia.location.LocationHelper;
import com.cymenia.main.home.MainPresenter;
import com.cymenia.main.index.widget.CoverView;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.model.AppTabItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** J004 (tabs from the server, errors), J006 (location report), J012 (do-not-disturb cover). */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest extends ShellTestBase {

    @Test
    public void initLoadsTheServerTabsThenQueuesTheLaunchPopupsAndLaterRefreshes() {
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter(app, view);

        presenter.init();

        // The first two labels show that the loading view opens before the tab request and closes
        // after it.
        assertEquals("loading", view.calls.get(0));
        assertEquals("loaded", view.calls.get(1));
        List<String> types = new ArrayList<>();
        for (AppTabItemBean tab : view.tabs.getTab_list()) {
            types.add(tab.getType());
        }
        // The tab types are checked in the order the server lists them, so a reordering in the
        // presenter or in the data fails here.
        assertEquals("[home, live, message, personal]", types.toString());
        assertEquals("home", view.tabs.getDefault_tab());
        assertTrue(view.calls.contains("sayHello"));
        // The count is the number of goddesses the server's seed data returns for the say-hello
        // popup.
        assertEquals(4, view.goddesses.size());
        // RecordingView records "teenTip" from hideRecommendList, so this label is that call and
        // not a dialog.
        assertTrue(view.calls.contains("teenTip"));
        assertFalse(view.calls.contains("initFailed"));

        // A second init on the same presenter must only update the tabs: no loading view, no
        // launch popups, no teen tip again.
        view.calls.clear();
        presenter.init();
        assertEquals(Collections.singletonList("updateTab"), view.calls);
    }

    @Test
    public void initWithoutTheServerShowsTheErrorAndTheNetworkDialogUntilARetryWorks() throws Exception {
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter(app, view);
        // The port is kept so the server can come back on the same port, which is the one the
        // stored base URL already names.
        int port = server.getPort();
        server.stop();
        // requests on a thread of their own: the error handler keeps asking for another domain meanwhile
        ExecutorService io = Executors.newSingleThreadExecutor();
        // This swaps the base class's trampoline for the executor, so init returns while the
        // failing requests keep running in the background.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(io));

        presenter.init();
        // Polls for up to 100 × 50 ms = 5 s until "netLoss" appears; RecordingView records that
        // label from showMainLayout.
        for (int i = 0; i < 100 && !view.calls.contains("netLoss"); i++) {
            Thread.sleep(50);
        }
        // shutdownNow interrupts any request still pending, and the trampoline comes back so the
        // retry below runs synchronously again.
        io.shutdownNow();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        assertTrue(view.calls.toString(), view.calls.contains("initFailed"));
        assertTrue(view.calls.contains("netLoss"));
        assertFalse(view.calls.contains("updateTab"));

        // A new server on the same port makes the old base URL reachable again without touching
        // the stored override.
        server = new ApiServer().start(port);
        view.calls.clear();
        presenter.init();
        assertEquals("loading", view.calls.get(0));
        assertTrue(view.calls.contains("dismissAllDialogs"));
        assertTrue(view.calls.contains("updateTab"));
    }

    @Test
    public void theTeenModeTipComesOnceADay() {
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter(app, view);

        // Both calls fall on the same day, so the second must not record "teenTip" again and the
        // count stays at 1.
        presenter.loadData();
        presenter.loadData();

        assertEquals(1, Collections.frequency(view.calls, "teenTip"));
    }

    @Test
    public void theCoverShowsForDoNotDisturbAndItsButtonTurnsItOffOnTheServer() {
        // The flag is set on the user's server record before loadData, which reads it and asks the
        // view for the cover.
        user().addProperty("is_disturb", 1);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter(host, view);
        // The cover is given the container placed in the activity, so its button can be found
        // through the container after showCover.
        CoverView cover = new CoverView(host, container, view, presenter);

        presenter.loadData();
        assertTrue(view.calls.contains("showNoDisturbCover"));
        cover.showCover();
        // The close click must reach the presenter: RecordingView records "hideNoDisturbCover"
        // from refreshTabs, and the server-side setting is checked below.
        container.findViewById(R.id.btn_close_no_disturb).performClick();

        assertTrue(view.calls.contains("hideNoDisturbCover"));
        assertEquals(0, user().getAsJsonObject("settings").get("").getAsInt());
    }

    @Test
    public void theLocationIsReportedToTheServer() {
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter(app, view);

        presenter.fetchLiveUrl("30.25,120.17");

        assertEquals("30.25,120.17", user().get("location").getAsString());
        // RecordingView builds this label as "floating", the title and the message, so the title
        // here is the stream URL and the message is 501.
        assertTrue(view.calls.toString(), view.calls.contains("floating " + server.baseUrl() + "stream/lily.flv 501"));

        // with no room on air there is nothing to preview
        for (com.google.gson.JsonObject room : server.store().table("live_rooms")) {
            room.addProperty("status", 0);
        }
        view.calls.clear();
        // With a null location and no room on air, the presenter must make no view call at all.
        presenter.fetchLiveUrl(null);
        assertTrue(view.calls.isEmpty());
    }

    @Test
    public void withoutALocationServiceTheHelperAnswersNoLocation() {
        final List<Location> received = new ArrayList<>();
        // The list is seeded with a placeholder so the test can tell a callback that delivered
        // null (size 1, element null) from no callback at all (placeholder left).
        received.add(new Location("x"));
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                received.clear();
                received.add(location);
            }
        };
        // The helper holds the callback only through a WeakReference; the local variable keeps it
        // reachable while startLocation runs.
        LocationHelper.getInstance().setCallback(new WeakReference<>(callback));

        LocationHelper.getInstance().startLocation(app);

        assertEquals(1, received.size());
        assertNull(received.get(0));
    }
}
