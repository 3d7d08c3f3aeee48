/*
 * Robolectric tests of the Message tab, run after the base class has logged the IM account in and
 * started the message center. Each test delivers IM texts or profiles with textFrom or
 * MessageDelivery, then calls openMessageTab, which stores the main screen in the activity field
 * that chats and row read, so it must come before them. Rows are read only after a fresh layout,
 * and screens opened through launch are closed after each test.
 */
package com.raldalio.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.MainActivity;
import com.cymenia.module.main.index.tab.MainTab;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.raldalio.messagecenter.business.gentry.GentryListFragment;
import com.raldalio.messagecenter.business.message.view.ContactListActivity;
import com.raldalio.messagecenter.business.message.view.MsgCenterFragment;
import com.raldalio.messagecenter.business.nearby.NearByFragment;
import com.raldalio.messagecenter.business.secret.SecretListFragment;
import com.raldalio.messagecenter.business.session.P2PSessionPreviewActivity;
import com.raldalio.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderReceiveGift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J057–J060, J062, J073, J076, J080: the Message tab's recent chats, its header's lists, opening a chat, the IM set-up at start. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends MessageCenterTestBase {

    /**
     * RecyclerView creates and binds view holders only during layout, so without this fixed 720 by
     * 1280 pass findViewHolderForAdapterPosition would find nothing and row would fail.
     */
    private static void layOut(View root) {
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Null until openMessageTab runs, so chats and row throw if called before it.
     */
    private MainActivity activity;

    private MsgCenterFragment openMessageTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the main screen's queued start-up work run for three seconds of looper time before
        // the tab is switched.
        idleFor(3000);
        // Switches tabs through onNewIntent, and the shown page is then looked up by a fragment
        // tag equal to the same tab type.
        controller.newIntent(new Intent().putExtra(MainActivity.KEY_TAB_TYPE, MainTab.Message.getType()));
        idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(MainTab.Message.getType());
        assertTrue("the Message tab shows the message center", page instanceof MsgCenterFragment);
        return (MsgCenterFragment) page;
    }

    private RecyclerView chats() {
        // Laid out on each call so that the list reflects messages and profile changes that
        // arrived since the last call.
        layOut(activity.getWindow().getDecorView());
        return activity.findViewById(com.raldalio.messagecenter.R.id.rv_chat_List);
    }

    /** the row of the chat list (after the header) */
    private View row(int index) {
        // Adapter position 0 is the header, so index 0 maps to position 1 and row(2) to position
        // 3.
        return chats().findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentChatsAreListedFollowIncomingMessagesAndOneCanBeDeleted() {
        // Rose's text arrives last, so her chat is listed first, and the count minus the header is
        // 2.
        textFrom(10001, "Lily", "Hi there");
        textFrom(10002, "Rose", "Are you free?");
        openMessageTab();
        assertEquals(2, chats().getAdapter().getItemCount() - 1);
        assertEquals("Rose", text(row(0), com.raldalio.messagecenter.R.id.tv_from_nick));
        assertEquals("Are you free?", text(row(0), com.raldalio.messagecenter.R.id.tv_chat_content));
        // One unread text from Rose gives the counter "1".
        assertEquals("1", text(row(0), com.raldalio.messagecenter.R.id.dot_un_read_msg_num));

        // J076: a new message and a changed profile reach the list through the IM observers
        textFrom(10003, "Jade", "Hello");
        // A profile change without a message only renames Lily, so after Jade's text the order is
        // Jade, Rose, Lily, with Lily at row 2.
        MessageDelivery.putUserInfo("im10001", "Lily Chen", "", "{}");
        idle();
        assertEquals(3, chats().getAdapter().getItemCount() - 1);
        assertEquals("Jade", text(row(0), com.raldalio.messagecenter.R.id.tv_from_nick));
        assertEquals("Lily Chen", text(row(2), com.raldalio.messagecenter.R.id.tv_from_nick));

        // Row 1 is Rose's chat: the long press opens a dialog titled with her name, and its item 0
        // deletes the chat.
        row(1).findViewById(com.raldalio.messagecenter.R.id.rl_content).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rose", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(0);
        idle();

        assertEquals(2, chats().getAdapter().getItemCount() - 1);
        // Checks that the deletion reached the IM's stored recent contacts, not only the list: two
        // remain and neither is im10002.
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        assertEquals(2, recents.size());
        for (RecentContact recent : recents) {
            assertTrue(!recent.getContactId().equals("im10002"));
        }
    }

    /** J057, J062: the floating-window tip; tapping a chat opens the one-to-one chat screen with its messages. */
    @Test
    public void tappingAChatOpensTheChatScreen() {
        textFrom(10001, "Lily", "Hi there");
        openMessageTab();
        // not a goddess: no gentlemen list in the header (nearby, intimate, banner)
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(com.raldalio.messagecenter.R.id.ll_header)).getChildCount());

        // the tip to allow the floating window opens the app's settings (their action's name is hidden)
        View tip = activity.findViewById(com.raldalio.messagecenter.R.id.ll_tips_open_float_window);
        assertEquals(View.VISIBLE, tip.getVisibility());
        activity.findViewById(com.raldalio.messagecenter.R.id.tv_open).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Tapping "open" hides the tip and starts a screen whose data names this app's package;
        // reading it here also takes it off the started-activity queue before the chat is tapped.
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());

        // Because the settings intent was already consumed, the next started intent is the chat's.
        row(0).findViewById(com.raldalio.messagecenter.R.id.rl_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), started.getComponent().getClassName());

        // Builds the chat screen from the captured intent so it really starts; launch closes it
        // after the test.
        P2PMessageActivity chat = launch(P2PMessageActivity.class, started);
        assertEquals("Lily", ((TextView) chat.findViewById(com.netease.nim.uikit.R.id.nim_message_title)).getText().toString());
        // The static session id shows which chat is open, and Lily's single text is its only
        // message.
        assertEquals("im10001", MessageFragment.sessionId);
        assertEquals(1, chat.getMessageFragment().getAdapter().getItemCount());

        // the routed trampoline (P2PSessionPreviewActivity) opens the chat and closes itself
        P2PSessionPreviewActivity preview = launch(P2PSessionPreviewActivity.class, new Intent(app, P2PSessionPreviewActivity.class)
                .putExtra(P2PSessionPreviewActivity.EXTRA_KEY_ACCOUNT, "im10002"));
        // The trampoline has finished itself by the time it has started the chat for im10002.
        assertTrue(preview.isFinishing());
        Intent second = shadowOf(preview).getNextStartedActivity();
        assertEquals("im10002", second.getStringExtra(MessageFragment.EXTRA_ACCOUNT));
    }

    /** J073, J080: at the start the IM is logged in with the saved account and the chat UI knows the app's cards. */
    @Test
    public void theStartLogsInToTheImAndRegistersTheChatUi() {
        // The IM account is the one the base set-up saved, so the start logged in with the saved
        // account.
        assertEquals(ME, com.netease.nimlib.session.impl.AuthServiceImpl.account());
        assertEquals(MsgViewHolderReceiveGift.class, NimUIKit.getViewHolder(new ReceiveGiftAttachment()));
        // At least one custom action for one-to-one chats has been registered.
        assertTrue(NimUIKit.getCommonP2PSessionCustomization().actions.size() > 0);
        assertTrue(NimUIKit.getSessionListener() != null);
    }

    /** J058, J059, J060: the header's modules, each with its word, show the gentlemen (to a goddess), nearby and intimate lists as screens. */
    @Test
    public void theHeaderModulesOpenTheContactLists() {
        // Saved before the tab opens, because the header is built when the tab is created.
        com.zalvotix.usermanager.model.UserInfo me = com.zalvotix.usermanager.UserManager.getInstance(app).getUserInfo();
        me.setGoddess(true);
        com.zalvotix.usermanager.UserManager.getInstance(app).saveUserInfo(me);
        openMessageTab();
        android.view.ViewGroup header = activity.findViewById(com.raldalio.messagecenter.R.id.ll_header);
        assertEquals(4, header.getChildCount()); // the three lists, then the banner
        Class<?>[] lists = {GentryListFragment.class, NearByFragment.class, SecretListFragment.class};
        String[] words = {"Gentlemen", "Nearby", "Intimate"}; // each module says which list it opens
        // Pairs lists[i] and words[i] with header child i; each click queues an intent that is
        // launched as a contact list screen, whose fragment in android.R.id.content must be of the
        // expected type.
        for (int i = 0; i < lists.length; i++) {
            assertEquals(words[i], text(header.getChildAt(i), com.raldalio.messagecenter.R.id.tv_module_name));
            header.getChildAt(i).performClick();
            ContactListActivity screen = launch(ContactListActivity.class, shadowOf(activity).getNextStartedActivity());
            assertTrue(lists[i].isInstance(screen.getSupportFragmentManager().findFragmentById(android.R.id.content)));
        }
    }
}
