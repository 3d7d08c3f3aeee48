package com.brisatia.loginmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldania.network.ServiceManager;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.ActivityTracker;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import serveroverride.data.prefs.ServerOverrideStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;

/**
 * Common set-up of the login-module tests: the server stand-in on a free loopback port, pointed at
 * through ServerOverrideStore; requests run at once (Rx schedulers on the calling thread); a fresh
 * user store.
 */
public abstract class LoginTestBase {

    protected static final String DEVICE = "device-login-test";

    protected Application app;
    protected ApiServer server;
    protected AppContext appContext;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ApiServer().start(0);
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        String requestToken = AppContext.getInstance().getRequestToken(); // as the start (MiApplication) set it
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true);
        appContext.setRequestToken(requestToken);
        appContext.refreshAppInfo();
        ServiceManager.getInstance().setAuthToken(DEVICE);
        ActivityTracker.clear();
    }

    /** Builds and shows an activity; it is destroyed after the test (its presenters leave EventBus). */
    protected <T extends Activity> T show(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(appContext);
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started (null if none). */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Class name of the next activity the app started. */
    protected String nextStartedClass() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Logs a user of the stand-in in on this device, as a finished login leaves it. */
    protected UserInfo loggedIn(int userId) {
        JsonObject user = server.store().user(userId);
        JsonObject row = new JsonObject();
        row.addProperty("device", DEVICE);
        row.addProperty("uid", userId);
        server.store().insert("device_logins", row);
        String token = server.store().login(user).token;
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(userId));
        UserManager.getInstance(app).saveUserInfo(info);
        ServiceManager.getInstance().setSigningKey(token);
        return info;
    }
}
