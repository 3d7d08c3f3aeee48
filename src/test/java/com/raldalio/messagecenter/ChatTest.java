/*
 * Drives a one-to-one chat screen under Robolectric and checks what the user sees and what reaches
 * the server. openChat stores the peer's IM profile and launches the chat activity for that
 * account into the shared field chat. The helpers then lay out the window, tap entries of the
 * actions bar, type and send text, answer the content picker with a small file, and step the main
 * looper until an attachment transfer stops. Each test then reads the adapter's messages, the
 * drawn rows, the latest dialog, the router's recorded routes (routed) or the server store. The
 * helpers call idle after clicks so that queued main-looper work runs before the assertions.
 */
package com.raldalio.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.antispam.AntiSpamManager;
import com.netease.nimlib.antispam.SpamFilter;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.raldalio.messagecenter.business.message.view.MsgCenterFragment;
import com.raldalio.messagecenter.common.ShowBalanceOutPop;
import com.raldalio.messagecenter.session.attachment.AuthenAttachment;
import com.raldalio.messagecenter.session.attachment.StickerAttachment;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderVideo;
import com.raldalio.messagecenter.session.widget.MiZuVipDialogPop;
import com.raldalio.messagecenter.session.widget.WheelView;
import com.raldalio.messagecenter.util.IMMessageUtil;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** J063–J073, J077: a one-to-one chat: sending text, stickers, pictures, videos and gifts, the chat's cards. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends MessageCenterTestBase {

    /**
     * The peer's IM account; openChat gives it the extension user_id 10001, the same server user
     * that the gift and login tests use.
     */
    private static final String LILY = "im10001";

    /**
     * Holds whichever chat activity was launched last; openChat and several tests reassign it, and
     * messages, last, row, content and clickAction all read it, so a test that relaunches for
     * another account must assign it first.
     */
    private P2PMessageActivity chat;

    private P2PMessageActivity openChat() {
        // The profile is stored before the launch so that the activity can read the peer's name
        // and extension as soon as it opens; calling openChat a second time opens a new activity,
        // which the failed-picture test uses to see the message sent in the first.
        MessageDelivery.putUserInfo(LILY, "Lily", "", "{\"user_id\":10001}");
        Intent intent = new Intent(app, P2PMessageActivity.class).putExtra(MessageFragment.EXTRA_ACCOUNT, LILY);
        chat = launch(P2PMessageActivity.class, intent);
        return chat;
    }

    /**
     * Measures and lays out at an exact 720 by 1280; RecyclerView binds view holders only during a
     * layout pass, so without it findViewHolderForAdapterPosition returns null and the row helpers
     * throw a NullPointerException.
     */
    private static void layOut(View root) {
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private MsgAdapter messages() {
        return chat.getMessageFragment().getAdapter();
    }

    private IMMessage last() {
        // Reads the item at count minus one, so on an empty chat the get fails; callers use it
        // only once at least one message exists.
        return messages().getData().get(messages().getItemCount() - 1);
    }

    /** the content view of the message row at index */
    private View content(int index) {
        layOut(chat.getWindow().getDecorView());
        RecyclerView list = chat.findViewById(com.netease.nim.uikit.R.id.messageListView);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(index).itemView;
        // Card rows carry a tip_text view and that view is returned; any other row is returned
        // whole, so callers must not assume a TextView.
        return row.findViewById(com.raldalio.messagecenter.R.id.tip_text) != null
                ? row.findViewById(com.raldalio.messagecenter.R.id.tip_text) : row;
    }

    private View row(int index) {
        // Lays out again on each call because earlier clicks or deliveries may have changed the
        // list; index 0 is the first message in the adapter's data.
        layOut(chat.getWindow().getDecorView());
        RecyclerView list = chat.findViewById(com.netease.nim.uikit.R.id.messageListView);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private void clickAction(int index) {
        LinearLayout actions = chat.findViewById(com.netease.nim.uikit.R.id.actionsLayout);
        // The index counts children of the actions bar in layout order: in these tests 0 opens the
        // picture price dialog, 1 the video one, 2 the gift dialog, and 3 and 6 are call buttons.
        actions.getChildAt(index).performClick();
        idle();
    }

    private void send(String text) {
        ((EditText) chat.findViewById(com.netease.nim.uikit.R.id.editTextMessage)).setText(text);
        // The text goes through the real edit box and send button, so the chat's own checks run; a
        // refused text stays in the box, as the anti-spam test asserts.
        chat.findViewById(com.netease.nim.uikit.R.id.buttonSendMessage).performClick();
        idle();
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three arbitrary bytes: the file only needs to exist for the picker answer and the
            // message builder, and the same helper makes the video files.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** the picker the chat started answers with this file */
    private void pick(File file) {
        // Takes the most recent activity started for a result; asserting ACTION_GET_CONTENT makes
        // the test fail here if the click did not open a content picker.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers as the picker would, with RESULT_OK and a file URI, and idle then runs whatever
        // the result handler posted.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** runs the main looper a task at a time until it is idle and the last message's transfer (on the SDK's threads) ended */
    private void transferEnds() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 500 rounds of 10 ms, about five seconds; the loop stops early once the looper
        // has nothing queued and the last message is no longer transferring, and after the bound
        // it just ends and the assertions see the state reached.
        for (int i = 0; i < 500 && !(main.isIdle() && last().getAttachStatus() != AttachStatusEnum.transferring); i++) {
            // The sleep lets the SDK's worker threads progress and post back; runOneTask then runs
            // a single posted task per round.
            Thread.sleep(10);
            main.runOneTask();
        }
    }

    private void beGoddess() {
        // The flag is saved through UserManager so code that later reads the stored user sees a
        // goddess account; tests call this before opening the chat.
        UserInfo me = UserManager.getInstance(app).getUserInfo();
        me.setGoddess(true);
        UserManager.getInstance(app).saveUserInfo(me);
    }

    /** a card (custom message) from Lily, as the IM delivers it */
    private static void cardFromLily(int type, String data) {
        ChatMessage card = (ChatMessage) MessageBuilder.createCustomMessage(LILY, SessionTypeEnum.P2P, null);
        // The raw attachment JSON wraps the data, e.g. type 4 with {"msg":"Verify your
        // photos","type":1} becomes {"type":4,"data":{"msg":"Verify your photos","type":1}}, which
        // deliverMessage then hands in as if received from the peer.
        card.setAttachString("{\"type\":" + type + ",\"data\":" + data + "}");
        MessageDelivery.deliverMessage(LILY, card);
        idle();
    }

    /**
     * One chat receives four attempts: a plain text, a text with a blocked word, a quick greeting
     * and a sticker; only three become messages.
     */
    @Test
    public void textsQuickGreetingsAndStickersAreSentAndBlockedWordsAreNot() throws Exception {
        openChat();
        send("Hi Lily");
        assertEquals("Hi Lily", last().getContent());
        // Exactly one item shows that sending adds the message once and nothing else appears in a
        // fresh chat.
        assertEquals(1, messages().getItemCount());

        // J063: a word of the local anti-spam rules (block mode) keeps the text from being sent or shown
        Field filters = AntiSpamManager.class.getDeclaredField("filters");
        // The SDK's rule list is a static field read by reflection; the added filter has mode 2
        // and one rule whose regex sp[a4]m+ matches "spam" in the next text.
        filters.setAccessible(true);
        List<SpamFilter> rules = (List<SpamFilter>) filters.get(null);
        Constructor<?> item = Class.forName("com.netease.nimlib.antispam.RuleConfig$RuleItem")
                .getDeclaredConstructor(JSONObject.class, int.class, int.class, String.class);
        item.setAccessible(true);
        // the rule file's keys are hidden (""): a word holds its pattern under ""
        rules.add(new SpamFilter(2, (List) Collections.singletonList(item.newInstance(new JSONObject().put("", "sp[a4]m+"), 2, 2, ""))));
        // The finally clears the static list, so the rule cannot reach the later sends of this
        // test or any later test in the same process.
        try {
            send("buy spam now");
        } finally {
            rules.clear();
        }
        // The count is still one and the text stays in the box: the word kept the message from
        // being sent and the box was not cleared.
        assertEquals(1, messages().getItemCount());
        assertEquals("buy spam now", ((EditText) chat.findViewById(com.netease.nim.uikit.R.id.editTextMessage)).getText().toString());

        chat.findViewById(com.netease.nim.uikit.R.id.buttonQuickSayHello).performClick();
        LinearLayout phrases = chat.findViewById(com.netease.nim.uikit.R.id.quickSayHelloLayout);
        // The first phrase of the quick-greeting panel is checked before it is tapped, so the sent
        // content below can be compared with it.
        assertEquals("Hello there", ((TextView) phrases.getChildAt(0)).getText().toString());
        phrases.getChildAt(0).performClick();
        idle();
        assertEquals("Hello there", last().getContent());

        chat.findViewById(com.netease.nim.uikit.R.id.buttonSticker).performClick();
        idle();
        assertTrue(last().getAttachment() instanceof StickerAttachment);
        // Three items: the first text, the greeting and the sticker; the blocked text never
        // entered the list.
        assertEquals(3, messages().getItemCount());
    }

    /** J063: a sent text reaches the other account: logged in as Lily, Tom's chat is unread and holds it. */
    @Test
    public void aSentTextReachesTheOtherAccount() {
        openChat();
        send("Hi Lily");
        // Tom's profile is stored under ME before switching the login to the peer, so the chat the
        // peer sees with ME has a profile to show.
        MessageDelivery.putUserInfo(ME, "Tom", "", "{\"user_id\":10005}");
        // The IM token comes from the server store's login of user 10001, so the client is now
        // signed in as the peer.
        NIMClient.getService(AuthService.class).login(new LoginInfo(LILY, server.store().login(server.store().user(10001)).imToken));
        assertEquals(1, IMMessageUtil.getRecentContactUnReadMsgCount(ME));

        // Opening the chat with ME shows the peer's side, where the sent text arrives as an
        // incoming message.
        chat = launch(P2PMessageActivity.class, new Intent(app, P2PMessageActivity.class).putExtra(MessageFragment.EXTRA_ACCOUNT, ME));
        assertEquals(MsgDirectionEnum.In, last().getDirect());
        assertEquals("Hi Lily", ((TextView) row(0).findViewById(com.netease.nim.uikit.R.id.nim_message_item_text_body)).getText().toString());
    }

    /** J064: a picture whose upload failed stays in the chat with its fail mark, also when the chat is opened again. */
    @Test
    public void aFailedPictureStaysInTheChatWithItsFailMark() throws Exception {
        openChat();
        clickAction(0);
        // The price dialog is submitted untouched, then the picker is answered.
        ShadowDialog.getLatestDialog().findViewById(com.raldalio.messagecenter.R.id.submit).performClick();
        pick(picture("beach.jpg"));
        transferEnds();

        // Reopening shows the history: still one message, with fail status and its alert mark
        // visible.
        openChat();
        assertEquals(1, messages().getItemCount());
        assertEquals(MsgStatusEnum.fail, last().getStatus());
        assertEquals(View.VISIBLE, row(0).findViewById(com.netease.nim.uikit.R.id.message_item_alert).getVisibility());
    }

    /** J057, J064: the Messages tab shows the chat of a failed picture with the fail mark, not as sending. */
    @Test
    public void aFailedPicturesChatShowsTheFailMarkInTheMessagesTab() throws Exception {
        openChat();
        clickAction(0);
        ShadowDialog.getLatestDialog().findViewById(com.raldalio.messagecenter.R.id.submit).performClick();
        pick(picture("beach.jpg"));
        transferEnds();

        // The Messages tab runs in a separate host activity, so the row drawn there comes from the
        // stored recent contacts and not from the open chat.
        HostActivity tab = launch(HostActivity.class, new Intent(app, HostActivity.class));
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgCenterFragment()).commitNow();
        idle();
        layOut(tab.getWindow().getDecorView());
        RecyclerView chats = tab.findViewById(com.raldalio.messagecenter.R.id.rv_chat_List);
        // The row at adapter position 1 is the one this test checks; the mark is compared by the
        // drawable's resource id.
        ImageView mark = chats.findViewHolderForAdapterPosition(1).itemView.findViewById(com.raldalio.messagecenter.R.id.iv_alert);
        assertEquals(com.raldalio.messagecenter.R.drawable.nim_g_ic_failed_small, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** J064, N10: a picture goes to the SDK's upload with the private price chosen in the wheel. */
    @Test
    public void aPictureGoesToTheUploadWithThePriceChosen() throws Exception {
        openChat();
        clickAction(0);
        Dialog prices = ShadowDialog.getLatestDialog();
        // The wheel's first child holds the price items; the test taps the one at index 2, and the
        // remote extension below is expected to hold 10.
        WheelView wheel = prices.findViewById(com.raldalio.messagecenter.R.id.prize_picker);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(1 + 1).performClick();
        prices.findViewById(com.raldalio.messagecenter.R.id.submit).performClick();
        pick(picture("beach.jpg"));
        transferEnds();

        assertEquals(MsgTypeEnum.image, last().getMsgType());
        // the upload can't complete here (README, "Hidden names"): the message takes the chat's failure path
        assertEquals(MsgStatusEnum.fail, last().getStatus());
        // The chosen price travels in the message's remote extension, which the row reads to show
        // its price tip.
        assertEquals(10, last().getRemoteExtension().get(""));
        View shown = row(0);
        assertEquals(View.VISIBLE, shown.findViewById(com.raldalio.messagecenter.R.id.price_tip_layout).getVisibility());
    }

    /** J065, N10: a video goes to the SDK's upload with its price after choosing where it comes from. */
    @Test
    public void aVideoGoesToTheUploadWithThePriceChosen() throws Exception {
        openChat();
        clickAction(1);
        Dialog prices = ShadowDialog.getLatestDialog();
        prices.findViewById(com.raldalio.messagecenter.R.id.submit).performClick();
        // The second entry of the source list starts the content picker that pick then answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(picture("clip.mp4"));
        transferEnds();

        assertEquals(MsgTypeEnum.video, last().getMsgType());
        assertEquals(MsgStatusEnum.fail, last().getStatus());
        // No wheel item was tapped, so the extension holds 0.
        assertEquals(0, last().getRemoteExtension().get(""));
        assertEquals(View.VISIBLE, row(0).findViewById(com.raldalio.messagecenter.R.id.message_item_thumb_thumbnail).getVisibility());
    }

    /** J066: a gift is sent from the balance; one dearer than the balance is refused with the recharge dialog. */
    @Test
    public void aGiftIsPaidFromTheBalanceAndADearerOneIsRefused() {
        openChat();
        clickAction(2);
        Dialog gifts = ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("SendRequestGiftDialog")).getDialog();
        layOut(gifts.getWindow().getDecorView());
        // The balance label starts at 50, read after the dialog's window is laid out.
        assertEquals("50", ((TextView) gifts.findViewById(com.raldalio.messagecenter.R.id.tv_balance)).getText().toString());

        gifts.findViewById(com.raldalio.messagecenter.R.id.iv_submit).performClick();
        idle();
        // After the default gift is sent the balance is 40, so that gift costs 10, and the store
        // holds one gift record to user 10001.
        assertEquals(40, user().get("balance").getAsInt());
        assertEquals(10001, server.store().where("gift_records", "uid", USER).get(0).get("to_uid").getAsInt());
        assertEquals("40", ((TextView) gifts.findViewById(com.raldalio.messagecenter.R.id.tv_balance)).getText().toString());

        RecyclerView tabs = gifts.findViewById(com.raldalio.messagecenter.R.id.rv_tab);
        // Laid out again before reading the tabs, because the dialog's views have changed since
        // the last layout pass.
        layOut(gifts.getWindow().getDecorView());
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        gifts.findViewById(com.raldalio.messagecenter.R.id.iv_submit).performClick();
        idle();
        // The second tab's gift is dearer than 40: the balance is unchanged and a CommonDialog2 is
        // the latest dialog.
        assertEquals(40, user().get("balance").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog2);
    }

    /** J067, J077: a gift request card opens the gift's info; sending it without balance opens the recharge prompt. */
    @Test
    public void aGiftRequestCardLeadsToTheGiftAndToTheRechargePrompt() throws Exception {
        // The peer posts a request for gift 2 to ME on the server; idle lets the resulting card
        // arrive before the chat opens, so it is the only message.
        assertEquals(200, postAs(10001, "/v1/gift/request", "gift_id", "2", "yunxin_accid", ME, "gift_num", "1").get("code").getAsInt());
        idle();
        openChat();
        assertEquals(1, messages().getItemCount());
        View card = row(0);
        ((View) card.findViewById(com.raldalio.messagecenter.R.id.gift_images).getParent()).performClick();
        idle();
        Dialog info = ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("ReceiveQuestGiftInfoDialog")).getDialog();
        // The info dialog is found by its fragment tag and shows the requested gift's name.
        assertEquals("Heart", ((TextView) info.findViewById(com.raldalio.messagecenter.R.id.tv_gift_name)).getText().toString());

        info.findViewById(com.raldalio.messagecenter.R.id.iv_send_gift).performClick();
        idle();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance instanceof ShowBalanceOutPop);
        assertEquals("Your balance is not enough for this gift",
                ((TextView) balance.findViewById(com.raldalio.messagecenter.R.id.tip_text)).getText().toString());

        // J077: recharge: the recharge page's route is hidden, so the router's fallback page opens
        routed.clear();
        // routed was cleared just before, so the count after this click holds only the recharge
        // route, and the unchanged balance of 50 shows that nothing was paid.
        balance.findViewById(com.raldalio.messagecenter.R.id.button_confirm).performClick();
        idle();
        assertEquals(1, routed.size());
        assertEquals(50, user().get("balance").getAsInt());
    }

    /** J068: the call buttons need the peer's user id from its IM profile, stored under a hidden key: nothing opens. */
    @Test
    public void theCallButtonsOpenNothingWithoutThePeersUserId() {
        openChat();
        routed.clear();
        clickAction(3);
        clickAction(6);
        // Zero routes and no started activity after both call buttons.
        assertEquals(0, routed.size());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** J069: a message refused for want of the Mizu VIP offers it; its button goes to the VIP page's route. */
    @Test
    public void aMessageRefusedForTheVipOffersIt() {
        openChat();
        // Failure code 2 with its text; the offer dialog shows that text verbatim as its title.
        chat.getMessageFragment().onSendFailed(2, "Open the Mizu VIP to chat");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof MiZuVipDialogPop);
        assertEquals("Open the Mizu VIP to chat", ((TextView) offer.findViewById(com.raldalio.messagecenter.R.id.tv_mizu_title)).getText().toString());
        routed.clear();
        offer.findViewById(com.raldalio.messagecenter.R.id.tv_mizu_open).performClick();
        assertEquals(1, routed.size());
    }

    /** J070: a private picture from Lily stays hidden; paying is answered "not enough" and the recharge tip opens. */
    @Test
    public void aPrivatePictureLeftUnpaidOpensTheBalanceTip() throws Exception {
        IMMessage picture = MessageBuilder.createImageMessage(LILY, SessionTypeEnum.P2P, picture("secret.jpg"), "secret.jpg");
        Map<String, Object> price = new HashMap<>();
        // A price of 10 in the remote extension makes the received picture private, so its price
        // tip shows and the picture stays covered.
        price.put("", 10);
        picture.setRemoteExtension(price);
        MessageDelivery.deliverMessage(LILY, picture);
        openChat();
        View shown = row(0);
        assertEquals(View.VISIBLE, shown.findViewById(com.raldalio.messagecenter.R.id.price_tip_layout).getVisibility());

        ((View) shown.findViewById(com.raldalio.messagecenter.R.id.price_tip_layout).getParent()).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog2);
        // Confirming payment in the CommonDialog2 leads, after idle, to the tip dialog asserted
        // below.
        ask.findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Not enough coins, please recharge", ((TextView) tip.findViewById(com.raldalio.messagecenter.R.id.tip_text)).getText().toString());
    }

    /** J070, J071, N11: a picture from Lily with only its address is fetched through the SDK; the fetch fails (the SDK's
     *  request method is a hidden name) and the chat stops asking for it: the main looper goes idle. */
    @Test
    public void aReceivedPictureWithOnlyItsAddressIsFetchedAndTheChatGoesIdle() throws Exception {
        // The local path is cleared and a server URL set, so showing the picture needs a download
        // through the SDK.
        openChat();
        IMMessage picture = MessageBuilder.createImageMessage(LILY, SessionTypeEnum.P2P, picture("far.jpg"), "far.jpg");
        ((FileAttachment) picture.getAttachment()).setPath(null);
        ((FileAttachment) picture.getAttachment()).setUrl(server.baseUrl() + "img/far.png");
        MessageDelivery.deliverMessage(LILY, picture);
        transferEnds();
        // The fetch fails, and an idle looper shows that the chat posts no further retries.
        assertEquals(AttachStatusEnum.fail, last().getAttachStatus());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** J072, J073: the IM's cards come out as the app's attachments, each drawn by its view holder. */
    @Test
    public void theChatsCardsAreParsedAndDrawnByTheirViewHolders() {
        // Four cards: type 4 becomes an AuthenAttachment, type 3 a gift card, type 7 a VIP prompt
        // and the unknown type 99 falls back to a text row.
        cardFromLily(4, "{\"msg\":\"Verify your photos\",\"type\":1}");
        cardFromLily(3, "{\"gift_name\":\"Rose\",\"gift_num\":2,\"gift_images\":\"\"}");
        cardFromLily(7, "{}");
        cardFromLily(99, "{\"x\":1}");
        openChat();
        assertEquals(4, messages().getItemCount());
        assertTrue(messages().getData().get(0).getAttachment() instanceof AuthenAttachment);
        assertEquals("Verify your photos", ((TextView) row(0).findViewById(com.raldalio.messagecenter.R.id.tip_text)).getText().toString());
        assertTrue(((TextView) row(1).findViewById(com.raldalio.messagecenter.R.id.tip_text2)).getText().toString().contains("Rose"));
        assertEquals("Open the Mizu VIP to chat with the goddess",
                ((TextView) row(2).findViewById(com.raldalio.messagecenter.R.id.message_item_avchat_state)).getText().toString());
        // The fallback text row mentions the unknown type number 99.
        assertTrue(((TextView) row(3).findViewById(com.netease.nim.uikit.R.id.nim_message_item_text_body)).getText().toString().contains("99"));

        routed.clear();
        ((View) row(0).findViewById(com.raldalio.messagecenter.R.id.tip_text).getParent()).performClick();
        row(2).findViewById(com.raldalio.messagecenter.R.id.tx_button_open_mizu).performClick();
        // Tapping the verification card and the VIP button records two routes.
        assertEquals(2, routed.size());
    }

    /** A row's holder that drew a private picture or video and then draws a free one opens that one without a price. */
    @Test
    public void aHolderThatDrewAPrivateMediaOpensTheNextFreeOneWithoutAPrice() throws Exception {
        Map<String, Object> price = new HashMap<>();
        price.put("", 10);
        // Entries 2i are private (price 10) and 2i+1 free; i 0 covers pictures and i 1 videos.
        IMMessage[] media = {
                MessageBuilder.createImageMessage(LILY, SessionTypeEnum.P2P, picture("secret.jpg"), "secret.jpg"),
                MessageBuilder.createImageMessage(LILY, SessionTypeEnum.P2P, picture("free.jpg"), "free.jpg"),
                MessageBuilder.createVideoMessage(LILY, SessionTypeEnum.P2P, picture("secret.mp4"), 1000, 1, 1, "secret.mp4"),
                MessageBuilder.createVideoMessage(LILY, SessionTypeEnum.P2P, picture("free.mp4"), 1000, 1, 1, "free.mp4")};
        media[0].setRemoteExtension(price);
        media[2].setRemoteExtension(price);
        for (IMMessage message : media) {
            MessageDelivery.deliverMessage(LILY, message);
        }
        openChat();
        MsgViewHolderBase[] holders = {new MsgViewHolderPicture(messages()), new MsgViewHolderVideo(messages())};
        Class<?>[] viewers = {WatchMessagePictureActivity.class, WatchVideoActivity.class};
        for (int i = 0; i < holders.length; i++) {
            FrameLayout row = new FrameLayout(chat);
            // Binding the private message and then the free one to the same view repeats what a
            // recycled row goes through.
            holders[i].bindTo(row, media[2 * i]);
            holders[i].bindTo(row, media[2 * i + 1]);
            holders[i].getContentView().performClick();
            Intent started = shadowOf(chat).getNextStartedActivity();
            // A missing start becomes null in the comparison, so the test fails with a readable
            // mismatch instead of a NullPointerException.
            assertEquals(viewers[i].getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    /** Someone whose IM profile isn't stored: the avatar, the call invitation card and (to a goddess) the call button open nothing. */
    @Test
    public void aStrangersAvatarInvitationAndCallOpenNothing() {
        beGoddess();
        String stranger = "im10009";
        MessageDelivery.deliverText(stranger, "Hi");
        ChatMessage card = (ChatMessage) MessageBuilder.createCustomMessage(stranger, SessionTypeEnum.P2P, null);
        // Card type 1 with an avchat_type is the call invitation card, delivered from an account
        // whose profile was never stored.
        card.setAttachString("{\"type\":1,\"data\":{\"avchat_type\":1}}");
        MessageDelivery.deliverMessage(stranger, card);
        chat = launch(P2PMessageActivity.class, new Intent(app, P2PMessageActivity.class).putExtra(MessageFragment.EXTRA_ACCOUNT, stranger));
        routed.clear();
        row(0).findViewById(com.netease.nim.uikit.R.id.message_item_portrait).performClick();
        ((View) row(1).findViewById(com.raldalio.messagecenter.R.id.avchat_icon).getParent()).performClick();
        clickAction(3);
        // None of the three taps, avatar, invitation card and call button, records a route.
        assertEquals(0, routed.size());
    }

    /** A goddess's gift request that the server refuses (the gift was withdrawn) closes the loading dialog. */
    @Test
    public void aRefusedGiftRequestClosesTheLoadingDialog() {
        beGoddess();
        openChat();
        clickAction(2);
        // Clearing the gifts table after the dialog opened makes the server refuse the request
        // sent by the next tap.
        server.store().table("gifts").clear();
        Dialog gifts = ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("SendRequestGiftDialog")).getDialog();
        gifts.findViewById(com.raldalio.messagecenter.R.id.iv_submit).performClick();
        idle();
        // The latest dialog is the loading dialog, and it has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Gift tabs that come without their gifts (an empty bag) open and switch without a crash. */
    @Test
    public void giftTabsWithoutGiftsOpenAndSwitch() {
        // The stubbed answer lists two tabs, the second a bag, and neither carries a gift list.
        server.route("GET", "/v1/gift/lists", ApiServer.Kind.NEW, true, req -> com.google.gson.JsonParser.parseString(
                "{\"balance_text\":\"50\",\"gift_lists\":[{\"name\":\"Gifts\",\"is_pack\":0},{\"name\":\"Bag\",\"is_pack\":1}]}"));
        openChat();
        clickAction(2);
        Dialog gifts = ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("SendRequestGiftDialog")).getDialog();
        RecyclerView tabs = gifts.findViewById(com.raldalio.messagecenter.R.id.rv_tab);
        for (int tab : new int[]{1, 0}) {
            // Laid out before each tap because the first tap can rebuild the tab rows, leaving no
            // holder for the next position.
            layOut(gifts.getWindow().getDecorView());
            tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
        }
        assertTrue(gifts.isShowing());
    }
}
