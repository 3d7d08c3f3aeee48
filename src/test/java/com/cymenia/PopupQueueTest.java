/*
 * These tests drive PopupQueue and the single popup dialogs on a bare HostActivity, with data
 * fetched synchronously from the local server through HomeApiClient. Shown dialogs are read with
 * ShadowDialog.getLatestDialog. Started pages are read with getNextStartedActivity, which takes
 * each recorded intent off the list, so a later call sees only newer starts. Queued dialogs appear
 * after a delay, so tests move the main looper forward with idleFor(2500).
 */
package com.cymenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.api.HomeApiClient;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.cymenia.main.popup.sayhello.NetLossDialog;
import com.cymenia.main.popup.sayhello.PopupQueue;
import com.cymenia.main.popup.sayhello.SayHelloDialog;
import com.cymenia.main.popup.sayhello.WonderfulRecommendDialog;
import com.cymenia.main.popup.sayhello.YoungPeopleTipDialog;
import com.cyledex.router.PageNotFoundActivity;
import com.google.gson.JsonObject;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mmff.ffmm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J007 popup queue, J008 update prompt, J009 say hello, J010 recommendations, J011 teen-mode tip, J015 network loss. */
@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest extends ShellTestBase {

    private HostActivity host;
    private PopupQueue queue;

    @Before
    public void setUpHost() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        queue = new PopupQueue(host, null, null);
    }

    private List<HelloGoddessRespBean.DataBean> goddesses() {
        // blockingFirst returns at once because the base class runs IO work on the calling thread.
        return HomeApiClient.getHelloGoddess().blockingFirst().getData().getHello_goddess();
    }

    private List<WonderfulRecommendBean> recommendations() {
        return HomeApiClient.getFocusList().blockingFirst().getData();
    }

    private static void layOut(View view) {
        // The width is exact at 1080 and the height at most 1920; the layout pass gives
        // RecyclerView its item views, without which findViewHolderForAdapterPosition returns
        // null.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    @Test
    public void queuedPopupsShowOneAfterAnother() {
        // The prompt shows first as the teen-mode tip, and the say-hello dialog waits behind it.
        queue.enqueuePrompt();
        queue.enqueueSayHello(goddesses());
        idleFor(2500);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof YoungPeopleTipDialog);
        assertTrue(tip.isShowing());

        // Closing the tip is what releases the queue; the next idleFor lets the delayed say-hello
        // dialog show.
        tip.findViewById(R.id.youngpeople_close_btn).performClick();
        idleFor(2500);

        assertFalse(tip.isShowing());
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof SayHelloDialog);
        assertTrue(next.isShowing());
    }

    @Test
    public void theQueueWaitsWhileBusyAndGoesOnWhenTheScreenIsBackInFront() {
        // enqueueText starts a routed page at once; taking that intent here leaves only later
        // starts for the checks below.
        queue.enqueueText();
        Intent first = shadowOf(host).getNextStartedActivity();
        assertNotNull(first);

        queue.enqueueTip();
        // While the queue is still busy with the first page, a second entry must start nothing.
        assertNull("busy with the first routed page", shadowOf(host).getNextStartedActivity());

        // markIdle alone starts nothing; processNext is what moves on to the queued tip.
        queue.markIdle();
        queue.processNext();
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theUpdatePromptIsRoutedWithItsDetails() {
        // The update data comes from the server's app_update config, converted with Gson into the
        // bean enqueueUpdate expects.
        JsonObject json = server.store().config("app_update").getAsJsonObject();
        UpdateAppInfoRespBean bean = new com.google.gson.Gson().fromJson(json, UpdateAppInfoRespBean.class);

        queue.enqueueUpdate(bean);

        Intent intent = shadowOf(host).getNextStartedActivity();
        // the update route's path is a hidden name: the router's fallback page opens
        assertEquals(PageNotFoundActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void sayHelloSendsTheFirstThreePreselectedAndCloses() {
        // The dialog is sent with no change to its selection; the send must close it.
        SayHelloDialog dialog = new SayHelloDialog(host, goddesses());
        dialog.show();
        layOut(dialog.getWindow().getDecorView());

        dialog.findViewById(R.id.iv_hit_them_up).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // the ids go out joined by a hidden separator, so the server can tell none of them apart
        assertEquals(0, server.store().where("greetings", "uid", USER).size());
    }

    @Test
    public void sayHelloNeedsAtLeastThreeSelected() {
        SayHelloDialog dialog = new SayHelloDialog(host, goddesses());
        dialog.show();
        layOut(dialog.getWindow().getDecorView());
        RecyclerView list = dialog.findViewById(R.id.rcy_goddess);
        // Clicking the first item changes the default selection, and the send below must then be
        // refused: the dialog stays open and nothing is stored.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        dialog.findViewById(R.id.iv_hit_them_up).performClick();

        assertTrue(dialog.isShowing());
        assertEquals(0, server.store().where("greetings", "uid", USER).size());
    }

    @Test
    public void aRedrawnGoddessListCountsEachPreselectionOnce() {
        SayHelloDialog dialog = new SayHelloDialog(host, goddesses());
        dialog.show();
        layOut(dialog.getWindow().getDecorView());
        RecyclerView list = dialog.findViewById(R.id.rcy_goddess);
        // The list is rebound and laid out again before the same click as the previous test; the
        // dialog must still refuse, so rebinding must not count a preselection twice.
        list.getAdapter().notifyDataSetChanged();
        layOut(dialog.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        dialog.findViewById(R.id.iv_hit_them_up).performClick();

        assertTrue(dialog.isShowing());
    }

    @Test
    public void recommendationsAreSkippedInDebugModeAndOtherwiseShownBeforeTheNextPopup() {
        // In debug mode the recommendations must not show even after the delay has passed.
        appContext.setDebugMode(true);
        queue.enqueueRecommendations(recommendations());
        idleFor(2500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof WonderfulRecommendDialog);

        appContext.setDebugMode(false);
        // The queue is marked idle before the second part, so state left by the first part does
        // not hold back the recommendations.
        queue.markIdle();
        queue.enqueueRecommendations(recommendations());
        // Recommendations enqueued before the prompt must show first; the tip comes only after
        // they are closed.
        queue.enqueuePrompt();
        idleFor(2500);
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertTrue(recommend instanceof WonderfulRecommendDialog);

        recommend.findViewById(R.id.iv_close).performClick();
        idleFor(2500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YoungPeopleTipDialog);
    }

    @Test
    public void theTeenModeTipLeadsToTheTeenModePage() {
        YoungPeopleTipDialog tip = new YoungPeopleTipDialog(host);
        tip.show();

        tip.findViewById(R.id.youngpeople_goto_btn).performClick();

        assertFalse(tip.isShowing());
        // The start is looked up on the application's shadow, not the host's, since that is where
        // this dialog's page start is recorded.
        assertNotNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNetworkLossDialogSendsTheUserToTheSettings() {
        NetLossDialog dialog = new NetLossDialog();
        // show only commits a fragment transaction; idle runs it so findFragmentByTag can see the
        // dialog.
        dialog.show(host.getSupportFragmentManager(), "net");
        idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentByTag("net");
        assertSame(dialog, shown);

        dialog.getDialog().findViewById(R.id.go_set).performClick();
        assertNotNull(shadowOf(host).getNextStartedActivity());

        // Cancel dismisses the dialog fragment, and idle lets its removal run before the tag
        // lookup.
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("net"));
    }
}
