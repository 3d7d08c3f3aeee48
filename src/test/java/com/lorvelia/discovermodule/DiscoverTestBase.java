/*
 * Gives each discover test a local API server and an app wired to it. Before each test the Rx IO
 * and main-thread schedulers become trampoline, the UserManager singleton field is cleared, and an
 * ApiServer is started on a free port. The server's base URL is saved as the API override before
 * AppContext is built, initialised and refreshed. Tests then call login() to act as a seed user,
 * and show() or host() to open screens. Controllers are kept so stopServer can destroy any screen
 * still alive before it stops the server and resets the Rx plugins.
 */
package com.lorvelia.discovermodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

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
 * Common set-up of the discover tests: the server stand-in on a free loopback port, pointed at through
 * ServerOverrideStore; requests run at once (Rx schedulers on the calling thread); one user of the
 * stand-in's seed logged in (login()).
 */
public abstract class DiscoverTestBase {

    /** seed users: 10001-10004 goddesses, 10005 a man */
    protected static final int LILY = 10001;
    protected static final int MIA = 10002;
    protected static final int TOM = 10005;

    protected Application app;
    protected ApiServer server;
    protected AppContext appContext;
    /**
     * Holds every controller opened through show(), so stopServer can end the screens a test left
     * open. Already destroyed ones are skipped, so each screen is destroyed at most once.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Trampoline runs scheduled work on the calling thread, so a request on io and its
        // callback on main both finish before the call that started them returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Clears UserManager's private static instance field by reflection, so the object from an
        // earlier test in the same JVM is not what this test reaches through that field.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the OS choose any free port, so repeated runs do not clash. baseUrl()
        // reports the chosen address, which is stored as the API override ahead of the AppContext
        // set-up below.
        server = new ApiServer().start(0);
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true); // as MiApplication sets it
        appContext.refreshAppInfo();
        // ActivityTracker is static, so screens recorded by an earlier test are dropped before
        // this one opens its own.
        ActivityTracker.clear();
    }

    @After
    public void stopServer() {
        // A screen that is not yet destroyed is walked through pause, stop and destroy in
        // lifecycle order, so no activity outlives the server it talks to.
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The default EventBus outlives the test, so the AppContext made in startServer is removed
        // from it and cannot receive events posted by later tests.
        EventBus.getDefault().unregister(appContext);
        server.stop();
        // Reset drops the trampoline handlers, so the next test starts with the normal schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs a seed user in, as the login screen leaves it: token, id, goddess flag. */
    protected void login(int userId, boolean goddess) {
        // The store issues a session token for the seed user. That one token becomes both the
        // access token in UserInfo and ServiceManager's signing key, so the app's requests carry
        // the session the store knows. For example, login(LILY, true) saves id "10001" with the
        // goddess flag set.
        String token = server.store().login(server.store().user(userId)).token;
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(userId));
        info.setGoddess(goddess);
        UserManager.getInstance(app).saveUserInfo(info);
        ServiceManager.getInstance().setSigningKey(token);
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * recorded for teardown, and the main looper is drained so work posted during start-up has run
     * before the activity is returned.
     */
    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Opens a HostActivity from an explicit intent; fragments can then be added to its
     * android.R.id.custom container.
     */
    protected HostActivity host() {
        return show(HostActivity.class, new Intent(app, HostActivity.class));
    }

    protected static void idle() {
        // Runs every task queued on the main looper so far; posted work otherwise waits until this
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        // Drains the main looper after the click, so any work the click posted has run before the
        // test checks its results.
        view.performClick();
        idle();
    }

    protected List<JsonObject> rows(String table) {
        // Returns the named table from the server's store, letting a test check what a request
        // wrote on the server side.
        return server.store().table(table);
    }

    /** A plain screen to host fragments and to start the discover screens from. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container gets android.R.id.custom so tests can add fragments by that id; a
            // plain FrameLayout means the screen needs no layout resource.
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }
}
