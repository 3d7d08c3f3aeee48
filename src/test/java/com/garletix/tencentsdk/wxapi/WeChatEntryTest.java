/*
 * Checks the WeChat SDK entry activities by calling onResp directly with response objects built in
 * the test, bypassing the SDK's intent handling. The auth test counts WeChatLoginEvent posts on
 * the default EventBus. The pay test checks only that some toast appeared and that the activity is
 * finishing.
 */
package com.garletix.tencentsdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvotix.usermanager.event.WeChatLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J036, J037: the WeChat entry activities turn WeChat's answers into the app's event or a message.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    /**
     * Filled only while the auth test has this object registered on the default bus.
     */
    private final List<WeChatLoginEvent> logins = new ArrayList<>();

    @Subscribe
    public void onLogin(WeChatLoginEvent event) {
        logins.add(event);
    }

    /** J036: an accepted auth request hands its code to the login; a cancelled one only closes. */
    @Test
    public void authResultBecomesLoginEvent() {
        // Unregistered in finally so a failing assertion cannot leave this object subscribed for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            ok.code = "auth-code-7";
            ok.state = "";
            // An ERR_OK auth response must post exactly one login event carrying the response's
            // code and then finish the activity.
            entry.onResp(ok);
            assertEquals(1, logins.size());
            assertEquals("auth-code-7", logins.get(0).code);
            assertTrue(entry.isFinishing());

            // A separate activity takes the cancelled response because the first is already
            // finishing.
            WXEntryActivity second = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp cancelled = new SendAuth.Resp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            second.onResp(cancelled);
            // The count stays at 1: a cancelled response finishes the activity but posts no login
            // event.
            assertEquals(1, logins.size());
            assertTrue(second.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** J037: a pay result is shown and the entry closes. */
    @Test
    public void payResultIsShownAndCloses() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(failed);
        // Any toast passes; the text is not checked, only that the failed pay result was shown.
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(entry.isFinishing());
    }
}
