/*
 * Builds a pager of up to two task tabs chosen from the signed-in user's flags and the app's init
 * configuration, then attaches it to the tab strip. An anchor tab appears only when isLiveGoddess
 * is true and open_anchor_task is 1. A normal tab appears when the live-task switch is 1, unless
 * the user is a non-live goddess and the friends-task switch is 1. The pager may end up with
 * neither tab, either one or both.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.zalvotix.usermanager.UserManager;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class TaskPopActivity extends YRBaseActivity {
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private TabPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avtivity_task_pop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fragments = new ArrayList<>();
        if (UserManager.getInstance(mContext).getUserInfo().isLiveGoddess() &&
                AppContext.getInstance().getAppInitData().getOpen_anchor_task() == 1) {
            AnchorTaskFragment taskFragment = new AnchorTaskFragment();
            taskFragment.setTitle("主播任务");
            fragments.add(taskFragment);
        }

        int anFriends = AppContext.getInstance().getAppInitData().getOpenFriendsTask();
        // This is true when isGoddess holds but isLiveGoddess does not. Example: such a user with
        // getOpenFriendsTask 1 gets no normal tab even when getOpenLiveTask is 1, while the same
        // user with getOpenFriendsTask 0 gets it.
        boolean isAnchorFriends = UserManager.getInstance(mContext).getUserInfo().isGoddess()
                && !UserManager.getInstance(mContext).getUserInfo().isLiveGoddess();
        if (AppContext.getInstance().getAppInitData().getOpenLiveTask() == 1 && (!isAnchorFriends || anFriends != 1)) {
            NormalTaskFragment normalTaskFragment = new NormalTaskFragment();
            Bundle bundle = new Bundle();
            // Forwards this activity's task extras to the fragment, each defaulting to 0.
            bundle.putInt("task_time_number", getIntent().getIntExtra("task_time_number",0));
            bundle.putInt("task_id", getIntent().getIntExtra("task_id",0));
            normalTaskFragment.setArguments(bundle);
            normalTaskFragment.setTitle("用户任务");
            fragments.add(normalTaskFragment);
        }

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // Keeps every added page alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
