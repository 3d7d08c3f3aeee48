/*
 * Shows three task tabs in a pager and fills them from one anchor-task request. initEventAndData
 * builds the three list fragments and connects the adapter and tab strip before it subscribes, so
 * the fragments already exist when the response arrives. The response payload goes to
 * dispatchTasks, which routes each task list to its own tab. A loading view covers the screen from
 * the request until onNext or onError runs.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class P2pTaskPopActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private TabPagerAdapter adapter;

    /**
     * These are kept as fields so dispatchTasks can reach each tab after the asynchronous
     * response. The daily, weekly and new-task lists go to these three respectively.
     */
    private ListTaskFragment dailyTaskFragment;
    private ListTaskFragment weekTaskFragment;
    private ListTaskFragment newTaskFragment;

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
        dailyTaskFragment = new ListTaskFragment();
        // Every tab gets setShowEmpty(true) before any data arrives, because a tab whose list
        // comes back null or empty is never given tasks later.
        dailyTaskFragment.setShowEmpty(true);
        dailyTaskFragment.setTitle("每日任务");
        fragments.add(dailyTaskFragment);

        weekTaskFragment = new ListTaskFragment();
        weekTaskFragment.setTitle("每周任务");
        weekTaskFragment.setShowEmpty(true);
        fragments.add(weekTaskFragment);

        newTaskFragment = new ListTaskFragment();
        newTaskFragment.setTitle("新人任务");
        newTaskFragment.setShowEmpty(true);
        fragments.add(newTaskFragment);

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // Setting the limit to the tab count, three here, keeps every page attached. A tab that is
        // filled while off screen keeps its content instead of being torn down and rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());

        showLoadingView();
        LiveRoomApi.getAnchorTask().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseNewRespBean<AnchorTaskInfo> anchorTaskInfoBaseRespBean) {
                // The loading view is hidden on the first emission even when the body is null.
                // onError hides it too, so a failed request leaves the tabs in their initial state
                // rather than stuck behind the loader.
                hideLoadingView();
                if (anchorTaskInfoBaseRespBean != null) {
                    AnchorTaskInfo anchorTaskInfo = anchorTaskInfoBaseRespBean.getData();
                    dispatchTasks(anchorTaskInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Null data is ignored. A null or empty list is skipped, so that tab keeps what it already
     * shows. For example, a response with two daily tasks and an empty weekly list updates only
     * the daily tab.
     */
    public void dispatchTasks(AnchorTaskInfo anchorTaskInfo) {
        if (anchorTaskInfo == null) {
            return;
        }

        //每日任务
        List<ReceiveInfo> dailyTasks = anchorTaskInfo.getDaily_task();
        if (dailyTasks != null && dailyTasks.size() > 0) {
            dailyTaskFragment.setTasks(dailyTasks);
        }
        //每周任务
        List<ReceiveInfo> weekTasks = anchorTaskInfo.getWeek_task();
        if (weekTasks != null && weekTasks.size() > 0) {
            weekTaskFragment.setTasks(weekTasks);
        }
        List<ReceiveInfo> newTasks = anchorTaskInfo.getNew_task();
        if (newTasks != null && newTasks.size() > 0) {
            List<ReceiveInfo> newTask = anchorTaskInfo.getNew_task();
            if (newTask != null && newTask.size() > 0) {
                newTaskFragment.setTasks(newTasks);
            }
        }
    }

}
