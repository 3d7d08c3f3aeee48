package com.raldalio.messagecenter;

import com.cymenia.ShellTestBase;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.raldalio.messagecenter.msgreceive.view.notification.NotificationManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Set-up of the message center's tests: the shell's (server stand-in, user 10005 logged in) plus the IM account
 * "im10005", and the message center started as the application starts it (J080): configuring the IM client starts
 * the in-process IM afresh (no observers, nothing stored).
 */
public abstract class MessageCenterTestBase extends ShellTestBase {

    protected static final String ME = "im" + USER;

    @Before
    public void startMessageCenter() throws Exception {
        NotificationManager.setCurrentIsShowNotification(false);
        UserInfo info = UserManager.getInstance(app).getUserInfo();
        info.setYunxinAccid(ME);
        info.setYunxinToken(server.store().login(user()).imToken);
        UserManager.getInstance(app).saveUserInfo(info);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(app);
        messageCenter.onCreate(app);
        idle();
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** starts a screen; it is closed when the test ends, so that it stops observing the IM */
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @After
    public void stopMessageCenter() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(MessageCenterAppLike.getMessageReceiveObserver(), false);
        observe.observeCustomNotification(MessageCenterAppLike.getCustomNotificationObserver(), false);
        observe.observeRecentContact(MessageCenterAppLike.getRecentContactObserver(), false);
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(MessageCenterAppLike.getUserInfoObserver(), false);
        NIMClient.getService(AuthService.class).logout();
    }

    /** a text that another user of the seed sends to the logged-in one, with that user's profile */
    protected static void textFrom(int userId, String name, String text) {
        MessageDelivery.putUserInfo("im" + userId, name, "", "{\"user_id\":" + userId + "}");
        MessageDelivery.deliverText("im" + userId, text);
        idle();
    }

    /** a request of another user (by that user's token) to the server stand-in; the answer's JSON */
    protected JsonObject postAs(int userId, String path, String... fields) throws Exception {
        String token = server.store().login(server.store().user(userId)).token;
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path.substring(1)).header("token", token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
