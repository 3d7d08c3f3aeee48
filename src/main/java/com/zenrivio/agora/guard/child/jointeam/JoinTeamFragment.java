/*
 * Tab container holding up to two child pages, the love-fans page and then the guard page, for one
 * anchor. Which pages exist depends on the fans-club config flags. It subscribes to
 * JoinLoveFansTeamEvent on the event bus and may move to the second tab when one arrives. anchorId
 * and the one-shot jumpToGuard flag come from the arguments, are overridden by saved state, and
 * are written back in onSaveInstanceState so they survive recreation.
 */
package com.zenrivio.agora.guard.child.jointeam;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.guard.child.guardknight.GuardKnightFragment;
import com.zenrivio.agora.guard.child.lovefans.LoveFansFragment;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.widget.TabPagerAdapter;
import com.zalvotix.usermanager.event.JoinLoveFansTeamEvent;
import com.zalvotix.usermanager.model.FansClubConfig;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinTeamFragment extends BaseMvpFragment {

    private String anchorId;
    private boolean jumpToGuard;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private LoveFansFragment loveFansFragment;
    private GuardKnightFragment guardKnightFragment;

    public static JoinTeamFragment newInstance(String anchorId, boolean jumpToGuard) {
        JoinTeamFragment fragment = new JoinTeamFragment();
        Bundle args = new Bundle();
        args.putString("anchor_id", anchorId);
        args.putBoolean("jump_to_guard", jumpToGuard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_join_team;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            anchorId = arg.getString("anchor_id");
            jumpToGuard = arg.getBoolean("jump_to_guard", false);
        }
        // Saved state is read after the arguments, so after recreation its values win. This
        // matters for jumpToGuard once it has been cleared by selectTab.
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString("anchor_id");
            jumpToGuard = savedInstanceState.getBoolean("jump_to_guard", false);
        }
        // Registration here is paired with unregister in onDestroy, so the fragment receives
        // events for its whole lifetime, including before the pager is shown.
        EventBus.getDefault().register(this);
        PagerSlidingTabStripUser tabStripUser = mContentView.findViewById(R.id.tab_view);
        viewPager = mContentView.findViewById(R.id.view_pager);

        // Tabs are added in a fixed order: fans first, then guard. Index 1 is therefore the guard
        // page only when both flags equal 1. With one flag set, the list has one page and
        // selectTab never moves. With a null config, the pager has no pages at all.
        FansClubConfig fansclubConfig = AppContext.getInstance().getAppInitData().getFansclub_config();
        if (fansclubConfig != null && fansclubConfig.getOpen_fans() == 1) {
            loveFansFragment = LoveFansFragment.newInstance(anchorId);
            fragments.add(loveFansFragment);
        }
        if (fansclubConfig != null && fansclubConfig.getOpen_guard() == 1) {
            guardKnightFragment = GuardKnightFragment.newInstance(anchorId);
            fragments.add(guardKnightFragment);
        }

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // The offscreen limit equals the page count, so both child pages stay created while the
        // user switches tabs and keep their loaded data.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabStripUser.setViewPager(viewPager);
        tabStripUser.setIndicatorRound(DeviceUtils.dpToPx(mActivity, 2.0F));

        // The first tab is shown initially, even when jumpToGuard is set. The jump happens only
        // when an event reaches selectTab.
        viewPager.setCurrentItem(0);
        tabStripUser.setNeedDotTipPosition(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because selectTab changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        selectTab(event.getType());
    }

    // Switches to the second tab once if jumpToGuard is set, otherwise whenever the type is positive
    private void selectTab(int type) {
        // Example: opened with jumpToGuard true and two pages. The first event, whatever its type,
        // moves to index 1 and clears the flag. A later event moves only if its type is above 0.
        if (jumpToGuard) {
            jumpToGuard = false;
            if (fragments.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        } else if (type > 0 && fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Storing the possibly cleared jumpToGuard means a restored fragment does not jump a second
     * time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("anchor_id", anchorId);
        outState.putBoolean("jump_to_guard", jumpToGuard);
    }
}
