/*
 * Presents a video list for young-people mode and enforces usage limits around it. On setup it
 * loads the list into the adapter, routes the back button to the password screen, and starts a
 * 40-minute repeating timer that shows the long-use prompt as type 1. On each resume it checks
 * whether local time lies between 22:00 and 6:00, and if so it shows the prompt as type 2. All
 * four policy callbacks return false, and the system back key does nothing.
 */
package com.seltera.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.sollanor.tool.LogUtils;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetYoungVideoListRespBean;
import com.seltera.userinfo.business.youngpeople.YoungPeopleVideoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 青少年模式视频列表
 */
public class YoungPeopleVideoListActivity extends YRBaseActivity implements MsgNotificationPolicy, CallPolicy, FeatureGate, LiveInvitePolicy {
    private YoungPeopleVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Static, so disposeTimer can be called without an instance; it holds the subscription of the
     * most recently started timer, and a later timer replaces the reference.
     */
    private static Disposable disposable;

    /**
     * Does nothing when no timer has started or the timer is already disposed; it is called from
     * onDestroy and from the timer's own terminal callbacks.
     */
    public static void disposeTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_youngpeople_video_list;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // 初始化适配器
        adapter = new YoungPeopleVideoAdapter(this, recyclerView);
        recyclerView = findViewById(R.id.rv_user_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //获取青少年视频列表
        UserInfoApi.getYoungVideoList().compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<GetYoungVideoListRespBean.VideoList>>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String msg) {
                        // A failure only logs the message; the adapter keeps its current data and
                        // the request is not retried.
                        LogUtils.logInfo(throwable.getMessage());
                    }

                    @Override
                    public void handleResult(List<GetYoungVideoListRespBean.VideoList> result) {
                        // Replaces the adapter's data with the unwrapped list.
                        adapter.setNewData(result);
                    }
                });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The adapter is paused before navigating away to the password screen with
                    // mode 4.
                    adapter.pause();
                }
                Navigator.openYoungPeoplePassword(mContext, 4, "");
            }
        });
        // The timer starts once per initEventAndData call and keeps running across pause and
        // resume.
        startRefreshTimer();
    }

    //每40分钟弹出一次长时间使用提示
    public void startRefreshTimer() {
        // With interval 40 and MINUTES, the first prompt appears 40 minutes after start and then
        // again at 80, 120 and so on; the stream never completes on its own, so it is stopped in
        // onDestroy.
        long interval = 40L;
        Observable.interval(interval, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long value) {
                        // Type 1 selects the long-use texts in the dialog; mode 3 is forwarded to
                        // the password screen.
                        showLongTimeDialog(1, 3);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeTimer();
                    }

                    @Override
                    public void onComplete() {
                        disposeTimer();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription in the static field so disposeTimer can stop it.
                        disposable = d;
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> infoAppMap) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> infoAppMap) {
        return false;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> flag) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> infoAppMap) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timer is disposed before the superclass tear-down, so no further tick reaches
        // showLongTimeDialog on a destroyed activity.
        disposeTimer();
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
        // 22:00 - 6:00 弹出提示
        boolean isTrue = isWithinTimeRange(22, 0, 6, 0);
        if (isTrue) {
            // With type 2 the dialog dismisses itself before opening the password screen with mode
            // 4.
            showLongTimeDialog(2, 4);
        }
    }

    private void showLongTimeDialog(int type,int mode) {
        YoungPeopleLongTimeDialog.newInstance(type, mode)
                .show(getSupportFragmentManager(), YoungPeopleLongTimeDialog.class.getSimpleName());
    }

    /**
     * 获取当前时间，是否在指定范围内
     *
     * @param fromHour   开始小时
     * @param fromMinute 开始分钟
     * @param toHour     结束小时
     * @param toMinute   结束分钟
     * @return 当时时间在指定范围内, 则返回 true,否则返回 false
     */
    public static boolean isWithinTimeRange(int fromHour, int fromMinute, int toHour, int toMinute) {
        // All three Time objects start from the same instant in the local zone, and only the hour
        // and minute of the bounds are overwritten, so both bounds fall on today's date.
        long currentTimeMillis = System.currentTimeMillis();
        Time nowTime = new Time();
        nowTime.set(currentTimeMillis);

        Time fromTime = new Time();
        fromTime.set(currentTimeMillis);
        fromTime.hour = fromHour;
        fromTime.minute = fromMinute;

        Time toTime = new Time();
        toTime.set(currentTimeMillis);
        toTime.hour = toHour;
        toTime.minute = toMinute;

        // 1 --> 8 or 10 --> 17
        if (fromTime.before(toTime)) {
            // from --> to
            if (nowTime.before(fromTime) || nowTime.after(toTime)) {
                // Range within one day, e.g. 10:00 to 17:00: at 9:30 or 17:30 this returns false,
                // while 12:00 falls through to true.
                return false;
            }
        } else { // 23 --> 0 or 22 --> 6
            // last day
            fromTime.set(fromTime.toMillis(true) - 86400000L);
            boolean isInRange = !nowTime.before(fromTime) && !nowTime.after(toTime);
            // next day
            Time nextFromTime = new Time();
            // Moving forward one day gives today's start, 22:00; earlier times return isInRange,
            // while 23:30 is not before it and falls through to true.
            nextFromTime.set(fromTime.toMillis(true) + 86400000L);
            if (nowTime.before(nextFromTime)) {
                return isInRange;
            }
        }
        return true;
    }
}
