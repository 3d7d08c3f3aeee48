/*
 * Shows a two-column grid of live rooms for the "new" tab, driven by the shared append-tab
 * presenter. The presenter receives the tab id for the initial load, pull-to-refresh and
 * load-more, and it calls back the AppendView methods here. The loading view covers the first
 * load, its failure and an empty result. setNewData replaces the list, and addData appends a page.
 * Tapping a room opens it by its record id.
 */
package com.prilelia.livemodule.business.livelist.child.newuser;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.prilelia.livemodule.LiveRouterHelper;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;
import com.prilelia.livemodule.business.livelist.adapter.LiveRoomAdapter;
import com.prilelia.livemodule.business.livelist.child.append.AppendPresenter;
import com.prilelia.livemodule.business.livelist.child.append.AppendPresenterImpl;
import com.prilelia.livemodule.business.livelist.child.append.AppendView;
import com.prilelia.livemodule.tab.LiveTabType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/**
 * 直播 - 新人：新开播主播的直播间列表（与追加 tab 同一列表接口，tab 为 "new"）
 */
public class NewUserFragment extends BaseMvpFragment<AppendPresenter> implements AppendView {

    /**
     * The "new" type string of LiveTabType.NEW is sent as the tab id on every request.
     */
    private static final String TAB_ID = LiveTabType.NEW.getType();

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LiveRoomAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live_append_user;
    }

    @Override
    protected AppendPresenter initPresenter() {
        return new AppendPresenterImpl(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshData(TAB_ID);
            }
        });

        listAdapter = new LiveRoomAdapter(this);
        // Load-more is bound to recyclerView and asks the presenter for the next page of the same
        // tab.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMoreData(TAB_ID);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position with no item; the record id is turned into a string
                // for the route.
                LiveRoomInfoBean item = listAdapter.getItem(position);
                if (item != null) {
                    LiveRouterHelper.openRoute(mActivity, String.valueOf(item.getRecord_id()));
                }
            }
        });
        // Starts the first load only after the views, listeners and adapter exist, because the
        // callbacks below use them.
        mPresenter.loadInitData(TAB_ID);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        // Clears any earlier error or empty state before the spinner starts again, as happens on a
        // retry.
        loadingView.resetState();
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showInitFailedView(String message) {
        // The retry button repeats the initial load for the same tab.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInitData(TAB_ID);
            }
        });
    }

    @Override
    public void showList(ArrayList<LiveRoomInfoBean> list) {
        // Replaces the data, as after a first load or a refresh; showByAddMoreList appends
        // instead.
        listAdapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<LiveRoomInfoBean> list) {
        listAdapter.addData(list);
    }

    @Override
    public void showLoadMoreFailed() {
        // The failed, end and complete calls tell the adapter whether another page can be
        // requested.
        listAdapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        listAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreComplete() {
        listAdapter.loadMoreComplete();
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
