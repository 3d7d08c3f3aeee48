package com.zenrivio.agora.liveroom;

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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldania.network.ServiceManager;
import com.google.gson.JsonObject;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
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
 * The set-up of AgoraNavigatorJobsTest for the live-room tests: the server stand-in, the app context, a
 * logged-in user, and helpers to start screens, show dialogs and read views.
 */
public abstract class LiveRoomTestBase {

    protected static final int LILY = 10001;
    protected static final int MIA = 10002;
    protected static final int TOM = 10005;

    protected Application app;
    protected ApiServer server;
    protected AppContext appContext;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new ApiServer().start(0);
        ServerOverrideStore.setNewApiServer(app, server.baseUrl());
        appContext = new AppContext();
        appContext.init(app);
        appContext.setDebugMode(true);
        appContext.refreshAppInfo();
        ActivityTracker.clear();
        login(LILY);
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

    protected void login(int userId) {
        String token = server.store().login(server.store().user(userId)).token;
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(userId));
        UserManager.getInstance(app).saveUserInfo(info);
        ServiceManager.getInstance().setSigningKey(token);
    }

    protected JsonObject user(int id) {
        return server.store().user(id);
    }

    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    protected Host host() {
        return show(Host.class, new Intent(app, Host.class));
    }

    protected <D extends DialogFragment> D showDialog(Host host, D dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room messages are batched on a worker thread (nimlib.chatroom): runs the clock until done holds. */
    protected static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a screen's views out (a ViewPager makes its pages when laid out). */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Lays the list out so that its rows exist, and answers the row at a position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A room screen of the app's base type (tracked as the current screen) with an empty content area (fl_content). */
    public static class RoomHost extends YRBaseActivity<BasePresenter> {
        @Override
        protected int getLayoutId() {
            return com.zenrivio.agora.R.layout.agora_acitvity_pk_arena;
        }

        @Override
        protected BasePresenter initPresenter() {
            return null;
        }

        @Override
        protected void initEventAndData(Bundle savedInstanceState) {
        }
    }

    protected RoomHost roomHost() {
        return show(RoomHost.class, new Intent(app, RoomHost.class));
    }

    /** A plain screen to start the live-room screens and dialogs from. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }
}
