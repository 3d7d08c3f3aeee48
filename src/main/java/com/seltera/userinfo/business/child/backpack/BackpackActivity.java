/*
 * Builds the backpack screen as a tab strip over a ViewPager with seven fragment pages in a fixed
 * order. initEventAndData reads the starting page index from the intent and creates the fragments.
 * It then hands them to a TabPagerAdapter, binds the strip to the pager and finally selects the
 * requested page. No presenter is used; each page fragment loads its own data.
 */
package com.seltera.userinfo.business.child.backpack;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.child.backpack.child.MyChatFrameFragment;
import com.seltera.userinfo.business.child.backpack.child.MyDaoJuFrameFragment;
import com.seltera.userinfo.business.child.backpack.child.MyEntranceAnimationFragment;
import com.seltera.userinfo.business.child.backpack.child.MyGiftListFragment;
import com.seltera.userinfo.business.child.backpack.child.MyHeaderFrameFragment;
import com.seltera.userinfo.business.child.backpack.child.MyMedalFrameFragment;
import com.seltera.userinfo.business.child.backpack.child.MyMountsFragment;

import java.util.ArrayList;
import java.util.List;

public class BackpackActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the tab to open first. It defaults to 0 (MyGiftListFragment) when the intent lacks
     * the extra, and is passed as is to setCurrentItem.
     */
    private int initialPage;

    /**
     * Positions in this list are the tab positions, so the intent's page index refers to them.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_backpack;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initialPage = getIntent().getIntExtra(ConfigStrings.getString(""), 0);

        tabStrip = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);

        MyGiftListFragment myGiftListFragment = new MyGiftListFragment();
        MyMountsFragment myMountsFragment = new MyMountsFragment();
        MyChatFrameFragment chatFrameFragment=new MyChatFrameFragment();
        MyEntranceAnimationFragment entranceAnimationFragment=new MyEntranceAnimationFragment();
        MyHeaderFrameFragment headerFrameFragment=new MyHeaderFrameFragment();
        MyMedalFrameFragment medalFrameFragment=new MyMedalFrameFragment();
        MyDaoJuFrameFragment daoJuFrameFragment=new MyDaoJuFrameFragment();
        // The order of these adds fixes the tab order. For example, index 2 opens
        // MyChatFrameFragment and index 6 opens MyDaoJuFrameFragment.
        fragments.add(myGiftListFragment);
        fragments.add(myMountsFragment);
        fragments.add(chatFrameFragment);
        fragments.add(entranceAnimationFragment);
        fragments.add(headerFrameFragment);
        fragments.add(medalFrameFragment);
        fragments.add(daoJuFrameFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the page count (7), so every page stays within the offscreen range of
        // any other. Pages therefore stay alive instead of being torn down when the user swipes
        // far away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its tabs from the pager, so it is bound only after setAdapter has given
        // the pager its pages.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(this, 2));
        // The page is selected only after the adapter and strip are in place, so the index applies
        // to the populated pager.
        viewPager.setCurrentItem(initialPage);
        // Requests a dot tip on the first tab (position 0).
        tabStrip.setNeedDotTipPosition(0);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
