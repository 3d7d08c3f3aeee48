/*
 * Drives the message center's contact pages in a Robolectric host activity against the in-process
 * test server. Tests seed the server store with users, follows and routes, then check the bound
 * rows, what clicks start or route, and the rows the server stores afterwards. Most tests go
 * through show, which attaches a fragment, flushes its loading and lays the window out so
 * RecyclerView has view holders to look up by position. The nearby-tag and interaction tests bind
 * adapters by hand instead, so they need no fragment or server data.
 */
package com.raldalio.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cymenia.main.home.MainPresenter;
import com.eldania.network.ServiceManager;
import com.mivomex.base.AppContext;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.GetNearbyListRespBean;
import com.raldalio.messagecenter.bean.resp.GetInteractionMessageItemResp;
import com.raldalio.messagecenter.business.gentry.GentryListFragment;
import com.raldalio.messagecenter.business.interaction.InteractionMessageAdapter;
import com.raldalio.messagecenter.business.nearby.NearByFragment;
import com.raldalio.messagecenter.business.nearby.view.NearbyAdapter;
import com.raldalio.messagecenter.business.secret.EditRemarkActivity;
import com.raldalio.messagecenter.business.secret.SecretListFragment;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import apiserver.ApiServer;

/** J058–J061, J079: the gentlemen, nearby and intimate lists, remarks, interaction messages. */
@RunWith(RobolectricTestRunner.class)
public class ContactListsTest extends MessageCenterTestBase {

    /**
     * Set by show or directly by a test; the click checks read its started intents and find the
     * auto-call button through it, so it is only valid after one of those launches.
     */
    private HostActivity host;

    /**
     * Returns the list view found by id in the laid-out window, or null if the page has no view
     * with that id.
     */
    private RecyclerView show(Fragment page, int listId) {
        host = launch(HostActivity.class, new Intent(app, HostActivity.class));
        // commitNow attaches the page before idle runs, so its requests are already queued when
        // the looper is flushed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        View root = host.getWindow().getDecorView();
        // Without this exact 720 by 1280 measure and layout pass the RecyclerView creates no view
        // holders, and findViewHolderForAdapterPosition returns null.
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root.findViewById(listId);
    }

    /**
     * Assumes the id names a TextView inside the row; a missing id throws NullPointerException and
     * any other view type throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Every seeded user gets user_grade 3; gender is stored as given, 1 for the gentleman in the
     * gentlemen list test.
     */
    private void addUser(int id, String name, int gender) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("nickname", name);
        u.addProperty("gender", gender);
        u.addProperty("user_grade", 3);
        server.store().insert("users", u);
    }

    /**
     * One directed follow row; a mutual pair needs two calls, one in each direction.
     */
    private void follow(int from, int to) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", from);
        row.addProperty("to_uid", to);
        server.store().insert("follows", row);
    }

    /** J058: the gentlemen list: message opens the chat, video the call route, the auto-call switch is saved. */
    @Test
    public void theGentlemenListOpensChatsAndCallsAndSwitchesAutoCall() {
        addUser(10006, "Tom", 1);
        // 1 is the off state: the reopened-on test treats 2 as on, so the single tap below is
        // expected to write 2 both to the server user and to the init data.
        AppContext.getInstance().getAppInitData().setAutoCall(1);
        RecyclerView list = show(new GentryListFragment(), R.id.rv_video_list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tom", text(row, R.id.tv_dynamic_name));

        row.findViewById(R.id.im_message_bt).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat account is the user id with an im prefix: 10006 becomes im10006.
        assertEquals("im10006", chat.getStringExtra(MessageFragment.EXTRA_ACCOUNT));
        // Cleared so the size check counts only the route from the video tap, not anything
        // recorded while the page loaded.
        routed.clear();
        row.findViewById(R.id.im_video_bt).performClick();
        assertEquals(1, routed.size());

        View autoCall = host.findViewById(R.id.btn_auto_call);
        assertEquals(View.VISIBLE, autoCall.getVisibility());
        autoCall.performClick();
        // Lets the switch's server call finish before the stored user and the init data are read.
        idle();
        assertEquals(2, user().get("auto_call").getAsInt());
        assertEquals(2, AppContext.getInstance().getAppInitData().getAutoCall());
    }

    /** J058: the init answer offers a goddess the auto-call switch, and the next init answer keeps what she switched. */
    @Test
    public void aGoddessIsOfferedTheAutoCallSwitchAndItKeepsItsState() {
        // Logs in user 10001 on the server and copies its token into the saved user and the
        // request signing key, so the init calls below run as that account rather than the default
        // one.
        String token = server.store().login(server.store().user(10001)).token;
        UserInfo me = UserManager.getInstance(app).getUserInfo();
        me.setAccessToken(token);
        me.setUserId("10001");
        UserManager.getInstance(app).saveUserInfo(me);
        ServiceManager.getInstance().setSigningKey(token);
        // Init runs before the page opens because the button's visibility is read from the init
        // answer.
        new MainPresenter(app, new RecordingView()).init();
        show(new GentryListFragment(), R.id.rv_video_list);
        View autoCall = host.findViewById(R.id.btn_auto_call);
        assertEquals(View.VISIBLE, autoCall.getVisibility());

        autoCall.performClick();
        idle();
        // A second init reads the value back from the server; expecting 2 shows the tap was stored
        // and the new answer did not reset it.
        new MainPresenter(app, new RecordingView()).init();
        assertEquals(2, AppContext.getInstance().getAppInitData().getAutoCall());
    }

    /** J058: reopened with the switch on (the init answer's 2), the first tap turns it off. */
    @Test
    public void theAutoCallSwitchOpenedOnTurnsOffAtTheFirstTap() {
        // Opens with the switch on (2), so the single tap is expected to store 1.
        AppContext.getInstance().getAppInitData().setAutoCall(2);
        show(new GentryListFragment(), R.id.rv_video_list);
        host.findViewById(R.id.btn_auto_call).performClick();
        idle();
        assertEquals(1, user().get("auto_call").getAsInt());
    }

    /** J059: nearby users with their distance, after the location permission is explained; a tap opens the homepage route. */
    @Test
    public void nearbyUsersAreListedWithTheirDistance() {
        RecyclerView list = show(new NearByFragment(), R.id.rv_user_list);
        // The permission explanation dialog is expected right after show, while the list already
        // holds three users.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog2);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lily", text(first, R.id.tv_nickname));
        // The distance has exactly one decimal digit followed by km and the area; the pattern
        // accepts any whole part, such as 3.2km or 12.0km.
        assertTrue(text(first, R.id.tv_nearby_address).matches("\\d+\\.\\dkm Haizhu, Guangzhou"));
        routed.clear();
        first.performClick();
        assertEquals(1, routed.size());
    }

    /** J059: a nearby row that showed a live-status tag and is drawn again for a user of another status drops the tag. */
    @Test
    public void aRedrawnNearbyRowDropsTheLastUsersLiveTag() {
        // No fragment is used: both binds go into one holder, so the second bind reuses the views
        // the first one filled, as a recycled row does.
        host = launch(HostActivity.class, new Intent(app, HostActivity.class));
        NearbyAdapter adapter = new NearbyAdapter();
        // Lily's online_status is empty and Rose's is "1"; position 0 binds Lily, position 1 binds
        // Rose.
        adapter.setNewData(new Gson().fromJson("{\"nearby_lists\":[{\"nickname\":\"Lily\",\"online_status\":\"\"},"
                + "{\"nickname\":\"Rose\",\"online_status\":\"1\"}]}", GetNearbyListRespBean.class).getNearby_lists());
        // The FrameLayout is only the inflation parent; the holder is never attached to a window.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After the second bind the status image is expected to hold no drawable, so the view must
        // not keep what the first bind set.
        assertNull(((ImageView) row.getView(R.id.iv_live_status)).getDrawable());
    }

    /** J060, J061: intimate contacts (following each other); the edit icon opens the remark screen, which saves it. */
    @Test
    public void intimateContactsAreListedAndARemarkIsSaved() {
        // USER and 10001 follow each other, while USER only follows 10002, so exactly one row,
        // Lily, is expected.
        follow(USER, 10001);
        follow(10001, USER);
        follow(USER, 10002);
        RecyclerView list = show(new SecretListFragment(), R.id.rv_video_list);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lily", text(row, R.id.tv_dynamic_name));

        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditRemarkActivity.class.getName(), edit.getComponent().getClassName());

        // Launching the captured intent gives the remark screen the same extras the edit icon put
        // in it.
        EditRemarkActivity remark = launch(EditRemarkActivity.class, edit);
        ((EditText) remark.findViewById(R.id.et_content)).setText("Lil");
        remark.findViewById(R.id.tv_btn_confirm).performClick();
        idle();
        // The stored remark is keyed on USER and points at 10001, showing the target id reached
        // the screen through the intent.
        assertEquals("Lil", server.store().where("remarks", "uid", USER).get(0).get("remark").getAsString());
        assertEquals(10001, server.store().where("remarks", "uid", USER).get(0).get("to_uid").getAsInt());
        assertTrue(remark.isFinishing());
    }

    /** J060: a next page that the server refuses is asked for again, the same page, when the failed row is tapped. */
    @Test
    public void aRefusedNextPageOfIntimateContactsIsAskedForAgain() {
        // A one-element array is a counter the lambda can change; starting at 1, it makes page 2
        // fail exactly once.
        int[] refusals = {1};
        server.route("GET", "/v1/message/secret-lists", ApiServer.Kind.NEW, true, req -> {
            int page = req.integer("page", 1);
            // Post-decrement: the first page-2 request sees 1 and throws, leaving 0; the retry
            // sees 0, skips the throw and gets its row.
            if (page == 2 && refusals[0]-- > 0) {
                throw new ApiServer.ApiError(500, "Busy, try again");
            }
            JsonArray list = new JsonArray();
            // Pages 1 and 2 return one row each, uid 10001 and 10002; any later page is empty,
            // which ends the paging.
            if (page <= 2) {
                list.add(new Gson().fromJson("{\"uid\":" + (10000 + page) + ",\"nickname\":\"Page " + page + "\"}", JsonObject.class));
            }
            JsonObject bean = new JsonObject();
            bean.add("list", list);
            return bean;
        });
        RecyclerView list = show(new SecretListFragment(), R.id.rv_video_list);
        // The extra idle lets the page-2 request run and fail, and the new layout pass creates a
        // holder for the row added after that failure.
        idle();
        list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Position 1 follows page 1's single item, so it is the failed row; tapping it asks for
        // page 2 again.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Two items means page 1 plus the retried page 2, with page 1 not loaded twice.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** J079: interaction messages: who did what; a like has no content line. */
    @Test
    public void interactionMessagesShowWhoAndWhat() {
        host = launch(HostActivity.class, new Intent(app, HostActivity.class));
        // A bare RecyclerView with the adapter tests row binding without a fragment or server
        // request.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        InteractionMessageAdapter adapter = new InteractionMessageAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // The test treats the first item, msg_type 31 with content and read_status 2, as a comment
        // and the second, msg_type 30 without content and read_status 1, as a like.
        adapter.setNewData(Arrays.asList(
                new Gson().fromJson("{\"from_nickname\":\"Lily\",\"content\":\"Nice photo\",\"msg_type\":31,\"read_status\":2,\"update_time\":\"10:00\"}",
                        GetInteractionMessageItemResp.InteractionMessageItem.class),
                new Gson().fromJson("{\"from_nickname\":\"Rose\",\"msg_type\":30,\"read_status\":1,\"update_time\":\"09:00\"}",
                        GetInteractionMessageItemResp.InteractionMessageItem.class)));
        View root = host.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View comment = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lily", text(comment, R.id.inter_user_nickname));
        assertEquals("Nice photo", text(comment, R.id.inter_content));
        // The read-status marker is expected to be visible on the item whose read_status is 2.
        assertEquals(View.VISIBLE, comment.findViewById(R.id.inter_read_status).getVisibility());
        View like = list.findViewHolderForAdapterPosition(1).itemView;
        // The like hides its whole content block, not just the text view.
        assertEquals(View.GONE, like.findViewById(R.id.rl_inter_content).getVisibility());
    }
}
