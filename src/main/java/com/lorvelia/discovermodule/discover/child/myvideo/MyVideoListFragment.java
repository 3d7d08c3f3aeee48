/*
 * Shows the user's published small videos in a two-column grid that pages through the server list.
 * The first page loads on setup and again on pull-to-refresh. Load-more asks for the page after
 * the last one that succeeded, and the page field moves only when a response arrives. A tap on a
 * card or on its lock icon hands a copy of everything loaded so far to the swipe pager, with
 * NO_MORE_PAGES as the page.
 */
package com.lorvelia.discovermodule.discover.child.myvideo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.adapter.MyVideoAdapter;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover tab "my videos" (goddesses): the small videos the user published, page by page. A tap
 * opens them in the swipe pager, which then loads no further pages.
 */
public class MyVideoListFragment extends BaseMvpFragment {

    /** page value that tells the swipe pager not to load more */
    private static final int NO_MORE_PAGES = -10;

    private SmartRefreshLayout refreshLayout;
    private MyVideoAdapter adapter;
    /**
     * Last page that loaded successfully; it starts at 1 and is written only in handleResult.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        adapter = new MyVideoAdapter(mActivity, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                openVideos(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Among the child views, only the lock icon opens the pager; other child clicks do
                // nothing here.
                if (view.getId() == R.id.small_videoitem_lock) {
                    openVideos(position);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Builds on the last successful page: after page 2 has loaded this asks for 3, and
                // if that fails page stays 2, so the next attempt asks for 3 again.
                loadPage(page + 1);
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(1);
            }
        });
        loadPage(1);
    }

    private void openVideos(int position) {
        // The adapter's list is copied into a new ArrayList, so the pager gets its own list object
        // while this grid keeps appending to the adapter's.
        DiscoverRouter.openVideoListRoute(mActivity, new ArrayList<>(adapter.getData()), position, NO_MORE_PAGES);
    }

    private void loadPage(final int requested) {
        // The user id is read on every request, so each page is fetched for whoever is signed in
        // at that moment.
        String userId = UserManager.getInstance(mActivity).getUserId();
        VideoApiFacade.myVideoList(requested, userId)
                .map(RespTransformers.<List<RecommendVideo>>unwrapNewResp())
                .subscribe(new BaseObserver<List<RecommendVideo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<RecommendVideo> videos) {
                        refreshLayout.finishRefresh();
                        List<RecommendVideo> list = videos == null ? new ArrayList<RecommendVideo>() : videos;
                        // The page is recorded before the data is applied: page 1 replaces the
                        // grid, as on a refresh, and any later page is appended.
                        page = requested;
                        if (requested == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // An empty page, a null one included, ends load-more so the adapter stops
                        // asking; any items reopen it for the next page.
                        if (list.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the refresh spinner stops and load-more shows its failed
                        // state, while page and the data stay as they were.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }
}
