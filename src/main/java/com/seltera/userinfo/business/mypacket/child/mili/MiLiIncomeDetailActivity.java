/*
 * Hosts two MiLiIncomeDetailFragment pages, Live and MakeFriend, in a ViewPager tied to a tab
 * strip, and opens on the page the caller asked for. The tab type comes from the launch Intent.
 * After recreation it is replaced by the saved-state value, and it falls back to Live when it is
 * neither of the two. It is written back in onSaveInstanceState, so a recreated screen opens on
 * the same starting page.
 */
package com.seltera.userinfo.business.mypacket.child.mili;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.seltera.userinfo.R;
import com.seltera.userinfo.constant.MiLiIncomeParam;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 米粒收益明细 </p>
 */

public class MiLiIncomeDetailActivity extends YRBaseActivity {

    /**
     * Key under which the MiLiIncomeParam tab type is read from the Intent and from saved state;
     * callers launching this screen put the type under it.
     */
    public static final String EXTRA_TYPE_KEY =ConfigStrings.getString("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private MiLiIncomePagerAdapter pagerAdapter;

    private List<BaseMvpFragment> fragments;

    private MiLiIncomeParam tabType;

    private MiLiIncomeDetailFragment liveFragment;
    private MiLiIncomeDetailFragment makeFriendFragment;


    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the activity only builds the pages.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_mili_income_activity;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.tabType = (MiLiIncomeParam) intent.getSerializableExtra(EXTRA_TYPE_KEY);
        // Saved state wins over the Intent, so the tab type from before recreation is kept.
        if(savedInstanceState != null) {
            this.tabType = (MiLiIncomeParam) savedInstanceState.getSerializable(EXTRA_TYPE_KEY);
        }
        if(MiLiIncomeParam.Live != tabType && MiLiIncomeParam.MakeFriend != tabType) {
            this.tabType = MiLiIncomeParam.Live;
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(EXTRA_TYPE_KEY,this.tabType);
    }

    private void initView() {
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);

        liveFragment = MiLiIncomeDetailFragment.newInstance(MiLiIncomeParam.Live);
        liveFragment.setTitle(MiLiIncomeParam.Live.getName());

        makeFriendFragment = MiLiIncomeDetailFragment.newInstance(MiLiIncomeParam.MakeFriend);
        makeFriendFragment.setTitle(MiLiIncomeParam.MakeFriend.getName());

        fragments = new ArrayList<>();
        fragments.add(liveFragment);
        fragments.add(makeFriendFragment);

        pagerAdapter = new MiLiIncomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, two here, so the pager keeps the other page alive
        // instead of destroying its view when tabs are switched.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(mContext, 2.0F));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) tabStrip.setTabSelectTextColor(Color.parseColor(ConfigStrings.getString("")));
        // setCurrentItem below uses tabType.getType() as the page index, so that value has to
        // match the list order above, with Live at 0 and MakeFriend at 1.
        tabStrip.setViewPager(viewPager);
        //item选中
        viewPager.setCurrentItem(tabType.getType());

    }


}
