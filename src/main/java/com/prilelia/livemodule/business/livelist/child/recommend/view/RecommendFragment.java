/*
 * Hosts the recommended live list in a two-column grid driven by RecommendPresenter. The presenter
 * calls back through RecommendView to show loading, empty or error states, the first page, and
 * paged additions. showData merges recommended rooms, one banner row and the regular list into a
 * single adapter list. A scroll listener feeds SingleListViewItemActiveCalculator so it can pick
 * the active item once scrolling stops. Pull-to-refresh, load-more and retry each route back to
 * the presenter.
 */
package com.prilelia.livemodule.business.livelist.child.recommend.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilelia.livemodule.LiveModuleSettings;
import com.prilelia.livemodule.LiveRouterHelper;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendAdapter;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendPresenter;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendPresenterImpl;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendView;
import com.prilelia.livemodule.dialog.GuideDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.calculator.ListItemsVisibilityCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 */
public class RecommendFragment extends BaseMvpFragment<RecommendPresenter> implements RecommendView {


    RecommendAdapter adapter;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private GuideDialog guideDialog;
    private ListItemsVisibilityCalculator videoListManager;
    /**
     * Last value from onScrollStateChanged, kept because onScrolled has no state of its own to
     * pass to the calculator.
     */
    private int scrollState;

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live_child_recommend;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_recommend);


        // The cast relies on initPresenter returning a RecommendPresenterImpl, which it does.
        adapter = new RecommendAdapter((RecommendPresenterImpl) mPresenter, this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        // Called after the adapter exists, so presenter callbacks that reach showData or addData
        // find a non-null adapter.
        mPresenter.init();

        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The presenter answers through showLoadMoreComplete, showLoadMoreEnd or
                // showLoadMoreFailed.
                mPresenter.getMoreData();

            }
        }, recyclerView);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // banner items and the last item span both columns
                if (adapter.getItemViewType(position) == GetRecommendListRespBean.ITEM_TYPE_BANNER || position == adapter.getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only live items open a room; banner rows are skipped here because banner clicks
                // go through the child-click listener.
                if (RecommendFragment.this.adapter.getItemViewType(position) == GetRecommendListRespBean.ITEM_TYPE_LIVE) {
                    LiveRouterHelper.openRoute(mActivity, String.valueOf(RecommendFragment.this.adapter.getItem(position).getRecord_id()));
                }
            }
        });
        videoListManager = new SingleListViewItemActiveCalculator(adapter,
                new com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter(gridLayoutManager, recyclerView));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Work is done only when scrolling stops and there is data. The calculator chooses
                // the active item, then the static autoPlayed flag on RecommendAdapter is cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.getData().isEmpty()) {
                    // handle scroll
                    videoListManager.onScrollStateIdle();
                    RecommendAdapter.autoPlayed = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                videoListManager.onScrolled(scrollState);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's player when the fragment is destroyed.
        adapter.releasePlayer();
    }

    @Override
    public void showByAddMoreList(ArrayList<GetRecommendListRespBean.LiveInfoBean> listSource) {
        // Appends after the existing rows, unlike showData, which replaces them all.
        adapter.addData(listSource);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String error) {
        loadingView.showError(error,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reruns the full initial load, not just a refresh.
                        mPresenter.init();
                    }
                });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.showLoadingAnimation();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity, this);
    }

    @Override
    public void showData(final GetRecommendListRespBean data) {
        // A null response leaves the current list and views as they are.
        if (data == null) {
            return;
        }

        // A copy is built so the banner and list rows are not added into the response's own list.
        // getRecommend and getList must both be non-null, or this throws NullPointerException. For
        // 3 recommended rooms, 2 banners and 10 list items, the result has 14 rows, with the
        // banner row at index 3.
        List<GetRecommendListRespBean.LiveInfoBean> combindList = new ArrayList<GetRecommendListRespBean.LiveInfoBean>(data.getRecommend());
        List<GetRecommendListRespBean.BannerBean> bannerBeans = data.getBanner();
        if (bannerBeans != null && bannerBeans.size() > 0) {
            // All banners are wrapped into one synthetic LiveInfoBean, so they take up a single
            // row.
            GetRecommendListRespBean.LiveInfoBean itemBanner = new GetRecommendListRespBean.LiveInfoBean();
            itemBanner.setBanner(bannerBeans);
            combindList.add(itemBanner);
        }
        combindList.addAll(data.getList());
        adapter.setNewData(combindList);
        // The guide appears only when there is at least one recommended room and the setting is
        // enabled. The setting is disabled right after showing, so the guide appears at most once
        // until it is enabled again. Confirming opens the first recommended room; data is final so
        // the listener can read it later.
        if (data.getRecommend().size() > 0 && LiveModuleSettings.isEnabled(mActivity)) {
            guideDialog = new GuideDialog(mActivity);
            guideDialog.setListener(new GuideDialog.Listener() {
                @Override
                public void onConfirm() {
                    LiveRouterHelper.openRoute(mActivity, String.valueOf(data.getRecommend().get(0).getRecord_id()));
                }
            });
            guideDialog.show();
            LiveModuleSettings.setEnabled(mActivity, false);
        }
    }
}
