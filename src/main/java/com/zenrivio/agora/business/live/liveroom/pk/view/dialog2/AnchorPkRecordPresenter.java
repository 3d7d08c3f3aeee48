/*
 * Drives the anchor's PK record page: initView wires the header views, pull-to-refresh and
 * load-more, then requests page 1; loadData fetches one page of fights, redraws the totals header
 * and win-rate ring, and merges the page into fightingList. pageNum and isRefresh are shared
 * between the refresh listener, the load-more listener and the request callback; each listener
 * sets both before calling loadData, which freezes isRefresh for its own callback. A failed
 * load-more rolls pageNum back so the same page is asked for again.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog2;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorFightingListInfo;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.PkRecordAdapter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.RoundProgressBar;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AnchorPkRecordPresenter extends BaseMvpPresenter<PKArenaActivity> implements View.OnClickListener {
    RoundProgressBar winRateBar;
    TextView totalNumView, winNumView, creditView;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;
    private PkRecordAdapter adapter;
    /**
     * Page currently requested, starting at 1; moved by the refresh and load-more listeners and
     * stepped back after a failed load-more.
     */
    private int pageNum;
    private boolean isRefresh = false;
    /**
     * All fights loaded so far across pages; this same list is handed to the adapter on each
     * result.
     */
    private List<AnchorFightingListInfo.FightingInfo> fightingList = new ArrayList<>();

    public AnchorPkRecordPresenter(PKArenaActivity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_live_anchor_pk_record;
    }

    @Override
    protected void initView() {
        winRateBar = rootView.findViewById(R.id.roundProgressBar);
        totalNumView = rootView.findViewById(R.id.tv_total_num);
        winNumView = rootView.findViewById(R.id.tv_win_num);
        creditView = rootView.findViewById(R.id.tv_credit);
        // With a max of 1, the win rate passed to setProgress in loadData fills the ring fully
        // only when it reaches 1.
        winRateBar.setMax(1);
        winRateBar.setRoundWidth(25.0F);
        winRateBar.setCricleProgressColor(Color.parseColor("#FFB9D5"));
        winRateBar.setCricleColor(Color.parseColor("#F4F4F4"));
        winRateBar.setProgressTitle("胜率");
        winRateBar.setTextSize(DeviceUtils.dpToPx(activity, 14.0F));
        winRateBar.setTextColor(Color.parseColor("#15161A"));
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PKArenaActivity)activity).closeCurrPage();
            }
        });
        loadingView = rootView.findViewById(R.id.loading_init);

        recyclerView = rootView.findViewById(R.id.rv_user_list);
        adapter = new PkRecordAdapter();
        refreshLayout = rootView.findViewById(R.id.refresh_view);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again from page 1, and the refresh flag makes the result
                // replace the list instead of appending to it.
                pageNum = 1;
                isRefresh = true;
                loadData(pageNum);
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; handleException undoes this if the
                // request fails.
                pageNum++;
                isRefresh = false;
                loadData(pageNum);
            }
        }, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // First load of the page uses the same refresh path as pull-to-refresh, so the list starts
        // empty.
        loadingView.showLoading();
        pageNum = 1;
        isRefresh = true;
        loadData(pageNum);

    }

    private void loadData(int pageNum) {
        // Copied into a final local so each callback acts on the mode of its own request, even if
        // a later refresh or load-more changes the field first.
        final boolean refresh = isRefresh;
        LiveRoomApi.getAnchorFightingList(pageNum).compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<AnchorFightingListInfo>(activity,activity.getCompositeDisposable()) {
                    @Override
                    public void handleResult(AnchorFightingListInfo info) {
                        refreshLayout.finishRefresh();
                        String totalStr = "总场次：" + info.getAnchor().getTotal_num();
                        SpannableStringBuilder builder_1 = new SpannableStringBuilder(totalStr);
                        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FF8C8E97"));
                        // The span starts after the 4-character label so only the number is
                        // recolored; the 5 and 3 used below are the lengths of the other two
                        // labels.
                        builder_1.setSpan(whiteSpan, 4, builder_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        totalNumView.setText(builder_1);
                        String winStr = "胜利场次：" + info.getAnchor().getWin_num();
                        SpannableStringBuilder builder_2 = new SpannableStringBuilder(winStr);
                        builder_2.setSpan(whiteSpan, 5, builder_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        winNumView.setText(builder_2);
                        String creditStr = "收益：" + info.getAnchor().getCredit() + AppConfig.getInstance().getAnchorUnit();
                        SpannableStringBuilder builder_3 = new SpannableStringBuilder(creditStr);
                        builder_3.setSpan(whiteSpan, 3, builder_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        creditView.setText(builder_3);
                        winRateBar.setProgress(info.getAnchor().getWin_rate());

                        // A refresh drops earlier pages; a load-more appends to them.
                        if(refresh)
                            fightingList.clear();
                        fightingList.addAll(info.getList());

                        // With no fights at all, the loading view stays on screen in place of the
                        // empty list.
                        if (fightingList.isEmpty()) {
                            loadingView.showLoading();
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (null == info) {
                            adapter.setNewData(fightingList);
                            adapter.loadMoreEnd();
                        } else if (info.getList().size() == 0) {
                            adapter.setNewData(fightingList);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.setNewData(fightingList);
                        }
                    }
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // The refresh spinner is stopped on failure too; only a failed load-more
                        // changes paging, while a failed refresh leaves the list as it was.
                        refreshLayout.finishRefresh();
                        if (!refresh) {
                            AnchorPkRecordPresenter.this.pageNum--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }



}
