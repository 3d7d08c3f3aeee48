/*
 * Hosts a tabbed pager holding up to two pages, chosen from app config at setup: a discount-pack
 * fragment fetched through the router, and the daily recharge task fragment. The tab strip is
 * bound to the pager only after the adapter is set, and the close button ends the page. Its policy
 * overrides match the recharge fragment's: no video calls, live invites or message notifications,
 * with isEnabled true.
 */
package com.zenrivio.agora.business.rechargetask;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.widget.TabPagerAdapter;
import com.cyledex.router.Router;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomGiftBagAndTaskActivity extends YRBaseActivity implements CallPolicy,
        MsgNotificationPolicy, FeatureGate, LiveInvitePolicy {
    private TabPagerAdapter pagerAdapter;
    private RechargeTaskFragment rechargeFragment;
    private Fragment discountFragment;
    /**
     * Tab order follows insertion order: the discount page first, then the recharge tasks. The
     * list ends up empty when both flags are off.
     */
    private List<BaseMvpFragment> pages = new ArrayList<>();
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_gift_bag_and_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        rechargeFragment = new RechargeTaskFragment();

        discountFragment = Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/discount_pack").navigation();
        // The router result is used only when it is a BaseMvpFragment and the discount flag equals
        // 1. A null result fails the instanceof test.
        if (discountFragment instanceof BaseMvpFragment
                && AppContext.getInstance().getConfig().getRecharge_package_discount() == 1) {
            pages.add((BaseMvpFragment) discountFragment);
        }
        if (AppContext.getInstance().getConfig().getOpen_live_recharge() == 1) { //每日充值礼包开关
            pages.add(rechargeFragment);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        // Keeping as many offscreen pages as there are pages keeps every page's view alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(pages.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> target) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> target) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> target) {
        return false;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> target) {
        return true;
    }
}
