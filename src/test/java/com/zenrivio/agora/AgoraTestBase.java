/*
 * Shared JUnit set-up for the Robolectric screen tests. Before each test it makes RxJava's io and
 * main-thread schedulers run inline, clears the UserManager singleton, and starts an ApiServer
 * with port 0. It then points the app at that server's base URL, initialises AppContext in debug
 * mode and logs in as LILY without goddess flags. Screens are started through show, which records
 * each controller so the after-method can destroy any still alive before unregistering AppContext
 * from EventBus, stopping the server and resetting the Rx hooks. The other helpers drain the main
 * looper after clicks, read TextView text and lay out a RecyclerView so a row's view exists.
 */
package com.zenrivio.agora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldania.network.ServiceManager;
import com.google.gson.JsonObject;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.ActivityTracker;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import serveroverride.data.prefs.ServerOverrideStore;

/**
 * Set-up of the agora screen tests: the server stand-in, the app context, a logged-in user (Lily, or Mia as
 * an anchor), and helpers to start screens and read rows.
 */
public abstract class AgoraTestBase {

    /**
     * User ids looked up in the server store; set-up logs in as LILY, and tests act as the other
     * side by calling login with MIA.
     */
    protected static final int LILY = 10001;
    protected static final int MIA = 10002;

    protected Application app;
    protected ApiServer server;
    protected AppContext appContext;
    /**
     * Every controller started through show; tearDown skips those whose activity is already
     * destroyed, so a test that destroys a screen itself is not destroyed twice.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpServer() throws Exception {
        // The trampoline runs io and main-thread Rx work on the calling thread, so a screen's
        // request has finished by the time the triggering call returns; both hooks are reset in
        // tearDown.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Nulls the singleton in UserManager's private static instance field before this test's
        // first getInstance, so the login below goes through a UserManager obtained in this test.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ApiServer().start(0);
        // The override is stored before AppContext.init, so the app's requests go to this test's
        // server.
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true);
        appContext.refreshAppInfo();
        ActivityTracker.clear();
        // Every test begins as LILY with both goddess flags false.
        login(LILY, false);
    }

    @After
    public void tearDownServer() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        EventBus.getDefault().unregister(appContext);
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Has the server store log the user in to get a token, then writes the token, the id and both
     * goddess flags into the saved UserInfo and makes the token ServiceManager's signing key.
     * Later requests then go out as that user; tests switch sides mid-test, e.g. login(MIA, true)
     * then login(LILY, false).
     */
    protected void login(int userId, boolean liveGoddess) {
        String token = server.store().login(server.store().user(userId)).token;
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(userId));
        info.setGoddess(liveGoddess);
        info.setLiveGoddess(liveGoddess);
        UserManager.getInstance(app).saveUserInfo(info);
        ServiceManager.getInstance().setSigningKey(token);
    }

    /**
     * setup() drives the activity to resumed; the controller is kept for tearDown and the looper
     * drained so work posted during creation has run before the activity is returned.
     */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    protected Host host() {
        return show(Host.class, new Intent(app, Host.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Measuring at 1080 wide and at most 1920 high, then laying out, makes the list bind the rows
     * that fit. A position outside that area has no view holder, so reading itemView would throw.
     */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected JsonObject user(int id) {
        return server.store().user(id);
    }

    /** A plain screen to start the agora screens and dialogs from. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The id android.R.id.custom lets tests find this FrameLayout and add their own views
            // to it.
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }
}
