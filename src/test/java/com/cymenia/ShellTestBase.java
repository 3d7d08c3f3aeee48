/*
 * Each test gets a fresh, logged-in app pointed at its own local server, and everything is undone
 * afterwards. Before each test, Rx runs on the calling thread, the UserManager singleton is reset,
 * the server starts on a free port, a new AppContext is built, and the server's login token
 * becomes both the access token and the signing key. A route interceptor records route requests.
 * After each test, the interceptor, the bus registration, the server and the Rx handlers are all
 * removed.
 */
package com.cymenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.cymenia.main.home.MainIndexView;
import com.cyledex.router.RouteInterceptor;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.eldania.network.ServiceManager;
import com.google.gson.JsonObject;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import serveroverride.data.prefs.ServerOverrideStore;

/**
 * Common set-up of the main-shell tests: the server stand-in on a free loopback port, pointed at through
 * ServerOverrideStore; requests run at once (Rx schedulers on the calling thread); user 10005 of the
 * stand-in's seed logged in.
 */
public abstract class ShellTestBase {

    protected static final int USER = 10005;

    protected Application app;
    protected ApiServer server;
    protected AppContext appContext;

    @Before
    public void startServer() throws Exception {
        // Trampoline runs scheduled work on the calling thread, so a presenter call completes its
        // requests and callbacks before it returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Clearing the private static instance through reflection makes getInstance build a new
        // UserManager, so no user data carries over from an earlier test.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the system pick a free port; baseUrl then names the actual port.
        server = new ApiServer().start(0);
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true); // as MiApplication sets it
        appContext.refreshAppInfo();
        ActivityTracker.clear();
        // The token issued by the server's login is stored as the user's access token and also
        // used as the request signing key.
        String token = server.store().login(server.store().user(USER)).token;
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(USER));
        UserManager.getInstance(app).saveUserInfo(info);
        ServiceManager.getInstance().setSigningKey(token);
    }

    /** The route requests made while a test runs (the router itself goes on with each). */
    protected final List<RouteBuilder> routed = new ArrayList<>();
    /**
     * Returning false lets the router carry on with each request after it is recorded.
     */
    private final RouteInterceptor recorder = builder -> {
        routed.add(builder);
        return false;
    };

    @Before
    public void recordRoutes() {
        Router.getInstance().addInterceptor(recorder);
    }

    @After
    public void stopServer() throws Exception {
        // The interceptor is removed from the Router singleton's private list; otherwise each test
        // would leave one behind, still holding its old test instance.
        Field interceptors = Router.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        ((List<?>) interceptors.get(Router.getInstance())).remove(recorder);
        // The AppContext made for this test is taken off the default bus, so events in later tests
        // do not reach it.
        EventBus.getDefault().unregister(appContext);
        server.stop();
        // Resetting the plugins removes the scheduler handlers installed in startServer.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static void idle() {
        // Runs every task already queued on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the popups' 2 s delay. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected JsonObject user() {
        return server.store().user(USER);
    }

    /** A plain screen of the app to show the popups on. */
    public static class HostActivity extends YRBaseActivity<BasePresenter> {
        @Override
        protected int getLayoutId() {
            // Layout id 0 means the screen has no layout of its own; tests that need content set
            // it themselves.
            return 0;
        }

        @Override
        protected BasePresenter initPresenter() {
            return null;
        }

        @Override
        protected void initEventAndData(Bundle savedInstanceState) {
        }
    }

    /** The main screen as its presenter sees it: records each call. */
    public static class RecordingView implements MainIndexView {
        /**
         * Labels are added in call order, so tests can check both presence and position.
         */
        public final List<String> calls = new ArrayList<>();
        public MainIndexBottomTabSettingBean.AppTabListInfo tabs;
        public List<HelloGoddessRespBean.DataBean> goddesses;
        public List<WonderfulRecommendBean> recommendations;
        public String message;

        @Override public boolean isStateSaved() { return false; }
        @Override public void showNoDisturbCover() { calls.add("showNoDisturbCover"); }
        /**
         * Several labels differ from the method names, and the tests match on the labels:
         * dismissNoDisturbView records rechargeNotice, showMainLayout records netLoss,
         * hideNetworkError records signTip, hideRecommendList records teenTip, and refreshTabs
         * records hideNoDisturbCover.
         */
        @Override public void dismissNoDisturbView() { calls.add("rechargeNotice"); }
        @Override public void showMainLayout() { calls.add("netLoss"); }
        @Override public void updateTab(MainIndexBottomTabSettingBean.AppTabListInfo info) { calls.add("updateTab"); tabs = info; }
        @Override public void showUpdateDialog(UpdateAppInfoRespBean bean) { calls.add("update " + bean.getNewVersion()); }
        @Override public void selectTab(int index) { calls.add("selectTab " + index); }
        /**
         * The label joins the title and the message with spaces, which is the form the location
         * test matches.
         */
        @Override public void showMessageDialog(String title, String message) { calls.add("floating " + title + " " + message); }
        @Override public void dismissAllDialogs() { calls.add("dismissAllDialogs"); }
        @Override public void showNetworkError() { calls.add("showNetworkError"); }
        @Override public void hideNetworkError() { calls.add("signTip"); }
        @Override public void showRecommendList(List<WonderfulRecommendBean> list) { calls.add("recommend"); recommendations = list; }
        @Override public void hideRecommendList() { calls.add("teenTip"); }
        @Override public void showGoddessList(List<HelloGoddessRespBean.DataBean> list) { calls.add("sayHello"); goddesses = list; }
        @Override public void setUnreadCount(int count) { calls.add("unread " + count); }
        @Override public void refreshTabs() { calls.add("hideNoDisturbCover"); }
        @Override public void showInitFailedView(String error) { calls.add("initFailed"); message = error; }
        @Override public void showInitLoadingView() { calls.add("loading"); }
        @Override public void hideInitLoadingView() { calls.add("loaded"); }
        @Override public void toastMessage(String msg) { calls.add("toast " + msg); }
        /**
         * These three calls record nothing, so the tests cannot see them.
         */
        @Override public void showLoadingView() { }
        @Override public void hideLoadingView() { }
        @Override public void closeCurrPage() { }
    }
}
