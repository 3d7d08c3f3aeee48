/*
 * Shows, in a centred dialog, the donor ranking of a PK match for either the own side (type 1) or
 * the opposing side, with a coloured summary of that side's fighting power. pkId, anchorId and
 * type come from the arguments written by newInstance, and saved state from onSaveInstanceState
 * then overrides them, so a recreated dialog keeps the selected side. Each load fetches both sides
 * for the same pkId and anchorId, and type only decides which half is shown. The radio buttons and
 * pull-to-refresh therefore just set type and reload.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.DonorListBean;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PkFightingListDialog extends BaseDialog implements View.OnClickListener {
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private RecyclerView recyclerView;
    private RadioButton mineRadio;
    private RadioButton otherRadio;
    private TextView fightingInfo;
    /**
     * One adapter serves the dialog's whole lifetime; each load only replaces its data.
     */
    DonorRankAdapter adapter = new DonorRankAdapter();
    /**
     * Reused across loads and handed to the adapter each time, so it is cleared before being
     * refilled.
     */
    private List<DonorListBean.DonorBean> donors = new ArrayList<>();
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private int pkId;
    private int anchorId;
    /**
     * 1 shows the own side. Any other value, including the 0 that getInt returns for a missing
     * key, shows the opposing side.
     */
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_fighting_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pkId = arguments.getInt("pk_id");
            anchorId = arguments.getInt("anchor_id");
            type = arguments.getInt("type");
        }
        // Saved state is read after the arguments, so the side chosen before recreation wins over
        // the one first passed in.
        if (savedInstanceState != null) {
            pkId = savedInstanceState.getInt("pk_id");
            anchorId = savedInstanceState.getInt("anchor_id");
            type = savedInstanceState.getInt("type");
        }
        initView();
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rv_list);
        loadingView = mRootView.findViewById(R.id.loading_init);
        refreshLayout = mRootView.findViewById(R.id.refresh_view);
        mineRadio = mRootView.findViewById(R.id.rg_mine_list);
        otherRadio = mRootView.findViewById(R.id.rg_other_list);
        fightingInfo = mRootView.findViewById(R.id.tv_fighting_all_info);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFightingList();
            }
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.rg_mine_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                loadFightingList();
            }
        });
        mRootView.findViewById(R.id.rg_other_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                loadFightingList();
            }
        });

        // The initial checked state mirrors type, so a type of 0 or 2 checks the opposing tab.
        if (type == 1) {
            mineRadio.setChecked(true);
            otherRadio.setChecked(false);
        }else {
            mineRadio.setChecked(false);
            otherRadio.setChecked(true);
        }


        // Called last because the result handler uses refreshLayout, fightingInfo, loadingView and
        // recyclerView, which are bound above.
        loadFightingList();
    }

    private void loadFightingList() {
        LiveRoomApi.getFightingList(pkId, anchorId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<DonorListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(DonorListBean o) {
                        // Both handlers call finishRefresh, so the refresh indicator stops whether
                        // the request succeeds or fails.
                        refreshLayout.finishRefresh();
                        donors.clear();
                        if (type == 1) {
                            donors.addAll(o.getMine());
                            // The summary is HTML: the power value in purple, followed, only when
                            // a reduce value is present, by the deducted amount in red. For
                            // example, fighting 120 with reduce 30 shows 我方战力值120,被扣除战力值 and then
                            // 30 in red. The texts mean own side's (here) or opposing side's
                            // (below) fighting power and deducted fighting power.
                            String donorStr = "<font color='#623CF4'>我方战力值" + o.getMine_fighting() + "</font>";
                            if (!TextUtils.isEmpty(o.getMine_reduce())) {
                                donorStr =  "<font color='#623CF4'>我方战力值" + o.getMine_fighting() + ",被扣除战力值</font><font color='#FC2D2D'>" + o.getMine_reduce() + "</font>";
                            } 
                            fightingInfo.setText(Html.fromHtml(donorStr));
                        } else {
                            donors.addAll(o.getOther());
                            String donorStr = "<font color='#623CF4'>对方战力值" + o.getOther_fighting() + "</font>";
                            if (!TextUtils.isEmpty(o.getOther_reduce())) {
                                donorStr =  "<font color='#623CF4'>对方战力值" + o.getOther_fighting() + ",被扣除战力值</font><font color='#FC2D2D'>" + o.getOther_reduce() + "</font>";
                            }
                            fightingInfo.setText(Html.fromHtml(donorStr));
                        }
                        // An empty list shows the loading view's empty state with the message
                        // 暂无人上榜 (nobody on the list yet); otherwise that view is hidden.
                        if (donors.isEmpty()) {
                            loadingView.setEmptyContent(R.mipmap.agora_member_empty_bg, "暂无人上榜～");
                            loadingView.setEmptyTextStyle(Color.parseColor("#BEC3C9"), 13.0F);
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        adapter.setNewData(donors);
                        // The layout manager and adapter are attached only here, so the
                        // RecyclerView has no adapter until the first successful response.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void handleException(Throwable throwable, String responseThrowable, String msg) {
                        // On failure the list and summary are emptied, but loadingView keeps
                        // whatever state it had.
                        refreshLayout.finishRefresh();
                        donors.clear();
                        adapter.setNewData(donors);
                        fightingInfo.setText("");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pk_id", pkId);
        outState.putInt("anchor_id", anchorId);
        outState.putInt("type", type);
    }

    /**
     * Stores the three values under the keys that initEventAndData reads; type 1 opens on the own
     * side.
     */
    public static PkFightingListDialog newInstance(int pkId, int anchorId, int type) {
        Bundle args = new Bundle();
        args.putInt("pk_id", pkId);
        args.putInt("anchor_id", anchorId);
        args.putInt("type", type);
        PkFightingListDialog fragment = new PkFightingListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
