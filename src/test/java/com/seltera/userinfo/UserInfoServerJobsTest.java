/*
 * Runs user-module jobs end to end under Robolectric. Each test logs in as GODDESS or MAN, seeds
 * the server store, and drives real screens through clicks, typed text, touch events, EventBus
 * posts and simulated picker results. It then checks store tables, user records, views and whether
 * the screen is finishing. picked() wraps files as LocalMedia and passes them to result(), which
 * calls the protected onActivityResult by reflection and then idles, so uploads started by a pick
 * are done when it returns. row() turns alternating name/value arguments into a store row.
 */
package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.LoginTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltera.userinfo.bean.ResourceInfo;
import com.seltera.userinfo.business.authentication.AuthLiveActivity;
import com.seltera.userinfo.business.authentication.AuthTypeActivity;
import com.seltera.userinfo.business.authentication.AuthTypeUnionActivity;
import com.seltera.userinfo.business.authentication.AuthUpdateActivity;
import com.seltera.userinfo.business.authentication.AuthenticationActivity;
import com.seltera.userinfo.business.authentication.BaseSettingIDActivity;
import com.seltera.userinfo.business.authentication.SettingIDActivity;
import com.seltera.userinfo.business.authentication.dialog.AuthResultDialog;
import com.seltera.userinfo.business.child.callhistory.MyCallActivity;
import com.seltera.userinfo.business.child.callhistory.usercalllist.CallListsRecordActivity;
import com.seltera.userinfo.business.child.checkfriend.AttentionListActivity;
import com.seltera.userinfo.business.child.coupon.CouponActivity;
import com.seltera.userinfo.business.child.editmydata.EditMyDataActivity;
import com.seltera.userinfo.business.child.editmydata.UploadPhotoAlbumActivity;
import com.seltera.userinfo.business.child.friend.AddMediaActivity;
import com.seltera.userinfo.business.child.friend.AddTextActivity;
import com.seltera.userinfo.business.child.friend.AddTrickActivity;
import com.seltera.userinfo.business.child.friend.AddVoiceActivity;
import com.seltera.userinfo.business.child.friend.MyFriendsActivity;
import com.seltera.userinfo.business.child.friend.SelectPriceActivity;
import com.seltera.userinfo.business.child.tag.MyTagsActivity;
import com.seltera.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity;
import com.seltera.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.seltera.userinfo.business.personal.complaint.ReportActivity;
import com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity;
import com.seltera.userinfo.business.unreg.AccountSafeActivity;
import com.seltera.userinfo.constant.MiLiIncomeParam;
import com.seltera.userinfo.event.MILiSelectDateEvent;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.WeChatBindEvent;
import com.zalvotix.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Jobs of the user module that need the user endpoints of the server stand-in, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServerJobsTest extends LoginTestBase {

    /**
     * Account for the anchor-side jobs; seeded call and income rows name it as owner or receiver.
     */
    private static final int GODDESS = 10001;
    /**
     * Account for regular-user jobs, the one most tests log in as.
     */
    private static final int MAN = 10005;
    /** a 1x1 PNG */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    // ---- helpers ------------------------------------------------------------------------------------------------

    private static RecyclerView laidOut(RecyclerView list) {
        // Forces an exact 1080x1920 measure and layout so findViewByPosition can return cells, and
        // returns the same list so calls can chain.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * For a BaseQuickAdapter it counts data items, leaving out header, footer or empty-view rows
     * that getItemCount() would add. A list with no adapter counts as 0.
     */
    private static int rows(RecyclerView list) {
        if (list.getAdapter() instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // root lacks the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unlike show(), builds the screen from a given Intent so its extras are present in onCreate;
     * setup() takes it through to the resumed state.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A small picture file in the cache, as the picker leaves it. */
    private File picture(String name) throws IOException {
        // Writes the decoded PNG constant into the app cache under the given name; a second call
        // with the same name overwrites the file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        return file;
    }

    /** The picker answers the screen with these files (compressed copies, as the screens ask for). */
    private static void picked(Activity screen, int requestCode, File... files) throws Exception {
        // Each file becomes a LocalMedia with both path and compress path set to it and marked
        // compressed, so a screen reading either path gets the same file.
        List<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setCompressPath(f.getAbsolutePath());
            m.setCompressed(true);
            m.setMimeType("image/png");
            media.add(m);
        }
        // PictureSelector.putIntentResult packs the list into an Intent the way the picker returns
        // it, and RESULT_OK marks the pick as accepted.
        result(screen, requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** Hands a screen the result of the screen it started for a result. */
    private static void result(Activity screen, int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is protected, so it is looked up on Activity and made accessible.
        // invoke still dispatches to the screen's own override.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(screen, requestCode, resultCode, data);
        // Idling here lets uploads or requests started by the result finish before the caller
        // asserts.
        idle();
    }

    /**
     * Fields alternate name and value: row("albums", "uid", 10005, "images", url) gives
     * {"uid":10005,"images":url}. Number values stay numeric, anything else is stored as its
     * String.valueOf text. An odd-length list throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private void row(String table, Object... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number) {
                r.addProperty((String) fields[i], (Number) fields[i + 1]);
            } else {
                r.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        server.store().insert(table, r);
    }

    /**
     * The server store's record for the user id; tests read fields from it after an action.
     */
    private JsonObject user(int id) {
        return server.store().user(id);
    }

    private static void textMenu(Activity screen) {
        // Clicks the right-hand text in the top bar inside title_layout, which these screens use
        // as their confirm action, then idles so the request it sends completes.
        screen.findViewById(R.id.title_layout).findViewById(R.id.uikit_top_bar_right_text).performClick();
        idle();
    }

    // ---- J084 ---------------------------------------------------------------------------------------------------

    // J084: with no follows the screen recommends users; "follow all" follows them and the list then shows them
    @Test
    public void followListRecommendsAndFollowsAll() {
        loggedIn(MAN);
        AttentionListActivity screen = show(AttentionListActivity.class);
        // MAN has no follows rows yet, so the recommendation panel is visible with four
        // recommended users.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_recommend).getVisibility());
        assertEquals(4, rows(screen.findViewById(R.id.rcv_recommend)));
        // iv_follow follows every recommended user at once. Afterwards MAN has four follows rows,
        // and the panel gives way to a follow list with those four.
        screen.findViewById(R.id.iv_follow).performClick();
        idle();
        assertEquals(4, server.store().where("follows", "uid", MAN).size());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_recommend).getVisibility());
        assertEquals(4, rows(screen.findViewById(R.id.rcv_items)));
    }

    // ---- J088 ---------------------------------------------------------------------------------------------------

    // J088: the profile menu blocks the user; its report entry opens the report screen, which sends the chosen reason
    @Test
    public void profileMenuBlocksAndReports() {
        loggedIn(MAN);
        PersonalCenterActivity profile = start(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra("", String.valueOf(GODDESS)));
        idle();
        profile.findViewById(R.id.menu).performClick();
        // Each menu click shows a new dialog, and getLatestDialog returns the one shown last, so
        // the menu is reached first and then the blacklist confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.into_blacklist).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.uikit_dialog_positive).performClick();
        idle();
        assertEquals(1, server.store().where("blacks", "uid", MAN).size());

        profile.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        // The report entry starts ReportActivity, and the screen is built from that same Intent so
        // the target user id carries over.
        Intent open = nextStarted();
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        ReportActivity report = start(ReportActivity.class, open);
        // Submitting before any reason is picked must send nothing, which the empty reports table
        // confirms.
        report.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(server.store().table("reports").isEmpty());
        RecyclerView reasons = laidOut(report.findViewById(R.id.rv_list));
        assertEquals(4, rows(reasons));
        // Four reasons are offered. The cell at position 1 is picked, and the report must then
        // carry reason_ids "2" together with the target's id, after which the screen finishes.
        reasons.getLayoutManager().findViewByPosition(1).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        idle();
        JsonObject sent = server.store().table("reports").get(0);
        assertEquals(GODDESS, sent.get("to_uid").getAsInt());
        assertEquals("2", sent.get("reason_ids").getAsString());
        assertTrue(report.isFinishing());
    }

    // ---- J095, J096, J097 ---------------------------------------------------------------------------------------

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    // J095: a picked avatar is uploaded (name and size kept), becomes my avatar and the screen reloads it
    @Test
    public void editProfileUploadsPickedAvatar() throws Exception {
        loggedIn(MAN);
        EditMyDataActivity screen = show(EditMyDataActivity.class);
        idle();
        // Request code 1 delivers the picture. picked() idles, so by the next line the upload and
        // the avatar update have both been made.
        picked(screen, 1, picture("face.png"));
        JsonObject upload = server.store().where("uploads", "purpose", "avatar").get(0);
        assertEquals("face.png", upload.get("filename").getAsString());
        // The stored size must equal the file's length on disk, and the new avatar must be exactly
        // the URL the upload returned.
        assertEquals(new File(app.getCacheDir(), "face.png").length(), upload.get("size").getAsLong());
        assertEquals(upload.get("url").getAsString(), user(MAN).get("avatar").getAsString());
    }

    // J096: the album keeps the photos still listed, drops the deleted one and adds the picked ones
    @Test
    public void albumUploadKeepsAddsAndDrops() throws Exception {
        loggedIn(MAN);
        // Two photos already in the album. Deleting the first cell and picking two more must leave
        // three in order: two.png, a.png, b.png.
        row("albums", "uid", MAN, "images", server.baseUrl() + "img/one.png");
        row("albums", "uid", MAN, "images", server.baseUrl() + "img/two.png");
        UploadPhotoAlbumActivity screen = show(UploadPhotoAlbumActivity.class);
        RecyclerView grid = laidOut(screen.findViewById(R.id.recyclerView));
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delete).performClick();
        picked(screen, 188, picture("a.png"), picture("b.png"));
        // application is the submit control. Nothing is saved until it is clicked, so the delete
        // and the picks made before it are sent together.
        screen.findViewById(R.id.application).performClick();
        idle();
        List<String> kept = new ArrayList<>();
        for (JsonObject a : server.store().where("albums", "uid", MAN)) {
            kept.add(a.get("images").getAsString());
        }
        assertEquals(3, kept.size());
        assertTrue(kept.get(0).endsWith("two.png"));
        assertTrue(kept.get(2).endsWith("b.png"));
        assertTrue(screen.isFinishing());
    }

    // J096: when the server refuses the album the grid still opens (the refusal is shown), so photos can be added
    @Test
    public void albumGridOpensWhenAlbumIsRefused() throws Exception {
        loggedIn(MAN);
        // Replaces the album-init GET handler with one that throws a 500 error, so the screen's
        // first load fails with exactly that message.
        server.route("GET", "/v1/user/album-init", ApiServer.Kind.NEW, true, req -> {
            throw new ApiServer.ApiError(500, "Busy, try again");
        });
        UploadPhotoAlbumActivity screen = show(UploadPhotoAlbumActivity.class);
        assertEquals("Busy, try again", ShadowToast.getTextOfLatestToast());
        picked(screen, 188, picture("a.png"));
        assertEquals(2, rows(screen.findViewById(R.id.recyclerView))); // the photo and the "add" cell
    }

    // J097: my tags: at most three can be picked; saving sends them and returns their titles
    @Test
    public void myTagsPickAtMostThreeAndSave() {
        loggedIn(MAN);
        EditMyDataActivity profile = show(EditMyDataActivity.class);
        idle();
        profile.findViewById(R.id.rl_tags).performClick();
        Intent open = nextStarted();
        assertEquals(MyTagsActivity.class.getName(), open.getComponent().getClassName());
        MyTagsActivity screen = start(MyTagsActivity.class, open);
        RecyclerView list = laidOut(screen.findViewById(R.id.recyclerView));
        // Four tags are offered and all four are clicked, yet only three are returned, so the
        // fourth pick is refused.
        assertEquals(4, rows(list));
        for (int i = 0; i < 4; i++) {
            laidOut(list).getLayoutManager().findViewByPosition(i).findViewById(R.id.textView).performClick();
        }
        textMenu(screen);
        assertTrue(screen.isFinishing());
        // The chosen titles come back in the result Intent. Saving also writes the user's settings
        // entry under key "2", which must hold 13 after this pick.
        ArrayList<String> titles = shadowOf(screen).getResultIntent().getStringArrayListExtra("");
        assertEquals(3, titles.size());
        assertEquals("Cheerful", titles.get(0));
        assertEquals(13, user(MAN).getAsJsonObject("settings").get("2").getAsInt());
    }

    // ---- J100 ---------------------------------------------------------------------------------------------------

    // J100: Mili income: the month's records and the settlement; picking another month reloads the records
    @Test
    public void miliIncomeByMonth() {
        loggedIn(GODDESS);
        // Two live-scene income records of 30 and 20 in different months. The settlement shows
        // their total of 50, and the list first holds both records.
        row("rice_logs", "uid", GODDESS, "scene", "live", "title", "Gift from Tom", "amount", 30,
                "create_time", "2026-11-03 10:00:00");
        row("rice_logs", "uid", GODDESS, "scene", "live", "title", "Call with Tom", "amount", 20,
                "create_time", "2026-12-01 09:00:00");
        MiLiIncomeDetailActivity screen = show(MiLiIncomeDetailActivity.class);
        idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the first tab's fragment.
        Fragment live = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals("50", text(live.getView(), R.id.tv_mili_number));
        MiLiIncomeFragment income = null;
        // The income list lives in a child fragment of that tab and is found by its type.
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (f instanceof MiLiIncomeFragment) {
                income = (MiLiIncomeFragment) f;
            }
        }
        RecyclerView list = income.getView().findViewById(R.id.rv_list);
        assertEquals(2, rows(list));
        // Choosing a month is posted as an EventBus event carrying the month and the Live tab
        // type. After idling, the same list must show only that month's single record.
        MILiSelectDateEvent month = new MILiSelectDateEvent();
        month.setSelectDate("202611");
        month.setTabType(MiLiIncomeParam.Live);
        EventBus.getDefault().post(month);
        idle();
        assertEquals(1, rows(list));
        assertTrue(text(laidOut(list).getLayoutManager().findViewByPosition(0), R.id.tv_user_nickname)
                .startsWith("Gift from Tom"));
    }

    // J081 (coupons): the recharge tab lists my recharge orders (unpaid), the spending tab the coins I spent
    @Test
    public void couponRecordsByTab() {
        loggedIn(MAN);
        // One unpaid recharge order, plus two coin_logs: a spend of -10 and a reward of +5. The
        // recharge tab lists the order, and the spending tab lists only the -10 entry.
        row("orders", "uid", MAN, "scene", 1, "product_id", "r1", "amount", "6", "status", "unpaid");
        row("coin_logs", "uid", MAN, "title", "Gift to Lily", "amount", -10, "create_time", "2026-12-01 10:00:00");
        row("coin_logs", "uid", MAN, "title", "Sign-in reward", "amount", 5, "create_time", "2026-12-02 10:00:00");
        RecyclerView recharges = laidOut(show(CouponActivity.class).findViewById(R.id.rv_list));
        assertEquals(1, rows(recharges));
        assertTrue(text(recharges.getLayoutManager().findViewByPosition(0), R.id.tv_user_nickname).contains("unpaid"));
        // A second instance, started with an int extra of 2, opens on the spending tab.
        CouponActivity spending = start(CouponActivity.class, new Intent(app, CouponActivity.class).putExtra("", 2));
        RecyclerView spent = laidOut(spending.findViewById(R.id.rv_list));
        assertEquals(1, rows(spent));
        assertEquals("-10", text(spent.getLayoutManager().findViewByPosition(0), R.id.tv_user_state));
    }

    // ---- J104 ---------------------------------------------------------------------------------------------------

    // J104: an anchor's "my calls" lists the calls made and received; a man's entry opens the missed calls
    @Test
    public void myFriendsCallLists() {
        // loggedIn returns the saved UserInfo. Marking it as a goddess and saving it again makes
        // the hub show the anchor-only entry rl_my_trick.
        UserInfo me = loggedIn(GODDESS);
        me.setGoddess(true);
        UserManager.getInstance(app).saveUserInfo(me);
        // Three calls involve GODDESS: two she received and one she made. The fourth is between
        // MAN and 10003 and must be excluded. Of her received calls, only the one from 10002 was
        // unanswered, so it is the single missed-call row.
        row("calls", "uid", MAN, "to_uid", GODDESS, "answered", 1, "create_time", "2026-12-01 10:00:00");
        row("calls", "uid", 10002, "to_uid", GODDESS, "answered", 0, "create_time", "2026-12-02 10:00:00");
        row("calls", "uid", GODDESS, "to_uid", 10003, "answered", 1, "create_time", "2026-12-03 10:00:00");
        row("calls", "uid", MAN, "to_uid", 10003, "answered", 0, "create_time", "2026-12-04 10:00:00");
        MyFriendsActivity hub = show(MyFriendsActivity.class);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_my_trick).getVisibility());
        hub.findViewById(R.id.rl_my_call).performClick();
        assertEquals(MyCallActivity.class.getName(), nextStartedClass());
        // The call screens are opened directly with show() rather than from the started Intent.
        RecyclerView calls = laidOut(show(MyCallActivity.class).findViewById(R.id.rv_list));
        assertEquals(3, rows(calls));
        assertEquals("Zoe", text(calls.getLayoutManager().findViewByPosition(0), R.id.tv_user_nickname));
        RecyclerView missed = laidOut(show(CallListsRecordActivity.class).findViewById(R.id.rv_list));
        assertEquals(1, rows(missed));
        assertEquals("Mia", text(missed.getLayoutManager().findViewByPosition(0), R.id.tv_user_nickname));
    }

    // ---- J106, J107 ---------------------------------------------------------------------------------------------

    // J106: a text step is published, the script is saved with it; the price screen offers the server's prices
    @Test
    public void composeChatScriptWithTextStep() throws Exception {
        loggedIn(GODDESS);
        AddTrickActivity trick = show(AddTrickActivity.class);
        trick.findViewById(R.id.tv_btn_add_text).performClick();
        assertEquals(AddTextActivity.class.getName(), nextStartedClass());
        AddTextActivity addText = show(AddTextActivity.class);
        ((TextView) addText.findViewById(R.id.et_text)).setText("Hi, nice to meet you");
        textMenu(addText);
        // The text screen answers with result code 200 and a ResourceInfo of content type 1.
        // result() then hands that to the script screen under request code 11, as if the text
        // screen had returned.
        assertEquals(200, shadowOf(addText).getResultCode());
        Intent step = shadowOf(addText).getResultIntent();
        assertEquals(1, ((ResourceInfo) step.getSerializableExtra("")).getContent_type());
        result(trick, 11, 200, step);
        ((TextView) trick.findViewById(R.id.et_title)).setText("Greeting");
        textMenu(trick);
        assertTrue(trick.isFinishing());
        // One script row is saved, with the typed title and one record id: the text step published
        // above.
        JsonObject script = server.store().where("chat_scripts", "uid", GODDESS).get(0);
        assertEquals("Greeting", script.get("title").getAsString());
        assertEquals(1, script.getAsJsonArray("record_ids").size());

        SelectPriceActivity price = show(SelectPriceActivity.class);
        // The price screen is opened on its own, and its five price rows come from the server.
        assertEquals(5, rows(price.findViewById(R.id.rcv_price_list)));
    }

    // J106: editing a script whose details cannot be loaded (no network) tells the user
    @Test
    public void editScriptTellsWhenItCannotLoad() {
        loggedIn(GODDESS);
        // With the server stopped, the script-details request fails at the network level, so the
        // toast is the app's network-error string rather than a server message.
        server.stop();
        start(AddTrickActivity.class, new Intent(app, AddTrickActivity.class).putExtra("", 7));
        assertEquals(app.getString(R.string.net_network_error), ShadowToast.getTextOfLatestToast());
    }

    // J106: the video step opens from the script screen; a picked video is published as a video step
    @Test
    public void composeChatScriptWithVideoStep() throws Exception {
        loggedIn(GODDESS);
        // The video button starts AddMediaActivity, and nextStarted() supplies that Intent so the
        // screen is built with its extras.
        show(AddTrickActivity.class).findViewById(R.id.tv_btn_add_video).performClick();
        AddMediaActivity media = start(AddMediaActivity.class, nextStarted());
        picked(media, 12, picture("step.mp4"));
        textMenu(media);
        // The published step must report content type 4, where the text step above reported 1.
        assertEquals(4, ((ResourceInfo) shadowOf(media).getResultIntent().getSerializableExtra("")).getContent_type());
    }

    /** A goddess's voice step screen after holding the record button for 3 s. */
    private AddVoiceActivity recordedClip() {
        // Shared setup for both voice tests; each call logs in and opens a new screen.
        loggedIn(GODDESS);
        AddVoiceActivity screen = show(AddVoiceActivity.class);
        View record = screen.findViewById(R.id.iv_center_status);
        // The record button is driven through its touch listener, not clicks. ACTION_DOWN starts
        // recording, the main looper then runs 3600 ms of scheduled time, and ACTION_UP stops it,
        // so the clip lasts over 3 s.
        shadowOf(record).getOnTouchListener().onTouch(record, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        shadowOf(record).getOnTouchListener().onTouch(record, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        return screen;
    }

    // J107: hold to record (the level meter runs), release after 3 s, save: the clip is uploaded as a voice step
    @Test
    public void recordAndSaveVoiceClip() throws Exception {
        AddVoiceActivity screen = recordedClip();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_btn_again).getVisibility());
        // recorder is a private field, read by reflection; its getFilePath gives the file the clip
        // was written to.
        Field recorder = AddVoiceActivity.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String path = ((com.seltera.userinfo.business.child.friend.LevelInfo) recorder.get(screen)).getFilePath();
        assertNotNull(path);
        try (FileOutputStream out = new FileOutputStream(path)) { // the recorder stand-in writes no sound
            // Exactly 64 bytes are written, so the upload's stored size can be checked exactly
            // below.
            out.write(new byte[64]);
        }
        screen.findViewById(R.id.tv_btn_save).performClick();
        idle();
        assertTrue(screen.isFinishing());
        JsonObject clip = server.store().where("chat_resources", "uid", GODDESS).get(0);
        // The saved chat resource has content type 3, and its upload is filed under purpose
        // anchor-chat with the 64-byte size.
        assertEquals(3, clip.get("content_type").getAsInt());
        assertEquals(64, server.store().where("uploads", "purpose", "anchor-chat").get(0).get("size").getAsInt());
    }

    // J107: playing back a clip the player cannot open (the recorder stand-in writes no sound) does not crash
    @Test
    public void playbackOfUnopenableClipKeepsScreen() {
        AddVoiceActivity screen = recordedClip();
        // iv_btn_again is only visible after a recording. Clicking it must not finish the screen
        // or throw.
        screen.findViewById(R.id.iv_btn_again).performClick();
        idle();
        assertFalse(screen.isFinishing());
    }

    // ---- J114 ---------------------------------------------------------------------------------------------------

    // J114: QQ sign-in never succeeds here and binds nothing; a WeChat sign-in code binds WeChat to my account
    @Test
    public void accountSafetyBindsWeChatNotQq() {
        loggedIn(MAN);
        AccountSafeActivity screen = show(AccountSafeActivity.class);
        // After the QQ bind click and an event with no code, neither openid is stored and the
        // screen stays open.
        screen.findViewById(R.id.qq_number_bind).performClick();
        EventBus.getDefault().post(new WeChatBindEvent(""));
        idle();
        assertFalse(user(MAN).has("qq_openid"));
        assertFalse(user(MAN).has("wx_openid"));
        assertFalse(screen.isFinishing());
        // A WeChatBindEvent with a code makes the screen bind WeChat. The server stores the openid
        // as "wx-" plus the code, and the screen then finishes.
        EventBus.getDefault().post(new WeChatBindEvent("c0de"));
        idle();
        assertEquals("wx-c0de", user(MAN).get("wx_openid").getAsString());
        assertTrue(screen.isFinishing());
    }

    // ---- J120, J121, J122, J123, J124 ---------------------------------------------------------------------------

    private void allItemsPassed(int id) {
        // Writes the status fields into the user's store record so the next screen load sees real
        // name, join type and call image at 1 and both goddess auth statuses at 0.
        JsonObject u = user(id);
        u.addProperty("realname_status", 1);
        u.addProperty("join_status", 1);
        u.addProperty("call_image_status", 1);
        u.addProperty("goddess_auth_video_status", 0);
        u.addProperty("goddess_auth_image_status", 0);
    }

    // J120: the centre offers the real-name step while it is missing; with every item passed, submit goes to review
    @Test
    public void verificationCentreSubmitsForReview() {
        loggedIn(MAN);
        AuthenticationActivity screen = show(AuthenticationActivity.class);
        // Submitting while items are still missing must not create goddess_status.
        screen.findViewById(R.id.tv_commit).performClick();
        idle();
        assertFalse(user(MAN).has("goddess_status"));
        screen.findViewById(R.id.ll_base_auth).performClick();
        assertEquals(BaseSettingIDActivity.class.getName(), nextStartedClass());

        // Only a newly shown screen reads the updated statuses, so a second instance is opened.
        allItemsPassed(MAN);
        AuthenticationActivity again = show(AuthenticationActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_base_ok).getVisibility());
        again.findViewById(R.id.tv_commit).performClick();
        idle();
        // After submit, goddess_status is 1 and the latest dialog is an AuthResultDialog.
        assertEquals(1, user(MAN).get("goddess_status").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthResultDialog);
    }

    // J121: live-anchor verification submits once real name and type are passed
    @Test
    public void liveVerificationSubmits() {
        loggedIn(MAN);
        AuthLiveActivity screen = show(AuthLiveActivity.class);
        // As in the centre test, a submit before the items pass sets nothing, and a new screen is
        // opened after allItemsPassed.
        screen.findViewById(R.id.tv_commit).performClick();
        idle();
        assertFalse(user(MAN).has("live_goddess_status"));
        allItemsPassed(MAN);
        AuthLiveActivity again = show(AuthLiveActivity.class);
        again.findViewById(R.id.tv_commit).performClick();
        idle();
        assertEquals(1, user(MAN).get("live_goddess_status").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthResultDialog);
    }

    // J122: a wrong ID number leads to the manual form; a right one opens the face check
    @Test
    public void realNameFaceCheck() {
        loggedIn(MAN);
        BaseSettingIDActivity screen = show(BaseSettingIDActivity.class);
        ((TextView) screen.findViewById(R.id.name)).setText("Tom Lee");
        ((TextView) screen.findViewById(R.id.card)).setText("12345");
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        assertEquals(SettingIDActivity.class.getName(), nextStartedClass());
        ((TextView) screen.findViewById(R.id.card)).setText("11010519491231002X");
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("11010519491231002X", user(MAN).get("realname_ident").getAsString());
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    // J122: the manual form uploads three ID photos and sends them with name and number: the real name is passed
    @Test
    public void realNameByIdPhotos() throws Exception {
        loggedIn(MAN);
        SettingIDActivity screen = show(SettingIDActivity.class);
        ((TextView) screen.findViewById(R.id.name)).setText("Tom Lee");
        ((TextView) screen.findViewById(R.id.card)).setText("11010519491231002X");
        // Request codes 11, 12 and 13 deliver the three photos. With only the first two, submit
        // must leave realname_status unset.
        picked(screen, 11, picture("back.png"));
        picked(screen, 12, picture("front.png"));
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        assertFalse(user(MAN).has("realname_status"));
        picked(screen, 13, picture("hand.png"));
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        // With all three photos, realname_status becomes 1, and the stored front photo is the file
        // picked under code 12.
        assertEquals(1, user(MAN).get("realname_status").getAsInt());
        assertTrue(user(MAN).get("realname_front_ident_photo").getAsString().endsWith("front.png"));
        assertTrue(screen.isFinishing());
    }

    // J123: the cover photo for calls is uploaded and passed
    @Test
    public void coverPhotoUpload() throws Exception {
        loggedIn(MAN);
        AuthUpdateActivity screen = show(AuthUpdateActivity.class);
        // Submit before any pick must upload nothing.
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        assertTrue(server.store().table("uploads").isEmpty());
        picked(screen, 1, picture("cover.png"));
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        // After the pick and submit, call_image_status is 1 and call_images points at the uploaded
        // file.
        assertEquals(1, user(MAN).get("call_image_status").getAsInt());
        assertTrue(user(MAN).get("call_images").getAsString().endsWith("cover.png"));
        assertTrue(screen.isFinishing());
    }

    // J124: guild verification: an unknown guild id is refused, a known one sets the type
    @Test
    public void guildVerification() throws Exception {
        loggedIn(MAN);
        AuthTypeActivity screen = show(AuthTypeActivity.class);
        // The guild entry starts AuthTypeUnionActivity. Its answer is handed back with result()
        // under request code 1.
        screen.findViewById(R.id.ll_union).performClick();
        assertEquals(AuthTypeUnionActivity.class.getName(), nextStartedClass());
        // 9999 is refused, so join_status stays unset. 8001 is accepted: it sets join_status to 2,
        // stores union_id and shows the result dialog.
        result(screen, 1, Activity.RESULT_OK, new Intent().putExtra("", "9999"));
        assertFalse(user(MAN).has("join_status"));
        result(screen, 1, Activity.RESULT_OK, new Intent().putExtra("", "8001"));
        assertEquals(2, user(MAN).get("join_status").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthResultDialog);
        assertEquals("8001", user(MAN).get("union_id").getAsString());
    }
}
