/*
 * Shows a vertical, divided, pull-to-refresh list of movies and implements the callbacks its
 * presenter uses to fill it. initEventAndData finds the views, builds the adapter, wires item
 * clicks and refresh, then asks the presenter for the first page. The presenter answers through
 * showData, appendData and the load-more and loading-page methods. Load-more is hooked up only
 * inside showData, so paging starts after a first non-empty page arrives. loadingView covers the
 * list for the initial spinner, the empty state and errors.
 */
package com.dalronor.privatemodule.business.child.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.VideoListResp;
import com.dalronor.privatemodule.business.activity.VideoDetailActivity;
import com.dalronor.privatemodule.utils.DividerDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.List;

public class MovieVipFragment extends BaseMvpFragment<MovieVipPresenter> implements MovieVipView {

    private MovieAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views come from getView(), so this must run after the fragment's view exists.
        loadingView = getView().findViewById(R.id.loading_init);
        refreshLayout = getView().findViewById(R.id.refresh_view);
        recyclerView = getView().findViewById(R.id.rcy_content);
        // The fragment itself is passed so image loads in each row go through it.
        adapter = new MovieAdapter(mActivity,this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback parameter of the same
                // name shadows it; the clicked item's movie id opens the detail screen.
                VideoListResp.MovieListItemData item = MovieVipFragment.this.adapter.getItem(position);
                VideoDetailActivity.start(getContext(),item.getMovie_id());
            }
        });
        DividerDecoration divider = new DividerDecoration(getContext(), 1);
        divider.setDrawable(mActivity.getDrawable(R.drawable.private_custom_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads page 1 without the full-screen spinner; the presenter ends the
                // pull indicator through finishRefresh.
                mPresenter.refreshData();
            }
        });
        // Called last, after the adapter and listeners are in place, because the results are
        // delivered into the adapter.
        mPresenter.loadData();
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showLoadingPage() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoading();
    }

    @Override
    protected MovieVipPresenter initPresenter() {
        return new MovieVipPresenterImpl(mActivity,this);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Shows the loading view's empty state, which the presenter calls for when a first page
        // comes back empty.
        loadingView.showEmpty();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String error) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 with the full-screen spinner.
                mPresenter.loadData();
            }
        });
    }

    @Override
    public void showLoadMoreEnd() {
        // Does nothing if called before the adapter is built.
        if(adapter != null){
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void appendData(List<VideoListResp.MovieListItemData> data) {
        if(adapter != null){
            adapter.addData(data);
        }
    }

    @Override
    public void showData(List<VideoListResp.MovieListItemData> data) {
        // Registered again on every full load; the listener asks the presenter for the next page
        // as the list scrolls toward its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore();
            }
        },recyclerView);
        // Replaces all rows, so a refresh drops the pages loaded earlier.
        adapter.setNewData(data);
    }

    @Override
    public void loadMoreComplete() {
        if(adapter != null){
            adapter.loadMoreComplete();
        }
    }
}
