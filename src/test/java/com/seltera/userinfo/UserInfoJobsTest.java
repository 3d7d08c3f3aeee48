/*
 * Drives user-module screens under Robolectric as the logged-in user 10005 and checks the results
 * against the server store inherited from LoginTestBase. Helpers insert backpack or call_comments
 * rows before a screen opens, so the screen's first load sees them. Screens are opened with
 * show(), or with buildActivity().setup() when they need extras in the starting Intent. Clicks are
 * followed by idle() so posted work finishes before the test reads views or store tables. row()
 * forces a layout pass so a list cell at a position exists to read.
 */
package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.LoginTestBase;
import com.google.gson.JsonObject;
import com.seltera.userinfo.api.UserInfoApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltera.userinfo.bean.EmptyBean;
import com.seltera.userinfo.business.authentication.AuthUpdateActivity;
import com.seltera.userinfo.business.chat.ChatWithCustomerActivity;
import com.seltera.userinfo.business.child.mygiftlist.MyGiftListActivity;
import com.seltera.userinfo.business.input.InputWXOrQQActivity;
import com.seltera.userinfo.business.personal.commit.CommitListActivity;
import com.seltera.userinfo.business.phonebind.PhoneBindingActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the user module that are in the build, through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobsTest extends LoginTestBase {

    /**
     * User id every test logs in as; backpack() writes it as the owner uid of each seeded row.
     */
    private static final int ME = 10005;

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so an exact
     * 1080x1920 pass comes first. findViewByPosition returns null for a position that did not fit
     * into that height.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if the row has no view with it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stores one backpack row owned by ME. Calls with the same giftId add separate rows, and the
     * gift screen is expected to sum them into one cell.
     */
    private void backpack(int giftId, int num) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", ME);
        item.addProperty("gift_id", giftId);
        item.addProperty("num", num);
        server.store().insert("backpack", item);
    }

    /**
     * Adds one call_comments row; each row counts once toward the tally of that title for toUid.
     */
    private void callComment(int toUid, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("to_uid", toUid);
        c.addProperty("title", title);
        server.store().insert("call_comments", c);
    }

    // J101: my received gifts, one cell per gift with its count
    @Test
    public void myGiftsListsReceivedGiftsWithCounts() {
        loggedIn(ME);
        // Gift 1 is stored twice (2 and 1) and gift 2 once, so the list must merge them into two
        // cells, with gift 1 counting 2 + 1 = 3.
        backpack(1, 2);
        backpack(2, 1);
        backpack(1, 1);
        MyGiftListActivity activity = show(MyGiftListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_user_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Rose", text(first, R.id.gift_name));
        assertEquals("3", text(first, R.id.tv_gift_num));
        // loading_init is hidden once data has arrived, unlike the empty case below, where it
        // stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_init).getVisibility());
    }

    // J101: nothing received shows the empty state
    @Test
    public void myGiftsEmptyShowsEmptyState() {
        loggedIn(ME);
        MyGiftListActivity activity = show(MyGiftListActivity.class);
        // With no backpack rows the adapter is never set, so getAdapter() stays null and
        // loading_init remains visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_init).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_user_list)).getAdapter());
    }

    // J094: a user's received comment tags, most given first
    @Test
    public void commentTagsOfAUserMostGivenFirst() {
        loggedIn(ME);
        // User 10001 gets three tags with two distinct titles, Funny twice. The 10002 row checks
        // that the list keeps only the requested user's tags.
        callComment(10001, "Sweet");
        callComment(10001, "Funny");
        callComment(10001, "Funny");
        callComment(10002, "Other");
        Intent intent = new Intent(app, CommitListActivity.class).putExtra(CommitListActivity.EXTRA_USER_ID, "10001");
        // buildActivity().setup() is used instead of show() because the screen reads the user id
        // from its starting Intent.
        CommitListActivity activity = Robolectric.buildActivity(CommitListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_user_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Funny", text(first, R.id.tv_title));
        assertEquals("2", text(first, R.id.tv_num));
    }

    // J123: a call video over the size limit is refused when picked, and submit does not upload it
    @Test
    public void oversizedCallVideoNotUploaded() throws Exception {
        loggedIn(ME);
        File video = new File(app.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // setLength grows the file to 51 MiB (51 × 1024 × 1024 = 53,477,376 bytes) without
            // writing any content.
            file.setLength(51L * 1024 * 1024);
        }
        Intent intent = new Intent(app, AuthUpdateActivity.class).putExtra("", 2);
        AuthUpdateActivity screen = Robolectric.buildActivity(AuthUpdateActivity.class, intent).setup().get();
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia());
        picked.get(0).setPath(video.getAbsolutePath());
        // onActivityResult is protected, so reflection with setAccessible delivers the picker's
        // answer as if the picker had returned, under request code 2.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, 2, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        screen.findViewById(R.id.iv_submit).performClick();
        idle();
        // An empty uploads table shows that the picked file never reached the upload endpoint,
        // even after submit.
        assertTrue(server.store().table("uploads").isEmpty());
    }

    // J115: bind a phone: the SMS code from bind-sms binds the number to my account
    @Test
    public void bindPhoneWithSmsCode() {
        loggedIn(ME);
        String phone = "13712345678";
        // Calls the API layer directly rather than through a screen; blockingFirst waits for the
        // first emission, so each response is checked in sequence.
        BaseNewRespBean<EmptyBean> sent = UserInfoApi.bindSms(phone).blockingFirst();
        assertEquals(200, sent.getCode());
        // A code other than the issued one must be refused with some non-200 code before the right
        // code is tried.
        BaseNewRespBean<EmptyBean> wrong = UserInfoApi.bindMobile(phone, "000000x").blockingFirst();
        assertTrue(wrong.getCode() != 200);
        // lastSmsCode returns the code the server issued for this number in the bindSms call
        // above, so bindSms has to run first.
        BaseNewRespBean<EmptyBean> bound = UserInfoApi.bindMobile(phone, server.lastSmsCode(phone)).blockingFirst();
        assertEquals(200, bound.getCode());
        assertEquals(phone, server.store().user(ME).get("mobile").getAsString());
    }

    // J115: the screen checks the number with a pattern whose text is hidden (""), so it refuses the request
    @Test
    public void bindPhoneScreenRefusesNumberItCannotCheck() {
        loggedIn(ME);
        PhoneBindingActivity activity = show(PhoneBindingActivity.class);
        ((TextView) activity.findViewById(R.id.moblie_num)).setText("13712345678");
        activity.findViewById(R.id.get_sms).performClick();
        idle();
        // A null last code means the SMS request never reached the server.
        assertNull(server.lastSmsCode("13712345678"));
        assertTrue(!activity.isFinishing());
    }

    // J113: the WeChat id I enter is saved as my setting
    @Test
    public void inputWeChatIdSavesSetting() {
        loggedIn(ME);
        InputWXOrQQActivity activity = show(InputWXOrQQActivity.class);
        ((TextView) activity.findViewById(R.id.et_number)).setText("wx_tom");
        activity.findViewById(R.id.btn_submit).performClick();
        // Only checks that the id appears somewhere in the user's stored JSON, not which field
        // holds it.
        assertTrue(server.store().user(ME).toString().contains("wx_tom"));
        assertTrue(activity.isFinishing());
    }

    // J103: customer service: its route is hidden, so the router's not-found page opens
    @Test
    public void customerServiceOpensRoute() {
        loggedIn(ME);
        ChatWithCustomerActivity activity = show(ChatWithCustomerActivity.class);
        // idle() comes before nextStartedClass() so the work the click posted has run before the
        // started screen is read.
        activity.findViewById(R.id.ll_chat_services).performClick();
        idle();
        assertTrue(nextStartedClass().endsWith("PageNotFoundActivity"));
    }
}
