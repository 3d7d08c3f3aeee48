/*
 * Robolectric tests of the donor list shown after a broadcast, the saved thank-you texts and quick
 * sending, checked against the ApiServer's store. The first test logs in as MIA with goddess flags
 * and opens ThankUserListActivity with donors built by donor. It follows and unfollows, checks the
 * refusals on the account's own row, writes a text through ThankArticleListActivity and
 * AddThankArticleActivity, and sends it. The second seeds ThankArticleCache directly and deletes
 * an entry; the third takes its donors from the closeLive answer.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.UserDonateBean;
import com.zenrivio.agora.business.live.liveroom.thankuser.AddThankArticleActivity;
import com.zenrivio.agora.business.live.liveroom.thankuser.ThankArticleListActivity;
import com.zenrivio.agora.business.live.liveroom.thankuser.ThankUserListActivity;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * J172: the donors after a broadcast, following them, saved thank-you texts and sending the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraThankYouTest extends AgoraTestBase {

    /**
     * Parses the donor from JSON with Gson, as a server answer would be read; anchor_gold is 30
     * for every donor. donor(LILY, 1) and donor(MIA, 0) give rows 0 and 1, so with MIA logged in
     * row 1 is the account's own.
     */
    private static UserDonateBean donor(int uid, int isUser) {
        return new Gson().fromJson("{\"uid\":\"" + uid + "\",\"nickname\":\"U" + uid + "\",\"is_user\":" + isUser
                + ",\"yunxin_accid\":\"im" + uid + "\",\"anchor_gold\":30}", UserDonateBean.class);
    }

    @Test
    public void donorsAreFollowedAndThankedWithTheSavedText() {
        login(MIA, true);
        Intent open = new Intent(app, ThankUserListActivity.class)
                .putExtra("userList", new ArrayList<>(Arrays.asList(donor(LILY, 1), donor(MIA, 0))));
        ThankUserListActivity donors = show(ThankUserListActivity.class, open);
        RecyclerView list = donors.findViewById(R.id.rl_user_list);
        // The fixed anchor_gold of 30 from donor shows as the row's text.
        assertEquals("30", text(row(list, 0).findViewById(R.id.tv_anchor_gold)));

        // Row 1 is MIA's own entry, so the follow tap only shows the refusal toast and writes no
        // follows record.
        click(row(list, 1).findViewById(R.id.tv_follow));
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.tv_follow));
        // Following LILY stores one follows record with uid MIA; the next tap on the same button
        // removes it, so the button toggles.
        assertEquals(1, server.store().where("follows", "uid", MIA).size());
        assertEquals("已关注", text(row(list, 0).findViewById(R.id.tv_follow)));
        click(row(list, 0).findViewById(R.id.tv_follow));
        assertTrue(server.store().where("follows", "uid", MIA).isEmpty());

        // no saved text yet
        click(donors.findViewById(R.id.tv_quick_send_message));
        // The cache has no text yet, so quick send shows the failure toast instead of posting.
        assertEquals("发送感谢失败，暂无感谢内容", ShadowToast.getTextOfLatestToast());

        // the texts screen: write one on the add screen, it comes back into the list and is kept on leaving
        click(donors.findViewById(R.id.uikit_top_bar_right_text));
        // Robolectric records started activities without launching them, so the texts screen's
        // intent is read from the shadow and the screen is built by hand; it is not added to
        // controllers because the test destroys it itself.
        Intent texts = shadowOf(donors).getNextStartedActivity();
        ActivityController<ThankArticleListActivity> textsScreen = Robolectric.buildActivity(ThankArticleListActivity.class, texts).setup();
        ThankArticleListActivity articles = textsScreen.get();
        click(articles.findViewById(R.id.tv_add_article_button));
        // The add screen is started for a result, which Robolectric does not deliver, so the
        // editor's result code and intent are handed back through receiveResult.
        Intent add = shadowOf(articles).getNextStartedActivityForResult().intent;
        AddThankArticleActivity editor = show(AddThankArticleActivity.class, add);
        ((EditText) editor.findViewById(R.id.et_input_article)).setText("  Thank you all!  ");
        click(editor.findViewById(R.id.tv_save_article));
        shadowOf(articles).receiveResult(add, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        RecyclerView saved = articles.findViewById(R.id.rv_article_list);
        // The spaces around the typed input do not appear in the listed text.
        assertEquals("Thank you all!", text(row(saved, 0).findViewById(R.id.tv_thank_content)));
        // The texts screen is left before the second quick send, which then posts the saved text
        // to the thanks table under MIA.
        textsScreen.pause().stop().destroy();

        click(donors.findViewById(R.id.tv_quick_send_message));
        assertEquals("Thanks sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Thank you all!", server.store().where("thanks", "uid", MIA).get(0).get("msg").getAsString());

        // chatting: a viewer opens the chat, another goddess is refused
        click(row(list, 1).findViewById(R.id.tv_chat_message));
        assertEquals("不能私聊自己", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.tv_chat_message));
        Intent chat = shadowOf(donors).getNextStartedActivity();
        assertTrue(chat != null);
    }

    // deleting a text above the chosen one keeps the same text chosen for quick send
    @Test
    public void deletingATextAboveTheChosenOneKeepsItChosen() {
        login(MIA, true);
        // Stores two texts as a JSON array and marks index 1, "Second", as the quick-send default.
        ThankArticleCache.setQuickMessageList(app, "[\"First\",\"Second\"]");
        ThankArticleCache.setQuickMessageDefault(app, 1);
        ActivityController<ThankArticleListActivity> textsScreen = Robolectric.buildActivity(ThankArticleListActivity.class,
                new Intent(app, ThankArticleListActivity.class)).setup();
        RecyclerView saved = textsScreen.get().findViewById(R.id.rv_article_list);
        // The delete asks for confirmation; the positive button of the latest dialog confirms it.
        click(row(saved, 0).findViewById(R.id.tv_delete_button));
        click(ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive));
        textsScreen.pause().stop().destroy();

        // Removing index 0 moves "Second" from index 1 to 0, and the default index moves with it
        // from 1 to 0 instead of pointing past the single remaining entry.
        assertEquals(Arrays.asList("Second"), ThankArticleCache.getQuickMessageList(app));
        assertEquals(0, ThankArticleCache.getQuickMessageDefault(app));
    }

    // the donors as the broadcast's close answers them (the summary hands them on): Tom, a viewer Lily follows
    @Test
    public void aDonorOfTheClosedBroadcastIsFollowedAndCanBeChattedWith() {
        // Seeds a 30-coin gift from 10005 to LILY and a follow from LILY to 10005, so the close
        // answer lists 10005 as a donor LILY already follows.
        server.store().insert("gift_records", new Gson().fromJson("{\"uid\":10005,\"to_uid\":" + LILY + ",\"coin\":30}", JsonObject.class));
        server.store().insert("follows", new Gson().fromJson("{\"uid\":" + LILY + ",\"to_uid\":10005}", JsonObject.class));
        // blockingFirst returns at once because io work runs on the trampoline; the answer's donor
        // list is passed on unchanged as the userList extra.
        CloseRoomInfo closed = LiveRoomApi.closeLive("501", 1).blockingFirst().getData();
        ThankUserListActivity donors = show(ThankUserListActivity.class,
                new Intent(app, ThankUserListActivity.class).putExtra("userList", (Serializable) closed.getUser_donate().getList()));
        View tom = row(donors.findViewById(R.id.rl_user_list), 0);
        assertEquals("已关注", text(tom.findViewById(R.id.tv_follow)));
        click(tom.findViewById(R.id.tv_chat_message));
        // The chat intent carries the donor's yunxin_accid, im10005, as user_im_id.
        assertEquals("im10005", shadowOf(donors).getNextStartedActivity().getStringExtra("user_im_id"));
    }
}
