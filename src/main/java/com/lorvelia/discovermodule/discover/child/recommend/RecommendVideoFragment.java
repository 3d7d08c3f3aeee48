/*
 * Shows the recommended small videos in a two-column grid. Page 1 loads on setup and on
 * pull-to-refresh, load-more fetches the following page, and the page field tracks the last page
 * that arrived. A tap on a card opens the swipe pager at that position on a copy of the loaded
 * list, passing the current page. A tap on the like area sends a like or an unlike; on success the
 * item is edited in place and its cell redrawn.
 */
package com.lorvelia.discovermodule.discover.child.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.adapter.RecommendVideoAdapter2;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover tab "recommend": the small videos, two to a row, page by page. A tap opens the swipe
 * pager at that video; the heart likes or unlikes it.
 */
public class RecommendVideoFragment extends BaseMvpFragment {

    private SmartRefreshLayout refreshLayout;
    private RecommendVideoAdapter2 adapter;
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
        adapter = new RecommendVideoAdapter2(mActivity, this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // page is the last page that loaded, e.g. 3 after two load-mores. A fresh copy of
                // the data is passed, so the pager's list is separate from the adapter's.
                DiscoverRouter.openVideoListRoute(mActivity, new ArrayList<>(adapter.getData()), position, page);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Only the like area triggers an action; other child clicks are ignored.
                if (view.getId() == R.id.ll_like) {
                    togglePraise(position);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for one past the last loaded page. A failed request leaves page unchanged,
                // so the same page is asked for again next time.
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

    private void loadPage(final int requested) {
        VideoApiFacade.recommendVideoPage(requested)
                .map(RespTransformers.<List<RecommendVideo>>unwrapNewResp())
                .subscribe(new BaseObserver<List<RecommendVideo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<RecommendVideo> videos) {
                        refreshLayout.finishRefresh();
                        List<RecommendVideo> list = videos == null ? new ArrayList<RecommendVideo>() : videos;
                        // page moves only on success. A refresh that returns page 1 resets it, so
                        // the next load-more asks for 2.
                        page = requested;
                        if (requested == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A null or empty page ends load-more; any items reopen it.
                        if (list.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Errors stop the spinner and mark load-more as failed without touching
                        // the list or the page.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    /** Likes or unlikes a video; one's own videos can't be liked. */
    private void togglePraise(final int position) {
        // The item is looked up by adapter position, and this same object is edited on success, so
        // the cell redraws from the changed item.
        final RecommendVideo video = adapter.getItem(position);
        if (video == null || UserManager.getInstance(mActivity).getUserId().equals(String.valueOf(video.getUser_id()))) {
            return;
        }
        // An is_praise of 1 means already liked, so the call is an unlike; any other value sends a
        // like. On success the flag becomes 1 or 2.
        final boolean praise = video.getIs_praise() != 1;
        (praise ? VideoApiFacade.praiseVideo(video.getVideo_id()) : VideoApiFacade.unpraiseVideo(video.getVideo_id()))
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        video.setIs_praise(praise ? 1 : 2);
                        try {
                            // The count is stepped by one and floored at 0: "12" becomes "13" on a
                            // like, and "0" stays "0" on an unlike.
                            int count = Integer.parseInt(video.getPraise_num()) + (praise ? 1 : -1);
                            video.setPraise_num(String.valueOf(Math.max(0, count)));
                        } catch (NumberFormatException e) {
                            // the count is text the server formatted: keep it
                        }
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }
}
