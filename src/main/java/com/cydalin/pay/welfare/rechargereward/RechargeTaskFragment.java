/*
 * Shows the user's recharge tasks and recharged total, and lets the user claim finished tasks.
 * onResume loads the info when needsLoad is set, and bindInfo refills the task list and pushes the
 * total to RechargeTaskAdapter. Tapping a status-1 row's status view calls claimReward, which
 * reloads on success. The recharge button opens the pay page and sets needsLoad, so the list
 * refreshes on return.
 */
package com.cydalin.pay.welfare.rechargereward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.PayRouter;
import com.cydalin.pay.R;
import com.cydalin.pay.api.UserTaskApi;
import com.cydalin.pay.bean.RechargeInfoRespBean;
import com.cydalin.pay.bean.RechargeTask;
import com.zalvotix.usermanager.constant.OriginType;

import java.util.ArrayList;
import java.util.List;

public class RechargeTaskFragment extends BaseMvpFragment {

    private RechargeTaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    private TextView rechargeMoneyText;
    private ImageView rechargeButton;

    private List<RechargeTask> tasks = new ArrayList<>();
    /**
     * Starts true so the first onResume loads. It is cleared after each load request and set again
     * before leaving for the recharge page.
     */
    private boolean needsLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_recharge_task_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView)mContentView.findViewById(R.id.rv_task_list);
        rechargeMoneyText = (TextView)mContentView.findViewById(R.id.tv_user_recharge_money);
        rechargeButton = (ImageView)mContentView.findViewById(R.id.iv_goto_recharge_page);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        taskAdapter = new RechargeTaskAdapter(tasks);

        recyclerView.setLayoutManager((linearLayoutManager));
        recyclerView.setAdapter(taskAdapter);

        // A claim starts only for a tap on the status view of a status-1 task; taps on any other
        // status are ignored.
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if( (view.getId() == R.id.tv_record_status) && (taskAdapter.getItem(position).getGet_status() == 1)){
                    claimReward(taskAdapter.getItem(position).getId());
                }
            }
        });


        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload the task list when the user comes back from the recharge page
                needsLoad = true;
                PayRouter.openPage(mActivity, OriginType.ORIGIN_BY_USERINFO.getType(), 0);
            }
        });
    }




    @SuppressLint("CheckResult")
    public void loadData() {


        // The response is unwrapped and handed to bindInfo. A failure is dropped, leaving the
        // current list and total on screen.
        UserTaskApi.getRechargeInfo().compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<RechargeInfoRespBean>(null, mCompositeDisposable) {


                    @Override
                    public void handleResult(RechargeInfoRespBean data) {

                        bindInfo(data);
                    }

                    @Override
                    public void handleException(Throwable e, String type, String errorCode) {

                    }
                });

    }


    @SuppressLint("CheckResult")
    public void claimReward(String id) {


        // The claim sends the task id. On success a toast is shown and loadData fetches the list
        // again, so the claimed row takes its new status from the server.
        UserTaskApi.getRechargeReward(id).compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<RechargeInfoRespBean>(null, mCompositeDisposable) {


                    @Override
                    public void handleResult(RechargeInfoRespBean data) {
                        toastMessage(ConfigStrings.decode(""));
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable e, String type, String errorCode) {

                    }
                });

    }



    @Override
    public void onResume() {
        super.onResume();
        // Loads only when flagged, so returning from other screens does not refetch.
        if(needsLoad){
            loadData();
            needsLoad = false;
        }
    }

    @Override
    public String getTitle() {
        return ConfigStrings.decode("");
    }


    /**
     * Refills tasks in place before setRechargeMoney notifies the adapter, so the redraw sees the
     * new rows and remaining amounts use the new total. A user_money that is not a number throws
     * inside setRechargeMoney before the total text is set.
     */
    public void bindInfo( RechargeInfoRespBean info){
        tasks.clear();
        tasks.addAll(info.getList());
        taskAdapter.setRechargeMoney(info.getUser_money());
        rechargeMoneyText.setText(ConfigStrings.decode("") + info.getUser_money());

    }



}
