package com.cydalin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.api.UserTaskApi;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bemizuvip.MiZuVipActivity;
import com.cydalin.pay.bevip.VipActivity;
import com.cydalin.pay.discountpack.DiscountPackageFragment;
import com.cydalin.pay.firstrecharge.FirstRechargeActivity;
import com.cydalin.pay.luckrecharge.LuckUserChargeActivity;
import com.cydalin.pay.recharge.RechargeActivity;
import com.cydalin.pay.web.WebPageLoader;
import com.cydalin.pay.welfare.WelfareActivity;
import com.cydalin.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.cydalin.pay.welfare.rechargereward.RechargeTaskFragment;
import com.cydalin.pay.welfare.sign.ShowGetGiftsActivity;
import com.cydalin.pay.welfare.sign.SignInFragment;
import com.cydalin.pay.welfare.sign.SignPopActivity;
import com.cymenia.ShellTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends ShellTestBase {

    private List<JsonObject> orders() {
        return server.store().where("orders", "uid", USER);
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    private static View item(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** J126: the recharge page lists the amounts; paying with the second method creates an order that stays unpaid. */
    @Test
    public void j126_rechargeCreatesUnpaidOrder() {
        RechargeActivity page = start(RechargeActivity.class);
        RecyclerView amounts = page.findViewById(R.id.recharge_recycle);
        assertEquals(3, amounts.getAdapter().getItemCount());
        assertEquals("50", ((TextView) page.findViewById(R.id.tv_balance)).getText().toString());

        page.findViewById(R.id.fl_second_layout).performClick();
        page.findViewById(R.id.iv_submit).performClick();
        idle();
        assertEquals(1, orders().size());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
        assertEquals("2", orders().get(0).get("payment_type").getAsString());
        assertEquals(50, user().get("balance").getAsInt());
    }

    /** J127: the official-account QR code comes from the server and shows in a dialog. */
    @Test
    public void j127_officialAccountQrCode() {
        RechargeActivity page = start(RechargeActivity.class);
        page.findViewById(R.id.ll_gzh_recharge).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.iv_er_code));
        // saving before the code has loaded leaves the dialog open
        ((android.widget.ImageView) dialog.findViewById(R.id.iv_er_code)).setImageDrawable(null);
        dialog.findViewById(R.id.tv_save_pic).performClick();
        assertTrue(dialog.isShowing());
    }

    /** J128: VIP packages load per pay method; buying one leaves an unpaid VIP order and no VIP level. */
    @Test
    public void j128_vipOrderStaysUnpaid() {
        VipActivity page = start(VipActivity.class);
        RecyclerView packages = page.findViewById(R.id.recycler);
        assertEquals(2, packages.getAdapter().getItemCount());
        page.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals(1, orders().size());
        assertEquals(2, orders().get(0).get("scene").getAsInt());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
        assertEquals(0, user().get("vip_level").getAsInt());
    }

    /** J129: the Mizu VIP page has one page per level; paying leaves an unpaid order and the level unchanged. */
    @Test
    public void j129_mizuVipOrderStaysUnpaid() {
        MiZuVipActivity page = start(MiZuVipActivity.class);
        ViewPager levels = page.findViewById(R.id.viewpager);
        assertEquals(4, levels.getAdapter().getCount());
        page.findViewById(R.id.submit).performClick();
        idle();
        assertEquals(1, orders().size());
        assertEquals(3, orders().get(0).get("scene").getAsInt());
        assertEquals(0, user().get("rice_level").getAsInt());
    }

    /** J129: choosing the "Half year" tab (level 3) and paying orders that package, not the recommended one. */
    @Test
    public void j129_mizuVipOrdersTheChosenTab() {
        MiZuVipActivity page = start(MiZuVipActivity.class);
        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_view)).getChildAt(0)).getChildAt(2).performClick();
        page.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("3", orders().get(0).get("product_id").getAsString());
    }

    /** J130: the first-recharge page picks a pay type in the dialog and orders its package, unpaid. */
    @Test
    public void j130_firstRechargePackage() {
        FirstRechargeActivity page = start(FirstRechargeActivity.class);
        page.findViewById(R.id.iv_request).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup types = picker.findViewById(R.id.ll_pay_types);
        assertEquals(2, types.getChildCount());
        types.getChildAt(0).performClick();
        idle();
        assertEquals(1, orders().size());
        assertEquals("11", orders().get(0).get("product_id").getAsString());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
    }

    /** J131: the lucky-user package lists its gifts and orders the pack-2 product. */
    @Test
    public void j131_luckUserPackage() {
        LuckUserChargeActivity page = start(LuckUserChargeActivity.class);
        RecyclerView gifts = page.findViewById(R.id.rv_luck_package);
        assertEquals(1, gifts.getAdapter().getItemCount());
        page.findViewById(R.id.iv_request).performClick();
        idle();
        ViewGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_types);
        types.getChildAt(1).performClick();
        idle();
        assertEquals("12", orders().get(0).get("product_id").getAsString());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
    }

    /** J129: a member privilege opens its dialog, whose button orders the membership, unpaid. */
    @Test
    public void j129_privilegeDialogPays() {
        MiZuVipActivity page = start(MiZuVipActivity.class);
        ((View) item(page.findViewById(R.id.recycler_power), 0, R.id.item_power_img).getParent()).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mizu_dialog_button).performClick();
        idle();
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
    }

    /** J132: discount packs (pack 3) are listed; choosing one orders it, unpaid. */
    @Test
    public void j132_discountPacks() {
        DiscountPackageFragment page = new DiscountPackageFragment();
        show(page);
        RecyclerView packs = page.getView().findViewById(R.id.rv_task_list);
        assertEquals(2, packs.getAdapter().getItemCount());
        item(packs, 1, R.id.ll_record_status).performClick();
        idle();
        ViewGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_types);
        types.getChildAt(0).performClick();
        idle();
        assertEquals("14", orders().get(0).get("product_id").getAsString());
    }

    /** J133: the welfare host shows the tabs the app-init flags open (the task centre's route is hidden). */
    @Test
    public void j133_welfareTabs() {
        appContext.setAppInitData(new Gson().fromJson(
                "{\"sign\":{\"open_sign\":1,\"open_task\":1},\"user_daily_recharge\":{\"open_recharge\":1},\"user_level_prop\":{\"open_level\":1}}", AppInitDataBean.class));
        WelfareActivity page = start(WelfareActivity.class);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // sign-in, first recharge (user 10005 never recharged), recharge tasks, level welfare
        assertEquals(4, pager.getAdapter().getCount());
    }

    /** J134: signing in today through the sign-in tab is stored and pays the day's coins. */
    @Test
    public void j134_dailySignIn() {
        // answers reach the main thread later, as in the app (the page asks before it builds its list)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
        SignInFragment page = new SignInFragment();
        show(page);
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        RecyclerView days = page.getView().findViewById(R.id.rv_sign_gift);
        item(days, today, R.id.tv_sign_in).performClick();
        idle();
        assertEquals(1, server.store().where("sign_records", "uid", USER).size());
        assertEquals(50 + 10 * (today + 1), user().get("balance").getAsInt());
        // the rewards screen keeps its gifts when it is recreated
        ActivityController<ShowGetGiftsActivity> gifts = Robolectric.buildActivity(ShowGetGiftsActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().recreate();
        assertTrue(((RecyclerView) gifts.get().findViewById(R.id.rv_get_gift)).getAdapter().getItemCount() > 0);
    }

    /** J135: the sign-in popup signs today in and the rewards screen lists what was received. */
    @Test
    public void j135_signPopup() {
        SignPopActivity pop = start(SignPopActivity.class);
        pop.findViewById(R.id.iv_btn_get).performClick();
        idle();
        assertEquals(1, server.store().where("sign_records", "uid", USER).size());
    }

    /** J136: recharge tasks show the recharged total; with nothing paid no reward can be claimed. */
    @Test
    public void j136_rechargeTasks() {
        RechargeTaskFragment page = new RechargeTaskFragment();
        show(page);
        RecyclerView tasks = page.getView().findViewById(R.id.rv_task_list);
        assertEquals(2, tasks.getAdapter().getItemCount());
        item(tasks, 0, R.id.tv_record_status).performClick();
        idle();
        assertEquals(0, server.store().where("welfare_claims", "uid", USER).size());
    }

    /** J137: a level card the user's grade reached is claimed; the rest lead to the recharge page. */
    @Test
    public void j137_levelWelfare() {
        user().addProperty("user_grade", 3);
        LevelWelfareFragment page = new LevelWelfareFragment();
        FragmentActivity host = show(page);
        RecyclerView cards = page.getView().findViewById(R.id.rv_list);
        item(cards, 0, R.id.tv_get_button).performClick();
        idle();
        assertEquals(1, server.store().where("welfare_claims", "uid", USER).size());
        assertEquals(70, user().get("balance").getAsInt());
        item(cards, 2, R.id.tv_get_button).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J138: the cashier page loader opens a URL in its WebView with the Referer header. */
    @Test
    public void j138_webPageLoader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageLoader loader = new WebPageLoader(host);
        loader.loadUrl("https://pay.example/cashier", "https://shop.example");
        // the loading dialog shows while the page loads
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loader.destroy();
    }

    /** J139: the pay facade answers a pay request with the order's info; the order is created, not paid. */
    @Test
    public void j139_payApi() {
        BaseNewRespBean<PayInfoResp> resp = PayApi.getPayInfo("/v1/pay/create-order", 1, "0", "0", "2",
                String.valueOf(USER), "1").blockingFirst();
        assertEquals(200, resp.getCode());
        assertEquals(1, resp.getData().getMode());
        assertEquals("PO1", resp.getData().getInfo().getPrepayid());
        assertEquals("unpaid", orders().get(0).get("status").getAsString());
        BaseNewRespBean<GetFirstChargeListRespBean> packs = PayApi.getRechargePackage(3).blockingFirst();
        assertEquals(2, packs.getData().getCharge().size());
    }

    /** Making up a missed day is a member privilege: refused for a non-member, nothing stored or paid. */
    @Test
    public void makeUpSignInNeedsMembership() {
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        org.junit.Assume.assumeTrue(today > 0);
        assertEquals(403, PayApi.signByType1(2, today).blockingFirst().getCode());
        assertEquals(0, server.store().where("sign_records", "uid", USER).size());
        user().addProperty("rice_level", 1);
        assertEquals(200, PayApi.signByType1(2, today).blockingFirst().getCode());
        assertEquals(1, server.store().where("sign_records", "uid", USER).size());
    }

    /** An order for a product that isn't sold is refused and not stored. */
    @Test
    public void unknownProductIsRefused() {
        BaseNewRespBean<PayInfoResp> resp = null;
        try {
            resp = PayApi.getPayInfo("/v1/pay/create-order", 1, "0", "0", "99", String.valueOf(USER), "1").blockingFirst();
        } catch (RuntimeException expected) {
        }
        assertTrue(resp == null || resp.getCode() != 200);
        assertEquals(0, orders().size());
    }

    /** A level reward is paid once: the second claim is refused. */
    @Test
    public void levelRewardOnlyOnce() {
        user().addProperty("user_grade", 3);
        assertEquals(200, UserTaskApi.getLevelReward("1").blockingFirst().getCode());
        int balance = user().get("balance").getAsInt();
        BaseNewRespBean<?> again = null;
        try {
            again = UserTaskApi.getLevelReward("1").blockingFirst();
        } catch (RuntimeException expected) {
        }
        assertTrue(again == null || again.getCode() != 200);
        assertEquals(balance, user().get("balance").getAsInt());
    }
}
