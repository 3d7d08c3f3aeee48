/*
 * Shows the daily recharge gift tasks. loadData fetches the user's recharged amount and the task
 * list, writes the amount into the header text and the adapter, and refills the shared task list
 * the adapter displays. Tapping the status button of a claimable row calls receiveReward, whose
 * response has the same shape and refreshes the screen the same way. The close button closes the
 * page; the recharge button also closes it, after opening the recharge screen. The policy
 * overrides return false for video calls, live invites and message notifications, and true for
 * isEnabled.
 */
package com.zenrivio.agora.business.rechargetask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.RechargeInfoRespBean;
import com.zenrivio.agora.bean.RechargeTask;
import com.zenrivio.agora.business.rechargetask.adapter.RechargeTaskAdapter;
import com.zenrivio.agora.business.task.TaskPresenter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日充值礼包任务列表
 */
public class RechargeTaskFragment extends BaseMvpFragment
        implements CallPolicy, MsgNotificationPolicy, FeatureGate, LiveInvitePolicy {

    private RelativeLayout finishLayout;
    private TextView rechargeMoneyText;
    private RecyclerView recyclerView;
    private ImageView gotoRechargeButton;
    private RechargeTaskAdapter taskAdapter;

    /**
     * Backing list handed to the adapter in initEventAndData. Responses clear and refill this same
     * instance and then notify, so it must not be reassigned or the adapter would keep showing the
     * old list.
     */
    private List<RechargeTask> tasks = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_recharge_task_info;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        LoadingView loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_task_list);
        finishLayout = mContentView.findViewById(R.id.rl_finish);
        rechargeMoneyText = mContentView.findViewById(R.id.tv_user_recharge_money);
        gotoRechargeButton = mContentView.findViewById(R.id.iv_goto_recharge);
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        gotoRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openRecharge(mActivity, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                closeCurrPage();
            }
        });

        // The adapter must exist before loadData runs, because the response handlers call
        // setRechargedMoney and notifyDataSetChanged on it.
        taskAdapter = new RechargeTaskAdapter(tasks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter registers this click on every row, so the status is checked here.
                // Only get_status 1 (claimable) sends a claim with that task's id; taps on pending
                // or claimed rows do nothing.
                if (view.getId() == R.id.ll_record_status
                        && taskAdapter.getItem(position).getGet_status() == 1) {
                    receiveReward(taskAdapter.getItem(position).getId());
                }
            }
        });
        // The first fetch runs once per view setup and is not retried here, so a failed request
        // leaves the list empty.
        loadData();
    }

    @Override
    public CharSequence getTitle() {
        return "每日充值礼包";
    }

    @Override
    protected TaskPresenter initPresenter() {
        // No presenter is used; both requests go directly through LiveRoomApi from this class.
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


    /**
     * Fetches today's recharge info and replaces the screen's contents with it. handleException is
     * empty and both toast hooks return false, so a failed request leaves the previous amount and
     * list on screen.
     */
    @SuppressLint("CheckResult")
    public void loadData() {
        LiveRoomApi.getRechargeInfo()
                .compose(RespTransformers.<RechargeInfoRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean result) {
                        // The total is set before the list is refilled. setRechargedMoney parses
                        // the string and rebinds, and the later notify binds the new rows against
                        // the new total, so the shortfall text matches. A non-numeric user_money
                        // makes the parse throw here.
                        taskAdapter.setRechargedMoney(result.getUser_money());
                        rechargeMoneyText.setText("今日已充值：" + result.getUser_money() + "元");
                        tasks.clear();
                        tasks.addAll(result.getList());
                        taskAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }


    /**
     * Claims the reward of the task with the given id. The response carries the updated amount and
     * list, which replace the current ones exactly as in loadData, after a success toast.
     */
    @SuppressLint("CheckResult")
    public void receiveReward(String id) {
        LiveRoomApi.receiveRechargeReward(id)
                .compose(RespTransformers.<RechargeInfoRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean result) {
                        toastMessage("领取成功");
                        taskAdapter.setRechargedMoney(result.getUser_money());
                        rechargeMoneyText.setText("今日已充值：" + result.getUser_money() + "元");
                        tasks.clear();
                        tasks.addAll(result.getList());
                        taskAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

}
