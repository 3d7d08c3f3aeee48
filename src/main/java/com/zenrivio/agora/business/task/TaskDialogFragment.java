/*
 * Shows the user's Mifan balance and a three-column grid of rewards in a dialog, and exchanges the
 * selected one. initEventAndData wires the views first and then requests getRewardInfo; the reply
 * is stored in rewardInfo, sets the balance text and fills the grid only while the exchange
 * config's status is 1. The selection lives in rewardAdapter.selectedPosition, moved by taps and
 * read by exchange, which sends the chosen reward's id to exchangeProp and toasts the outcome. The
 * record button does nothing until rewardInfo has arrived.
 */
package com.zenrivio.agora.business.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.business.task.adapter.RewardAdapter;
import com.mivomex.base.mvp.BaseDialogFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

/**
 * The dialog form of UseMiFanActivity, opened from the anchor task tab inside the task popup:
 * the user's Mifan, the rewards to exchange them for (one selected) and the record page
 * (UseDesPopActivity).
 */
public class TaskDialogFragment extends BaseDialogFragment<BasePresenter> {

    private RewardAdapter rewardAdapter;
    /**
     * Null until the reward request answers with data, which is what gates the record button.
     */
    private RewardInfo rewardInfo;
    private TextView funNumView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_use_mifan;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the fragment makes its requests itself and passes itself as the observer's
        // view.
        return null;
    }

    @Override
    protected float getLayoutWidth() {
        return 0.9f;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        funNumView = mRootView.findViewById(R.id.tv_fun_num);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_task_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Starts with no rows; the grid is filled only by the reward reply.
        rewardAdapter = new RewardAdapter(null);
        // No header here, so the first reward sits at position 0.
        rewardAdapter.selectedPosition = 0;
        recyclerView.setAdapter(rewardAdapter);
        // A tap moves the selection and rebinds every cell, so both the old and the new selected
        // cell are redrawn.
        rewardAdapter.setOnItemClickListener((adapter, view, position) -> {
            rewardAdapter.selectedPosition = position;
            rewardAdapter.notifyDataSetChanged();
        });
        mRootView.findViewById(R.id.iv_btn_back).setOnClickListener(v -> dismiss());
        // Tapping before the reward reply has stored rewardInfo does nothing.
        mRootView.findViewById(R.id.iv_btn_use).setOnClickListener(v -> {
            if (rewardInfo != null) {
                Intent intent = new Intent(mActivity, UseDesPopActivity.class);
                intent.putExtra("rewardInfo", rewardInfo);
                startActivity(intent);
            }
        });
        mRootView.findViewById(R.id.iv_btn_exchange).setOnClickListener(v -> exchange());

        // Requested only after the views and listeners above exist, so the reply handler can fill
        // them.
        LiveRoomApi.getRewardInfo().map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<RewardInfo>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(RewardInfo data) {
                        // A null body leaves the dialog as it was, with rewardInfo still null.
                        if (data == null) {
                            return;
                        }
                        rewardInfo = data;
                        if (data.getUser_info() != null) {
                            // The balance gets a label prefix, e.g. prop_num 120 shows as
                            // "米粉：120"; without user_info the text is left unchanged.
                            funNumView.setText("米粉：" + data.getUser_info().getProp_num());
                        }
                        RewardInfo.TurntableInfo exchangeConfig = data.getExchange_config();
                        // With no exchange config, or a status other than 1, the grid stays empty
                        // and exchange then finds nothing to send.
                        if (exchangeConfig != null && exchangeConfig.getStatus() == 1) {
                            rewardAdapter.setNewData(data.getList());
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    /**
     * Sends the reward at the selected position to exchangeProp and toasts the server's answer.
     */
    private void exchange() {
        List<RewardInfo.RewardItemInfo> data = rewardAdapter.getData();
        // An empty grid has size 0, so even the default position 0 fails this check and no request
        // is sent.
        if (rewardAdapter.selectedPosition < 0 || rewardAdapter.selectedPosition >= data.size()) {
            return;
        }
        RewardInfo.RewardItemInfo item = data.get(rewardAdapter.selectedPosition);
        // The reply is not unwrapped here, so handleResult receives the whole BaseNewRespBean and
        // can read its code and message.
        LiveRoomApi.exchangeProp(item.getId())
                .subscribe(new BaseObserver<BaseNewRespBean<PropExchangeBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean<PropExchangeBean> resp) {
                        // Code 200 shows the fixed success text; any other code shows the server's
                        // own message.
                        if (resp.getCode() == 200) {
                            toastMessage("兑换成功，可在背包中查看该礼物道具");
                        } else {
                            toastMessage(resp.getMessage());
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }
}
