/*
 * Full-page screen that shows the RewardInfo passed in the intent extra "rewardInfo" as two tabs
 * of DetailFragment: the add_prop_list records come first and the use_prop_list records second.
 * Each fragment gets its data before it goes to TabPagerAdapter, the ViewPager takes that adapter,
 * and the tab strip is attached to the pager after that. No presenter is created, and the back
 * button only finishes the activity.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RewardInfo;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class UseDesActivity extends YRBaseActivity {
    private RewardInfo rewardInfo;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    /**
     * 使用详情页
     */
    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_use_full_des;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        rewardInfo = (RewardInfo) getIntent().getSerializableExtra("rewardInfo");
        // Without the extra there is nothing to show, so the activity closes before any view
        // lookups or listeners are set.
        if (rewardInfo == null) {
            finish();
            return;
        }
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<RewardInfo.RecordInfo> add_prop_list = rewardInfo.getAdd_prop_list();
        List<RewardInfo.RecordInfo> use_prop_list = rewardInfo.getUse_prop_list();
        fragments = new ArrayList<>();
        DetailFragment obtainFragment = new DetailFragment();
        obtainFragment.setTitle("获取明细");
        obtainFragment.setData(add_prop_list, true);
        DetailFragment useFragment = new DetailFragment();
        useFragment.setTitle("消费明细");
        useFragment.setData(use_prop_list, false);
        fragments.add(obtainFragment);
        fragments.add(useFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The pager already holds its adapter and both pages when the strip is attached to it.
        tabStrip.setViewPager(viewPager);
        // The limit equals the page count of 2, so both fragments stay alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());


    }
}
