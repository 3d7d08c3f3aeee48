/*
 * Calls each AppNavigator entry from a host screen and checks where it lands. next() takes the
 * next intent the host started and fails if there is none. opened() also compares the target class
 * by its full name, and the extras are then read from the returned intent. The fans list has no
 * route, so it must land on the router's PageNotFoundActivity.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.zenrivio.agora.dialog.liveuserinfo.SmallWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J201: the navigator's entries that go through the route table land on their screens with their extras;
 * a path with no route lands on the router's fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraEntryPointsTest extends AgoraTestBase {

    /**
     * Set by each test from AgoraTestBase's host(); every started intent is read back from it.
     */
    private Host host;

    private Intent next() {
        // Robolectric hands out started intents in order and each call takes one, so every
        // navigator call must be followed by exactly one opened() to keep them paired.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private Intent opened(String screen) {
        Intent intent = next();
        // Compared as a full class name string, so a moved or renamed screen fails here.
        assertEquals(screen, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void entriesOpenTheirScreensWithTheirExtras() {
        host = host();
        // Only the origin id 42 is checked; the first argument 3 is not asserted.
        AppNavigator.openRecharge(host, 3, 42);
        Intent recharge = opened("com.cydalin.pay.recharge.RechargeActivity");
        assertEquals(42, recharge.getIntExtra("origin_id", 0));
        AppNavigator.openFirstRecharge(host);
        opened("com.cydalin.pay.firstrecharge.FirstRechargeActivity");
        AppNavigator.openLuckRecharge(host);
        opened("com.cydalin.pay.luckrecharge.LuckUserChargeActivity");
        AppNavigator.openWelfare(host, 1);
        // getIntExtra defaults to 0 here, so expecting 1 proves the extra was really set.
        assertEquals(1, opened("com.cydalin.pay.welfare.WelfareActivity").getIntExtra("page_index", 0));

        AppNavigator.openPersonalCenter(host, "10002");
        assertEquals("10002", opened("com.seltera.userinfo.business.personalcenter.view.PersonalCenterActivity").getStringExtra("uid"));
        AppNavigator.openReport(host, "10002");
        assertEquals("10002", opened("com.seltera.userinfo.business.personal.complaint.ReportActivity").getStringExtra("uid"));
        AppNavigator.openBackpack(host, 2);
        assertEquals(2, opened("com.seltera.userinfo.business.child.backpack.BackpackActivity").getIntExtra("page_index", 0));
        AppNavigator.openP2pChat(host, "im10002");
        assertEquals("im10002", opened("com.raldalio.messagecenter.business.session.P2PSessionPreviewActivity").getStringExtra("user_im_id"));

        AppNavigator.openSmallWeb(host, "http://127.0.0.1/a");
        assertEquals("http://127.0.0.1/a", opened(SmallWebviewActivity.class.getName()).getStringExtra("live_room_web_url"));
        AppNavigator.openLiveRoomWebWithScale(host, "http://127.0.0.1/b", "0.5");
        // The scale is passed and checked as the string "0.5", not as a number.
        assertEquals("0.5", opened(LiveRoomWebviewDialog.class.getName()).getStringExtra("live_room_scale"));

        // the fans list has no screen in the route table: the router's fallback
        AppNavigator.openFansList(host, "10002");
        // The fallback is checked by class name only.
        opened("com.cyledex.router.PageNotFoundActivity");
    }
}
