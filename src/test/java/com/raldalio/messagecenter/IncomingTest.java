/*
 * Checks what the app shows when messages, server-side actions and custom notifications reach the
 * logged-in IM account while a host activity is open, and where the navigation helper shortcuts
 * lead. Tests open a host, trigger delivery through the base class helpers, the server or
 * MessageDelivery, flush the main looper and then read the in-window banner views, the routed list
 * or the next started activity. Banner timing is driven with idleFor and
 * NotificationManager.SHOW_MILLIS, so the timed checks follow that constant.
 */
package com.raldalio.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyledex.router.PageNotFoundActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.raldalio.messagecenter.business.session.WatchSnapChatPictureActivity2;
import com.raldalio.messagecenter.msgreceive.view.notification.NotificationManager;
import com.raldalio.messagecenter.util.NavigationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** J071, J074, J075, J078: what arrives from other accounts while the app is open; the routed shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTest extends MessageCenterTestBase {

    /**
     * setup runs the activity through create, start and resume, so a banner has a visible window
     * to attach to; idle then flushes the work posted during startup.
     */
    private HostActivity openScreen() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        return host;
    }

    /**
     * A missing view and a hidden one both give null, so "no banner" and "banner dismissed" read
     * the same; a visible view must be a TextView.
     */
    private static String shown(Activity host, int id) {
        View view = host.getWindow().getDecorView().findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void anIncomingMessageShowsTheBannerWithNameAndUnreadCount() throws Exception {
        HostActivity host = openScreen();
        textFrom(10001, "Lily", "Hi, are you there?");
        assertEquals("Lily", shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
        assertEquals("Hi, are you there?", shown(host, com.raldalio.messagecenter.R.id.tv_notify_content));
        // With one unread message the count view stays hidden.
        assertNull("a first message shows no count", shown(host, com.raldalio.messagecenter.R.id.tv_notify_unread));

        // Advancing the clock by the full show time dismisses the banner by itself.
        idleFor(NotificationManager.SHOW_MILLIS);
        assertNull(shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));

        // the same user asks for a gift through the server: the IM card is the second unread message
        postAs(10001, "/v1/gift/request", "gift_id", "1", "yunxin_accid", ME, "gift_num", "1");
        idle();
        // The gift request arrives as a card shown as [Message], and the unread count counts it
        // together with the earlier text, giving 2.
        assertEquals("[Message]", shown(host, com.raldalio.messagecenter.R.id.tv_notify_content));
        assertEquals("2", shown(host, com.raldalio.messagecenter.R.id.tv_notify_unread));

        routed.clear();
        ((View) host.getWindow().getDecorView().findViewById(com.raldalio.messagecenter.R.id.tv_notify_nickname).getParent().getParent()).performClick();
        assertEquals(1, routed.size());
        assertNull(shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
    }

    /** J074: the timer of a banner closed by a tap leaves the next banner in charge: a message meanwhile stacks none. */
    @Test
    public void aTappedBannersTimerLeavesTheNextBannerInCharge() {
        HostActivity host = openScreen();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        textFrom(10001, "Lily", "Hi, are you there?");
        // The child count with one banner up; the last check expects the same count, so later
        // messages add no second banner view.
        int banners = decor.getChildCount();
        ((View) decor.findViewById(com.raldalio.messagecenter.R.id.tv_notify_nickname).getParent().getParent()).performClick();
        idleFor(NotificationManager.SHOW_MILLIS / 2);
        textFrom(10002, "Mia", "Hello");
        // Half plus 1 ms more brings the time since the first banner past SHOW_MILLIS, so its
        // timer has run; Mia's banner, shown only half that time ago, must still be up.
        idleFor(NotificationManager.SHOW_MILLIS / 2 + 1);
        // A message that arrives while Mia's banner is up is expected to leave her name shown and
        // add no view to the decor.
        textFrom(10001, "Lily", "Are you still there?");
        assertEquals("Mia", shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
        assertEquals(banners, decor.getChildCount());
    }

    /** J075: a reply in the open chat raises no banner; a third user's message raises one over the chat. */
    @Test
    public void aReplyInTheOpenChatRaisesNoBannerAndAnotherUsersMessageDoes() {
        HostActivity host = openScreen();
        // Registers user data for im10001 so the chat screen can open on that account.
        MessageDelivery.putUserInfo("im10001", "Lily", "", "{\"user_id\":10001}");
        P2PMessageActivity chat = launch(P2PMessageActivity.class,
                new Intent(app, P2PMessageActivity.class).putExtra(MessageFragment.EXTRA_ACCOUNT, "im10001"));
        // A message from the account whose chat is open is expected to raise a banner on neither
        // the host nor the chat.
        textFrom(10001, "Lily", "Yes, I'm here");
        assertNull(shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
        assertNull(shown(chat, com.raldalio.messagecenter.R.id.tv_notify_nickname));

        textFrom(10002, "Mia", "Hello");
        // A different sender's banner appears in the chat window, the one in front.
        assertEquals("Mia", shown(chat, com.raldalio.messagecenter.R.id.tv_notify_nickname));
    }

    /** J075: a greeting sent through the server reaches the greeted goddess's IM as a text from the sender. */
    @Test
    public void aGreetingThroughTheServerReachesTheGoddess() throws Exception {
        // Logs the IM in as 10001 with the token the store issued, so the greeting that USER posts
        // is delivered to this session.
        NIMClient.getService(AuthService.class).login(new LoginInfo("im10001", server.store().login(server.store().user(10001)).imToken));
        HostActivity host = openScreen();
        postAs(USER, "/v1/home/say-hello-goddess", "goddess", "10001");
        idle();
        assertEquals("Tom", shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
        assertEquals("Hello, nice to meet you", shown(host, com.raldalio.messagecenter.R.id.tv_notify_content));
    }

    /** J075: a goddess's call invitation opens the invitation route instead of the banner. */
    @Test
    public void aCallInvitationOpensTheInvitationRoute() throws Exception {
        HostActivity host = openScreen();
        routed.clear();
        // A type 1 invite addressed to USER is expected to route exactly once and show no banner.
        postAs(10001, "/v1/avchat/invite", "type", "1", "user_id", String.valueOf(USER));
        idle();
        assertEquals(1, routed.size());
        assertNull(shown(host, com.raldalio.messagecenter.R.id.tv_notify_nickname));
    }

    /** J074: custom notifications carry their type and data under hidden keys: none of them is acted on. */
    @Test
    public void customNotificationsAreReadUnderHiddenKeysAndLeftAlone() {
        HostActivity host = openScreen();
        routed.clear();
        // Delivery itself succeeds (true); the checks that follow expect no route and no started
        // activity.
        assertTrue(MessageDelivery.deliverCustomNotification("im10001", "{\"type\":4,\"data\":{\"call_type\":1}}"));
        idle();
        assertEquals(0, routed.size());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Three bytes are enough: the image message only needs an existing file to point at.
     */
    private IMMessage picture() throws Exception {
        File file = new File(app.getCacheDir(), "snap.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return MessageBuilder.createImageMessage("im10001", SessionTypeEnum.P2P, file, "snap.jpg");
    }

    /** J078: the routed shortcuts: a hidden route opens the router's fallback, the picture viewer its screen. */
    @Test
    public void theShortcutsOpenTheirScreens() throws Exception {
        HostActivity host = openScreen();
        // In this test setup the homepage route is expected to resolve to the router's not-found
        // screen.
        NavigationHelper.toUserHomepageActivity(host, "10001");
        assertEquals(PageNotFoundActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        NavigationHelper.toWatchMessagePictureActivity(host, picture());
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(WatchMessagePictureActivity.class.getName(), viewer.getComponent().getClassName());
        // Launching the captured intent checks that the viewer takes the picture message and stays
        // open.
        WatchMessagePictureActivity shown = launch(WatchMessagePictureActivity.class, viewer);
        assertTrue(!shown.isFinishing());
    }

    /** J071: a burn-after-reading picture shows while held and is destroyed 10 s after the first look. */
    @Test
    public void aBurnAfterReadingPictureIsDestroyedAfterTenSeconds() throws Exception {
        HostActivity host = openScreen();
        NavigationHelper.toWatchSnapChatPictureActivity2(host, picture());
        // Starts the snap screen, fully resumed, from the intent the helper just started.
        WatchSnapChatPictureActivity2 snap = Robolectric.buildActivity(WatchSnapChatPictureActivity2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View cover = snap.findViewById(com.raldalio.messagecenter.R.id.show_mh_photo_layout);
        long now = SystemClock.uptimeMillis();
        // Holding the touch hides the cover so the picture shows; lifting it brings the cover
        // back.
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, cover.getVisibility());
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, cover.getVisibility());

        // Sleeps 10.3 s, past the 10 s limit, then idle runs what was posted, after which the
        // destroyed notice is expected to show and the photo to be gone.
        Thread.sleep(10_300);
        idle();
        assertEquals(View.VISIBLE, snap.findViewById(com.raldalio.messagecenter.R.id.photo_destroy).getVisibility());
        assertEquals(View.GONE, snap.findViewById(com.raldalio.messagecenter.R.id.show_photo).getVisibility());
    }
}
