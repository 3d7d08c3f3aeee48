/*
 * Hosts the task tabs inside a fragment and chooses between two layouts from the user's flags and
 * the app init configuration. If isGoddess holds without isLiveGoddess and the friends-task switch
 * is 1, the user gets three list tabs that are filled by one anchor-task request. Everyone else
 * gets up to an anchor tab and a normal tab, each with isWelfare true in its arguments. The
 * request's Disposable is held so that onDestroyView can cancel it. The pager uses the child
 * fragment manager, so the tabs belong to this fragment.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.widget.TabPagerAdapter;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TaskPopFragment extends BaseMvpFragment {
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private TabPagerAdapter adapter;
    /**
     * Set in onSubscribe and cleared in onDestroyView. It stays null in the two-tab branch, where
     * no request is made.
     */
    private Disposable anchorTaskDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_task_pop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = getView().findViewById(R.id.tab_view);
        viewPager = getView().findViewById(R.id.view_pager);

        fragments = new ArrayList<>();
        boolean isAnchorFriends = UserManager.getInstance(mActivity).getUserInfo().isGoddess()
                && !UserManager.getInstance(mActivity).getUserInfo().isLiveGoddess();

        int openAnFriends = AppContext.getInstance().getAppInitData().getOpenFriendsTask();
        // Example: getOpenFriendsTask 1 with isGoddess true and isLiveGoddess false takes the else
        // branch. Every other combination takes this branch.
        if (openAnFriends != 1 || !isAnchorFriends) {
            int openAnchorTask = AppContext.getInstance().getAppInitData().getOpen_anchor_task();
            if (UserManager.getInstance(mActivity).getUserInfo().isLiveGoddess() &&
                    openAnchorTask == 1) {
                AnchorTaskFragment taskFragment = new AnchorTaskFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isWelfare", true);
                taskFragment.setArguments(bundle);
                taskFragment.setTitle("主播任务");
                fragments.add(taskFragment);
            }

            // Gated on getOpenTask rather than the live-task switch, and it passes 0 for both task
            // extras because there is no launching intent to read them from.
            if (AppContext.getInstance().getAppInitData().getOpenTask() == 1) {
                NormalTaskFragment normalTaskFragment = new NormalTaskFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("task_time_number", 0);
                bundle.putInt("task_id", 0);
                bundle.putBoolean("isWelfare", true);
                normalTaskFragment.setArguments(bundle);
                normalTaskFragment.setTitle("用户任务");
                fragments.add(normalTaskFragment);
            }
        } else {
            // Only the three-tab layout stretches its tabs across the strip.
            tabStrip.setShouldExpand(true);
            ListTaskFragment dailyTaskFragment = new ListTaskFragment();
            dailyTaskFragment.setShowEmpty(true);
            dailyTaskFragment.setTitle("每日任务");
            fragments.add(dailyTaskFragment);

            ListTaskFragment weekTaskFragment = new ListTaskFragment();
            weekTaskFragment.setTitle("每周任务");
            weekTaskFragment.setShowEmpty(true);
            fragments.add(weekTaskFragment);

            ListTaskFragment newTaskFragment = new ListTaskFragment();
            newTaskFragment.setTitle("新人任务");
            newTaskFragment.setShowEmpty(true);
            fragments.add(newTaskFragment);

            // The three tab fragments are locals captured by the anonymous observer. Because they
            // are created before subscribing, they exist whenever the response arrives.
            LiveRoomApi.getAnchorTask().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so the request can be disposed when the view is destroyed, which
                    // stops onNext from touching tabs that are being torn down.
                    anchorTaskDisposable = d;
                }

                @Override
                public void onNext(BaseNewRespBean<AnchorTaskInfo> anchorTaskInfoBaseRespBean) {
                    // A null body or null data is ignored. Each null or empty list leaves its tab
                    // unchanged, so a partial response updates only the tabs it has data for.
                    if (anchorTaskInfoBaseRespBean != null) {
                        AnchorTaskInfo anchorTaskInfo = anchorTaskInfoBaseRespBean.getData();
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

                // Errors are swallowed, so the list tabs simply keep their initial state.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }


        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the host activity's.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // Up to three pages are kept alive, so a tab filled in the background keeps its content.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Disposed before super.onDestroyView so that a late response is dropped instead of
        // reaching tabs whose views are going away. Nulling the field leaves room for a fresh
        // handle if the view is created again.
        if (anchorTaskDisposable != null) {
            anchorTaskDisposable.dispose();
            anchorTaskDisposable = null;
        }
        super.onDestroyView();
    }
}
