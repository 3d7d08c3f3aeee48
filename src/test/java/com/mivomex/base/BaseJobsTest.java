/*
 * Drives the base module's networking, MVP, web, dialog and preference code in Robolectric against
 * two JDK HttpServer instances on loopback. Both servers log each request into requests and answer
 * from answers, first by server name plus path, then by path alone, else with a code 404 JSON
 * body. setUp installs trampoline schedulers, saves user 7 with token tok-7, points the API
 * override at the first server, builds AppContext and subscribes this class to EventBus, so each
 * posted event lands in events. tearDown undoes these; tests read the log through request(prefix)
 * and drain posted UI work with idle().
 */
package com.mivomex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledex.router.PageNotFoundActivity;
import com.cyledex.router.Router;
import com.eldania.network.ServiceManager;
import com.eldania.network.exception.ApiException;
import com.google.gson.Gson;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.bean.YRCommonFestivalBean;
import com.mivomex.base.business.comment.AllCommentActivity;
import com.mivomex.base.config.PreferenceStore;
import com.mivomex.base.config.ServerConfig;
import com.mivomex.base.dialog.FestivalDialog;
import com.mivomex.base.dialog.PaySuccessDialog;
import com.mivomex.base.imagesave.ImageSaver;
import com.mivomex.base.model.FeatureType;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.mvp.BaseView;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.ui.DiscountDialog;
import com.mivomex.base.ui.FeatureSwitchManager;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.ui.ShowOnceFlags;
import com.mivomex.base.webview.WebResourceCache;
import com.mivomex.base.webview.WebViewConfigurer;
import com.mivomex.base.webview.WebViewJsObject;
import com.mivomex.base.webview.event.OpenGiftDialogBean;
import com.mivomex.base.webview.event.WebEvent;
import com.sun.net.httpserver.HttpServer;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import serveroverride.data.prefs.ServerOverrideStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J041–J053 of the base module, through its real classes against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    /**
     * Loopback port 1 serves as an address the tests treat as unreachable. The backup-domain test
     * relies on calls to it failing; other tests put it where no answer must be needed.
     */
    private static final String DEAD = "http://127.0.0.1:1/";

    private android.app.Application app;
    private AppContext appContext;
    private HttpServer server;
    /**
     * Answers under the name "second" in the log and in answer keys, so a test can tell which
     * configured address a call actually reached.
     */
    private HttpServer second;
    /** "METHOD /path?query body" of every request the servers got */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Answer keys are "name/path" for one server or "/path" for both. Concurrent collections are
     * used because HttpServer handlers run on the servers' own threads while the test thread
     * writes answers and reads the log.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Trampoline makes each Retrofit call and its observer callbacks complete on the test
        // thread, so assertions can follow a subscribe directly.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // Both servers start first, so their port-0 addresses are known when url(server) becomes
        // the API override below.
        server = start("first");
        second = start("second");
        Router.init(app);
        // User 7 with token tok-7 is saved before AppContext is set up. The log records the token
        // header, which j041 checks, and j043 uses uid 7 to tell the user's own comment from
        // another's.
        UserInfo me = new UserInfo();
        me.setUserId("7");
        me.setAccessToken("tok-7");
        UserManager.getInstance(app).saveUserInfo(me);
        ServerOverrideStore.setNewApiServer(app, url(server));
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true);
        appContext.refreshAppInfo();
        // ActivityTracker is static, so screens from an earlier test are dropped before this test
        // opens any.
        ActivityTracker.clear();
        // With a single Object subscriber registered, every event the code under test posts is
        // captured into events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Both this test and the AppContext from setUp leave the default EventBus, which lives
        // across tests; the servers are then stopped without delay and the schedulers restored.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(appContext);
        server.stop(0);
        second.stop(0);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private HttpServer start(String name) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. For example, the feedback call is logged as "POST
        // /v1/report/feedback type=2&content=slow&contact=qq 123 @first token=tok-7", so a prefix
        // of method, path and leading body fields identifies a request.
        s.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " @" + name
                    + " token=" + exchange.getRequestHeaders().getFirst("token"));
            // A server-specific answer wins over a shared one. With both
            // "second/v1/init/app-update" and "/v1/init/app-update" set, the second server uses
            // the first key and the first server uses the second.
            String answer = answers.getOrDefault(name + path, answers.getOrDefault(path, "{\"code\":404,\"message\":\"no\"}"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The HTTP status is always 200, even for the 404 body, so a failure reaches the
            // client only through the JSON code. The length sent is the UTF-8 byte count of the
            // answer.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        s.start();
        return s;
    }

    private static String read(InputStream in) throws IOException {
        // Copies the body in 4096-byte chunks until read returns no bytes, then URL-decodes it, so
        // a form body "content=nice+one" is logged as "content=nice one", the form the tests'
        // prefixes use.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
    }

    private static String url(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort() + "/";
    }

    private String request(String prefix) {
        // Returns the earliest logged request starting with prefix, or null if none does; the
        // tests assert non-null to prove a call was made.
        for (String r : requests) {
            if (r.startsWith(prefix)) {
                return r;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ServerConfig domain(String module, String api, String statistics) {
        ServerConfig config = new ServerConfig();
        config.setModuleName(module);
        config.setServerNewApi(api);
        config.setServerApi(api);
        config.setServerStatistics(statistics);
        config.setServerH5("https://h5-" + module + "/");
        return config;
    }

    private AllCommentActivity commentScreen() {
        // Opens the comment screen and drains the looper. With trampoline schedulers its
        // comment-list request has then been answered, so a test must put that answer in before
        // calling this.
        ActivityController<AllCommentActivity> controller = Robolectric.buildActivity(AllCommentActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Records what a BaseObserver hands on. */
    private static class Recorder<T> extends BaseObserver<T> {
        /**
         * Results handed to handleResult, with null stored as the string "null", so a null result
         * shows up in the list: j042 expects exactly ["null"].
         */
        final List<Object> results = new ArrayList<>();
        /**
         * code and msg stay null unless handleException runs, which lets a test assert that no
         * error was handed on.
         */
        String code;
        String msg;

        /**
         * view may be null, as in the backup-domain test, where no screen exists.
         */
        Recorder(BaseView view, io.reactivex.disposables.CompositeDisposable disposables) {
            super(view, disposables);
        }

        @Override
        public void handleResult(T t) {
            results.add(t == null ? "null" : t);
        }

        @Override
        public void handleException(Throwable e, String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** J041: the saved module picks its servers from the domain list; a server override comes first. */
    @Test
    public void j041_domainListSelectionAndOverrideFirst() {
        // Each server reports a different version for the update check, so the version read back
        // tells which one served the call: "1" for the first server, "2" for the second.
        answers.put("first/v1/init/app-update", "{\"code\":200,\"message\":\"\",\"data\":{\"new_version\":\"1\"}}");
        answers.put("second/v1/init/app-update", "{\"code\":200,\"message\":\"\",\"data\":{\"new_version\":\"2\"}}");
        // With the override cleared, the domain list decides. The saved module name "b" must
        // select the second entry, whose H5 address is read back.
        ServerOverrideStore.setNewApiServer(app, null);
        PreferenceStore.saveValue(app, "b");
        AppContext selected = new AppContext();
        selected.init(app);
        // Entry "a" uses the unreachable address, so reading version "2" shows the call went to
        // entry b's server.
        selected.setDomainList(Arrays.asList(domain("a", DEAD, DEAD), domain("b", url(second), url(second))));
        assertEquals("https://h5-b/", selected.getServerH5());
        assertEquals("2", BaseApi.getAppUpdateInfo().blockingFirst().getData().getNewVersion());

        // Once an override is set again and refreshAppInfo has run, calls go to the first server
        // even though module b is still selected. The log line also shows the saved token sent in
        // the token header.
        ServerOverrideStore.setNewApiServer(app, url(server));
        selected.refreshAppInfo();
        assertEquals("1", BaseApi.getAppUpdateInfo().blockingFirst().getData().getNewVersion());
        assertTrue(request("GET /v1/init/app-update").endsWith("token=tok-7"));

        // Posting LoginOutEvent reaches this AppContext, which is subscribed without an explicit
        // register here, and turns the popup flag off.
        PrefsFlags.setPopupEnabled(app, true);
        EventBus.getDefault().post(new LoginOutEvent());
        assertFalse(PrefsFlags.isPopupEnabled(app));
        // tearDown only unregisters appContext, so this second AppContext is removed here to keep
        // it from receiving later tests' events.
        EventBus.getDefault().unregister(selected);
    }

    /** J042: a business error is handed on with its code and shown; empty data is a null result. */
    @Test
    public void j042_businessErrorAndEmptyData() {
        // The comment screen loads its list on opening, so an empty list is answered before the
        // screen is built.
        answers.put("/v1/dynamic/comment-list", "{\"code\":200,\"message\":\"\",\"data\":[]}");
        AllCommentActivity screen = commentScreen();
        // A code of 500 with a message must reach handleException as code "500" and msg "server
        // busy", appear as the latest toast, and deliver no result.
        answers.put("/v1/init/app-update", "{\"code\":500,\"message\":\"server busy\"}");
        Recorder<UpdateAppInfoRespBean> failed = new Recorder<>(screen, screen.getCompositeDisposable());
        BaseApi.getAppUpdateInfo().compose(RespTransformers.unwrapNewResp()).subscribe(failed);
        assertEquals("500", failed.code);
        assertEquals("server busy", failed.msg);
        assertEquals("server busy", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.results.isEmpty());

        // A 200 with null data is not an error: through map the observer gets a null result,
        // recorded as "null", and handleException never runs.
        answers.put("/v1/init/app-update", "{\"code\":200,\"message\":\"\",\"data\":null}");
        Recorder<UpdateAppInfoRespBean> empty = new Recorder<>(screen, screen.getCompositeDisposable());
        BaseApi.getAppUpdateInfo().map(RespTransformers.unwrapNewResp()).subscribe(empty);
        assertEquals(Arrays.asList("null"), empty.results);
        assertNull(empty.code);
    }

    /** J042: the kick-out code logs the user out, drops the credentials, closes the screens and routes to login. */
    @Test
    public void j042_kickOutLogsOut() {
        answers.put("/v1/dynamic/comment-list", "{\"code\":200,\"message\":\"\",\"data\":[]}");
        AllCommentActivity screen = commentScreen();
        // The signing key is set first, so the test can see the kick-out clear it to "".
        ServiceManager.getInstance().setSigningKey("tok-7");
        Recorder<Object> observer = new Recorder<>(screen, screen.getCompositeDisposable());
        // The kick-out code is a hidden string: "" at run time.
        observer.onError(new ApiException("", "kicked"));
        // Handling the kick-out posts LoginOutEvent, clears the saved user id and the signing key,
        // and finishes the open screen. It also starts the login route, which in this test
        // resolves to PageNotFoundActivity.
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginOutEvent));
        assertEquals("", UserManager.getInstance(app).getUserId());
        assertEquals("", ServiceManager.getInstance().getConfig().getSigningKey());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PageNotFoundActivity.class.getName(), next.getComponent().getClassName());
        // The kick-out is dealt with inside BaseObserver and is not passed to handleException.
        assertNull(observer.code);
    }

    /** J042: a request that can't reach the server fetches the backup domains and switches to them. */
    @Test
    public void j042_failedCallSwitchesToBackupDomain() {
        // With no override, the only domain entry applies; its API address is unreachable and its
        // statistics address is the first server.
        ServerOverrideStore.setNewApiServer(app, null);
        appContext.setDomainList(Arrays.asList(domain("a", DEAD, url(server))));
        // The first server, reached through the statistics address, answers the backup-domain
        // request with the second server as API address.
        answers.put("first/v1/init/domain-b", "{\"code\":200,\"message\":\"\",\"data\":{\"api_url\":\""
                + url(second) + "\",\"statistics_url\":\"" + url(server) + "\"}}");
        answers.put("second/v1/init/app-update", "{\"code\":200,\"message\":\"\",\"data\":{\"new_version\":\"9\"}}");

        // No screen is involved: the observer gets a null view and a CompositeDisposable of its
        // own.
        Recorder<UpdateAppInfoRespBean> observer = new Recorder<>(null, new io.reactivex.disposables.CompositeDisposable());
        BaseApi.getAppUpdateInfo().map(RespTransformers.unwrapNewResp()).subscribe(observer);
        // The failed call gives the observer neither a result nor an error. Instead the backup
        // domains are fetched and the new API address is stored as the override, so the next call
        // reaches the second server and reads version "9".
        assertNull(observer.code);
        assertTrue(observer.results.isEmpty());
        assertNotNull(request("GET /v1/init/domain-b"));
        assertEquals(url(second), ServerOverrideStore.getNewApiServer(app));
        assertEquals("9", BaseApi.getAppUpdateInfo().blockingFirst().getData().getNewVersion());
    }

    /** J043: the comment list; like and unlike another's comment, not one's own; delete one's own; write one. */
    @Test
    public void j043_comments() {
        // Comment 11 is by uid 7, the saved user, and comment 12 by uid 8; both start with
        // is_praise 2 and a praise count in string form.
        answers.put("/v1/dynamic/comment-list", "{\"code\":200,\"message\":\"\",\"data\":["
                + "{\"id\":11,\"uid\":7,\"nickname\":\"me\",\"content\":\"mine\",\"praise_num\":\"1\",\"is_praise\":2},"
                + "{\"id\":12,\"uid\":8,\"nickname\":\"Ann\",\"content\":\"hello\",\"praise_num\":\"3\",\"is_praise\":2}]}");
        answers.put("/v1/dynamic/praise-comment", "{\"error_code\":200}");
        answers.put("/v1/dynamic/cancel-praise-comment", "{\"error_code\":200}");
        answers.put("/v1/dynamic/delete-comment", "{\"error_code\":200,\"error_msg\":\"\"}");
        answers.put("/v1/dynamic/create-comment", "{\"code\":200,\"message\":\"sent\"}");
        AllCommentActivity screen = commentScreen();
        // The screen was built without an intent, and its list request asks for page 0 of post 0.
        assertNotNull(request("GET /v1/dynamic/comment-list?page=0&post_id=0"));
        RecyclerView list = screen.findViewById(R.id.rcv_comments);
        // RecyclerView creates no view holders until measured and laid out, so an exact 1000 by
        // 2000 pixel size is forced before any row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View ann = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("hello", ((TextView) ann.findViewById(R.id.tv_comment)).getText().toString());
        // Row 0 is the user's own comment, so its delete button is visible; the other user's row
        // keeps it INVISIBLE.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.INVISIBLE, ann.findViewById(R.id.iv_delete).getVisibility());

        // The first tap on the like button of comment 12 sends praise-comment. The second tap goes
        // through a freshly fetched holder, since the row may have been rebound, and sends
        // cancel-praise-comment.
        ann.findViewById(R.id.iv_follow).performClick();
        assertNotNull(request("POST /v1/dynamic/praise-comment id=12"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_follow).performClick();
        assertNotNull(request("POST /v1/dynamic/cancel-praise-comment id=12"));
        // A tap on like for one's own comment must send nothing; the unchanged log size proves no
        // request was made.
        int before = requests.size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow).performClick();
        assertEquals(before, requests.size());

        // Deleting one's own comment posts id=11 and removes its row, leaving one.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertNotNull(request("POST /v1/dynamic/delete-comment id=11"));
        assertEquals(1, list.getAdapter().getItemCount());

        // The comment bar opens an input dialog. A top-level comment is sent with comment_id 0 and
        // to_uid 0, and sending closes the dialog.
        screen.findViewById(R.id.rl_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("nice one");
        input.findViewById(R.id.tv_comment_send).performClick();
        assertNotNull(request("POST /v1/dynamic/create-comment post_id=0&content=nice one&comment_id=0&to_uid=0"));
        assertFalse(input.isShowing());
    }

    /** J043: a reply written from a tap on a comment's text names that comment (its id, not its row). */
    @Test
    public void j043_replyFromACommentsTextNamesTheComment() {
        answers.put("/v1/dynamic/comment-list", "{\"code\":200,\"message\":\"\",\"data\":["
                + "{\"id\":12,\"uid\":8,\"nickname\":\"Ann\",\"content\":\"hello\",\"praise_num\":\"3\",\"is_praise\":2}]}");
        answers.put("/v1/dynamic/create-comment", "{\"code\":200,\"message\":\"sent\"}");
        AllCommentActivity screen = commentScreen();
        RecyclerView list = screen.findViewById(R.id.rcv_comments);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Tapping the text of the only row, at position 0, opens the reply dialog. The request
        // must carry comment_id 12 and to_uid 8 from the comment itself; 0 would be the position.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("hi Ann");
        input.findViewById(R.id.tv_comment_send).performClick();
        assertNotNull(request("POST /v1/dynamic/create-comment post_id=0&content=hi Ann&comment_id=12&to_uid=8"));
    }

    /** J044: the app-update check reads the server's version info. */
    @Test
    public void j044_appUpdateCheck() {
        answers.put("/v1/init/app-update", "{\"code\":200,\"message\":\"\",\"data\":{\"new_version\":\"3.1.0\","
                + "\"constraint\":true,\"apk_file_url\":\"http://x/app.apk\"}}");
        // The unwrapped value is the data object itself, so the version and APK URL are read
        // straight from it.
        UpdateAppInfoRespBean info = BaseApi.getAppUpdateInfo().map(RespTransformers.unwrapNewResp()).blockingFirst();
        assertEquals("3.1.0", info.getNewVersion());
        assertEquals("http://x/app.apk", info.getApkFileUrl());
    }

    /** J045: feedback, a report image and the app log reach the server. */
    @Test
    public void j045_feedbackReportImageAndLog() {
        answers.put("/v1/report/feedback", "{\"code\":200,\"message\":\"thanks\"}");
        answers.put("/v1/upload/report", "{\"code\":200,\"message\":\"\",\"data\":{\"images\":\"/img/1.jpg\"}}");
        answers.put("/v1/report/app-log", "{\"code\":200,\"message\":\"ok\"}");
        // The feedback fields are logged decoded and in the order sent, which the prefix below
        // depends on.
        assertEquals(200, BaseApi.sendFeedback("2", "slow", "qq 123").blockingFirst().getCode());
        assertNotNull(request("POST /v1/report/feedback type=2&content=slow&contact=qq 123"));

        // A three-byte image part named file; the log check only needs its filename to appear in
        // the multipart body.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "shot.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        assertEquals("/img/1.jpg", BaseApi.getUpdateImage(part).blockingFirst().getData().getImages());
        assertTrue(request("POST /v1/upload/report").contains("filename=\"shot.jpg\""));

        // This call goes through the AppApi service obtained from ServiceManager rather than
        // BaseApi, and is checked only by the form fields it posts.
        ServiceManager.getInstance().getDefaultService(AppApi.class).reportAppLog("138", "crash", "/img/1.jpg").blockingFirst();
        assertNotNull(request("POST /v1/report/app-log mobile=138&other_reason=crash&images=/img/1.jpg"));
    }

    /** J046: the web fragment loads its URL, keeps in-page links, and hands downloads to another app. */
    @Test
    public void j046_webFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("", "https://h5.example/page");
        fragment.setArguments(args);
        // commitNow adds the fragment and creates its view at once, so the WebView can be read on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        assertEquals("https://h5.example/page", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Returning false means the WebView loads an in-page link itself instead of the app taking
        // it over.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/next"));
        // The download listener starts an activity whose data is the file's URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://h5.example/f.apk", "ua", "", "application/zip", 10);
        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals("https://h5.example/f.apk", download.getDataString());
    }

    /** J047: WebView setup with the JS bridge, whose calls reach the app as events; hidden hosts are not cached. */
    @Test
    public void j047_webViewSetupAndBridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        WebViewJsObject bridge = new WebViewJsObject(activity);
        bridge.setPageTag("live_room");
        // configure must turn on JavaScript and DOM storage, set LOAD_NO_CACHE and attach the
        // bridge; its page tag stays as set.
        WebViewConfigurer.configure(web, bridge);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        assertEquals("live_room", bridge.getPageTag());

        // reload and close post WebEvent types 0 and 1 in call order, and openGiftDialog posts an
        // OpenGiftDialogBean; all arrive through the catch-all subscriber.
        bridge.reload();
        bridge.close();
        bridge.openGiftDialog();
        List<Integer> types = new ArrayList<>();
        for (Object e : events) {
            if (e instanceof WebEvent) {
                types.add(((WebEvent) e).getType());
            }
        }
        assertEquals(Arrays.asList(0, 1), types);
        assertTrue(events.stream().anyMatch(e -> e instanceof OpenGiftDialogBean));
        // The hosts to cache are hidden strings, so no request is taken over.
        assertNull(WebResourceCache.getInstance(app).getResponse(url(server) + "static/app.js"));
    }

    /** J048: with the storage permission a bitmap is written to the gallery folder and announced. */
    @Test
    public void j048_saveBitmapToGallery() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The permission's name is a hidden string: "" at run time.
        shadowOf(app).grantPermissions("");
        // idle() lets the posted save finish. The first broadcast then carries the written file's
        // path as its data: the file must exist under external storage and not be empty.
        ImageSaver.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        idle();
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.exists());
        assertTrue(saved.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(saved.length() > 0);
    }

    /** J048: when the permission is refused nothing is written. */
    @Test
    public void j048_refusedPermissionSavesNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(app).denyPermissions("");
        ImageSaver.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        idle();
        // With the permission denied, the saver must have asked for it. The test answers that
        // request with PERMISSION_DENIED for its code, after which no broadcast may have been
        // sent.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    /** J049: the festival dialog shows the event and reports the uid of a tapped avatar. */
    @Test
    public void j049_festivalDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // desc holds HTML and the text view shows it without tags, so "<b>Happy</b> festival"
        // reads "Happy festival". The image URLs point at the unreachable address, so the test
        // needs no image to load.
        YRCommonFestivalBean bean = new Gson().fromJson("{\"desc\":\"<b>Happy</b> festival\",\"uid\":\"42\","
                + "\"icon\":\"" + DEAD + "a.png\",\"iconBorder\":\"" + DEAD + "b.png\"}", YRCommonFestivalBean.class);
        // A one-element array holds the tapped uid, because the lambda may only capture
        // effectively final locals.
        final String[] tapped = new String[1];
        FestivalDialog dialog = new FestivalDialog.Builder(activity).setFestivalBean(bean)
                .setOnUidClickListener(uid -> tapped[0] = uid).build();
        dialog.show();
        dialog.bindData(bean);
        assertEquals("Happy festival", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        dialog.findViewById(R.id.iv_top_avatar).performClick();
        assertEquals("42", tapped[0]);
    }

    /** J050: the recharge-success dialog shows its message; "bind" closes it and follows its route. */
    @Test
    public void j050_paySuccessDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaySuccessDialog dialog = new PaySuccessDialog(activity, "100 coins added");
        dialog.show();
        assertEquals("100 coins added", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Tapping bind dismisses the dialog and starts its route, which in this test resolves to
        // PageNotFoundActivity.
        dialog.findViewById(R.id.iv_bind).performClick();
        assertFalse(dialog.isShowing());
        // The route is a hidden string, so it lands on the not-found page.
        assertEquals(PageNotFoundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The one-argument constructor takes no message. Cancel dismisses the dialog and starts
        // nothing, so no next activity is queued.
        PaySuccessDialog again = new PaySuccessDialog(activity);
        again.show();
        again.findViewById(R.id.iv_cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J051: the Mizu-VIP discount dialog shows the offer; its button opens the VIP purchase route. */
    @Test
    public void j051_discountDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showDiscountDialog builds and shows the dialog itself, so the test picks it up as the
        // latest dialog.
        DiscountDialog.showDiscountDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.basebiz_clan_have_discount),
                ((TextView) dialog.findViewById(R.id.im_mizu_dialog_content)).getText().toString());
        // The button dismisses the dialog and starts the purchase route from the activity; here
        // that route opens PageNotFoundActivity.
        dialog.findViewById(R.id.im_mizu_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageNotFoundActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A screen answering the call policy. */
    public static class QuietScreen extends YRBaseActivity<ScreenPresenter> implements CallPolicy {
        ScreenPresenter presenter() {
            // Gives tests the presenter the base class created through initPresenter.
            return mPresenter;
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected ScreenPresenter initPresenter() {
            // The screen passes itself both as the Context and as the BaseView.
            return new ScreenPresenter(this, this);
        }

        @Override
        protected void initEventAndData(Bundle savedInstanceState) {
            // Recording "init" on the presenter needs the presenter to exist before
            // initEventAndData runs; the test's expected order begins with it.
            mPresenter.calls.add("init");
        }

        @Override
        public boolean isAllowCallVideoChat(HashMap<String, String> par) {
            // Refuses every video call, which j052 reads back through the CallPolicy interface.
            return false;
        }
    }

    /**
     * Records lifecycle callbacks in arrival order; onDestroy runs the base cleanup before
     * recording.
     */
    public static class ScreenPresenter extends BasePresenter2<BaseView> implements BasePresenter {
        final List<String> calls = new ArrayList<>();

        ScreenPresenter(android.content.Context context, BaseView view) {
            super(context, view);
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("destroy");
        }
    }

    /** MVP base: a screen makes its presenter before it starts, passes its lifecycle on and is tracked while alive. */
    @Test
    public void mvpBaseDrivesPresenterAndTracksScreens() {
        // Two screens are opened, and the tracker's current activity must be the later one.
        ActivityController<QuietScreen> first = Robolectric.buildActivity(QuietScreen.class).setup();
        ActivityController<QuietScreen> secondScreen = Robolectric.buildActivity(QuietScreen.class).setup();
        assertSame(secondScreen.get(), ActivityTracker.getCurrentActivity());
        ScreenPresenter presenter = secondScreen.get().presenter();
        // ScreenPresenter records no pause, so after destroy its list is exactly init, start,
        // stop, destroy. The tracker then drops the second screen, and the first becomes current
        // again.
        secondScreen.pause().stop().destroy();
        assertEquals(Arrays.asList("init", "start", "stop", "destroy"), presenter.calls);
        assertSame(first.get(), ActivityTracker.getCurrentActivity());
        // finishAll finishes every tracked screen. clear then empties the static tracker, which
        // would otherwise carry screens into later tests.
        ActivityTracker.finishAll();
        assertTrue(first.get().isFinishing());
        ActivityTracker.clear();
        assertTrue(ActivityTracker.getActivities().isEmpty());
    }

    /** J052: the message observers ask the current screen's policy before showing a call. */
    @Test
    public void j052_currentScreenPolicy() {
        // Setting the screen up makes it the tracker's current activity, which is then read back
        // as a CallPolicy.
        Robolectric.buildActivity(QuietScreen.class).setup();
        Activity current = ActivityTracker.getCurrentActivity();
        assertTrue(current instanceof CallPolicy);
        assertFalse(((CallPolicy) current).isAllowCallVideoChat(new HashMap<>()));
        assertTrue(CallPolicy.initialized);
        // Empties the static tracker, since this test opened a screen without keeping its
        // controller.
        ActivityTracker.clear();
    }

    /** J053: the once-per-day flag and the feature switches. */
    @Test
    public void j053_flagsAndFeatureSwitches() {
        // The first check of a day returns true and stores the date; a second check the same day
        // returns false.
        assertTrue(ShowOnceFlags.checkAndMarkDate(app));
        assertFalse(ShowOnceFlags.checkAndMarkDate(app));

        // Feature switches live in the private preferences file "feature_switches"; mode 0 is
        // MODE_PRIVATE.
        android.content.SharedPreferences switches = app.getSharedPreferences("feature_switches", 0);
        // The ring switch is stored as its string resource id, read as an int with a default of 0.
        assertEquals(R.string.base_feature_call_ring, switches.getInt(FeatureType.CALL_AV_CHAT_RING.getName(), 0));
        // Disabling a feature writes false under its name, and removeFeature then deletes that key
        // altogether.
        FeatureSwitchManager.getInstance().setFeatureEnabled(FeatureType.PK_TIMER_SOUND_FINISH, false);
        assertFalse(switches.getBoolean(FeatureType.PK_TIMER_SOUND_FINISH.getName(), true));
        FeatureSwitchManager.getInstance().removeFeature(FeatureType.PK_TIMER_SOUND_FINISH);
        assertFalse(switches.contains(FeatureType.PK_TIMER_SOUND_FINISH.getName()));
    }
}
