package com.cydalin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.SignInfoBean;
import com.cydalin.pay.recharge.RechargeActivity;
import com.cydalin.pay.welfare.sign.SignInFragment;
import com.cyledex.router.PageNotFoundActivity;
import com.cymenia.ShellTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J126's amount selection and J134's make-up sign-in, through their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySelectionAndMakeUpTest extends ShellTestBase {

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** J126: tapping the second amount selects it, and its product id is the one the order is made for. */
    @Test
    public void j126_secondAmountReachesTheOrder() {
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        idle();
        RecyclerView amounts = page.findViewById(R.id.recharge_recycle);
        assertTrue(row(amounts, 0).findViewById(R.id.fl_recharge).isSelected());
        row(amounts, 1).performClick();
        assertTrue(row(amounts, 1).findViewById(R.id.fl_recharge).isSelected());
        assertFalse(row(amounts, 0).findViewById(R.id.fl_recharge).isSelected());
        page.findViewById(R.id.iv_submit).performClick();
        idle();
        List<JsonObject> orders = server.store().where("orders", "uid", USER);
        assertEquals(1, orders.size());
        assertEquals("2", orders.get(0).get("product_id").getAsString());
        assertEquals("unpaid", orders.get(0).get("status").getAsString());
    }

    /**
     * J134: tapping a missed day opens the make-up dialog; its close button closes it; for a non-member "make up"
     * leads to the membership page (a route the app hides, so the router's not-found page) and signs nothing in.
     */
    @Test
    public void j134_makeUpDialogOfAMissedDay() {
        SignInFragment page = new SignInFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        // the week as the server answers it, with Monday missed (on a Monday the server has no missed day yet)
        SignInfoBean week = PayApi.getSignInfo().blockingFirst().getData();
        week.getSign_list().set(0, 2);
        page.showSignInfo(week);
        RecyclerView days = page.getView().findViewById(R.id.rv_sign_gift);

        row(days, 0).findViewById(R.id.tv_sign_in).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        row(days, 0).findViewById(R.id.tv_sign_in).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_retroactive).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, routed.size());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PageNotFoundActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.store().where("sign_records", "uid", USER).isEmpty());
        assertEquals(50, user().get("balance").getAsInt());
    }
}
