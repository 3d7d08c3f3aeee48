/*
 * Shows an anchor's task centre: fetches the anchor task data once when the view is set up, then
 * builds a tabbed pager of ListTaskFragment pages and fills the user header. The "isWelfare"
 * argument, read first, picks the background and what the use button opens. showTaskInfo builds
 * the tab list, attaches the adapter, and then pushes each task list into its page. The request's
 * Disposable is kept so onDestroyView can cancel it.
 */
package com.zenrivio.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.widget.TabPagerAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AnchorTaskFragment extends BaseMvpFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private TabPagerAdapter pagerAdapter;
    private List<BaseMvpFragment> fragments;
    private ListTaskFragment newTaskFragment;
    private ListTaskFragment dailyTaskFragment;
    private ListTaskFragment weekTaskFragment;
    /**
     * Stays false unless the "isWelfare" argument says otherwise. When true, the root gets a
     * rounded white background and the use button starts UseMiFanActivity; when false, the button
     * shows a TaskDialogFragment in the child fragment manager.
     */
    public boolean isWelfare = false;

    private YRCircleImageView avatarView;
    private TextView nameView;
    private TextView funNumView;
    private View rootLayout;
    private View useButton;
    /**
     * Set in onSubscribe and disposed in onDestroyView, so a response that arrives after the view
     * is gone is not delivered to the observer.
     */
    private Disposable taskDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_anchor_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("isWelfare")) {
            isWelfare = arguments.getBoolean("isWelfare");
        }

        tabStrip = getView().findViewById(R.id.tab_view);
        rootLayout = getView().findViewById(R.id.ll_root);
        viewPager = getView().findViewById(R.id.view_pager);
        avatarView = getView().findViewById(R.id.avatar);
        nameView = getView().findViewById(R.id.tv_name);
        funNumView = getView().findViewById(R.id.tv_fun_num);
        useButton = getView().findViewById(R.id.iv_btn_use);

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isWelfare){
                    Intent intent = new Intent(mActivity, UseMiFanActivity.class);
                    mActivity.startActivity(intent);
                }else{
                    new TaskDialogFragment().show(getChildFragmentManager(),TaskDialogFragment.class.getSimpleName());
                }
            }
        });

        if(isWelfare){
            rootLayout.setBackgroundResource(R.drawable.agora_white_corner_10);
        }

        // Both onNext and onError hide the loading view. A null response hides it and shows
        // nothing, and an error leaves the pager without an adapter.
        showLoadingView();
        LiveRoomApi.getAnchorTask().subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
            @Override
            public void onNext(BaseNewRespBean<AnchorTaskInfo> value) {
                hideLoadingView();
                if(value!= null) {
                    AnchorTaskInfo data = value.getData();
                    showTaskInfo(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                taskDisposable = d;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Rebuilds every page from scratch on each call. The daily and weekly tabs always come first,
     * in that order. The newbie tab is appended third only when the config allows it, so the tab
     * count is 2 or 3.
     */
    public void showTaskInfo(AnchorTaskInfo info){
        if(info == null)
            return;
        fragments = new ArrayList<>();
        dailyTaskFragment = new ListTaskFragment();
        dailyTaskFragment.setTitle("每日任务");
        weekTaskFragment = new ListTaskFragment();
        weekTaskFragment.setTitle("每周任务");
        fragments.add(dailyTaskFragment);
        fragments.add(weekTaskFragment);

        // A null config or any newer_status other than 1 leaves out the third tab. The same test
        // at the later newTasks step keeps newTaskFragment non-null when it is used there.
        if(info.getConfig() != null && info.getConfig().getNewer_status() == 1){
            newTaskFragment = new ListTaskFragment();
            newTaskFragment.setTitle("新手任务");
            fragments.add(newTaskFragment);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The limit equals the page count (2 or 3), so the pager keeps every tab page alive
        // instead of destroying pages out of view.
        viewPager.setOffscreenPageLimit(fragments.size());

        UserInfo userInfo = info.getUser_info();
        if(userInfo!= null) {
            ImageLoader.loadImage(mActivity, userInfo.getAvatar(), avatarView);
            nameView.setText(userInfo.getNickname());
            // The prefix "米粉：" is three characters, so the span starts at index 3 and colours only
            // the number. For example, prop_num 120 gives "米粉：120", and the span covers indexes 3
            // to 6.
            SpannableString ss = new SpannableString("米粉：" + userInfo.getProp_num());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF53A4"));
            ss.setSpan(span, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumView.setText(ss);
        }

        List<ReceiveInfo> dailyTasks = info.getDaily_task();
        // Null or empty lists are skipped, so that page's list is never touched here.
        if(dailyTasks != null && dailyTasks.size() > 0){
            dailyTaskFragment.setTasks(dailyTasks);
        }

        List<ReceiveInfo> weekTasks = info.getWeek_task();
        if(weekTasks != null && weekTasks.size() > 0){
            weekTaskFragment.setTasks(weekTasks);
        }

        if(info.getConfig() != null && info.getConfig().getNewer_status() == 1){
            List<ReceiveInfo> newTasks = info.getNew_task();
            if(newTasks != null && newTasks.size() > 0){
                newTaskFragment.setTasks(newTasks);
            }
        }

        // This is the only place that changes the button's visibility, and it only ever makes it
        // visible, when config status is 1.
        if(info.getConfig() != null && info.getConfig().getStatus() == 1) {
            useButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (taskDisposable != null) {
            taskDisposable.dispose();
            taskDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
