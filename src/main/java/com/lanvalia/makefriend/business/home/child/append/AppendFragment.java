/*
 * Shows a refreshable, paged list of users for one user tag, in one of two modes picked by the
 * type argument. Type 1 uses RecommendUserAdapter in a vertical list, and any other type uses
 * AppendAdapter in a two-column grid. The fragment is the AppendView for AppendPresenterImpl. It
 * passes refresh, load-more and retry requests with its userTag to the presenter, and the
 * presenter calls back to fill, extend or end the list and to drive the loading view. Each list
 * callback branches on type to reach the adapter built in initEventAndData.
 */
package com.lanvalia.makefriend.business.home.child.append;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.DiscountDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.business.home.child.BaseChildFragment;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserAdapter;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class AppendFragment extends BaseChildFragment<AppendPresenter> implements AppendView {
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Only one of the two adapters is created, chosen by type; the other stays null.
     */
    private RecommendUserAdapter recommendAdapter;
    /**
     * A value of 1 selects the recommend list, and anything else selects the grid.
     */
    private int                  type;
    private String               userTag;
    private LoadingView          loadingView;
    private AppendAdapter        appendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_append_user;
    }

    /**
     * Stores type and userTag in the argument bundle, which initEventAndData reads back.
     */
    public static AppendFragment newInstance(int type, String userTag) {
        AppendFragment fragment = new AppendFragment();
        Bundle         args     = new Bundle();
        args.putInt(ConfigStrings.get(""), type);
        args.putString(ConfigStrings.get(""), userTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Without arguments, type keeps its default of 0, so the grid branch runs, and userTag
        // stays null.
        if (getArguments() != null) {
            type = getArguments().getInt(ConfigStrings.get(""), 1);
            userTag = getArguments().getString(ConfigStrings.get(""));
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        // Pull-to-refresh asks for the first page again with the same tag. The presenter calls
        // finishRefresh on both success and error.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData(userTag);
            }
        });

        // Both branches wire load-more and child clicks to the presenter in the same way; they
        // differ in adapter, layout manager and click targets.
        if (type == 1) {

            recommendAdapter = new RecommendUserAdapter(mActivity, recyclerView, this);
            // When the adapter asks for more, the presenter moves to the next page. It answers
            // with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
            recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPresenter.loadMore(userTag);
                }
            }, recyclerView);
            recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    RecommendUserItem item     = recommendAdapter.getItem(position);
                    long              userId = item.getIUserId();
                    // onSuccess pauses the recommend adapter before the profile page opens. The
                    // sound button toggles that row's sound through the adapter.
                    if (id == R.id.rl_content) {
                        onSuccess();
                        // The router takes the user id as a string.
                        PageRouter.openPageWithParam(mActivity, userId + "");
                    } else if (id == R.id.iv_sound_play) {
                        recommendAdapter.toggleSound(position);
                    }
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            recyclerView.setAdapter(recommendAdapter);

            mPresenter.loadInitData(userTag);
        } else {
            appendAdapter = new AppendAdapter(this);
            appendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPresenter.loadMore(userTag);
                }
            }, recyclerView);
            appendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    RecommendUserItem item     = appendAdapter.getItem(position);
                    long              userId = item.getIUserId();
                    if (id == R.id.rl_content) {
                        PageRouter.openPageWithParam(mActivity, userId + "");
                    } else if (id == R.id.ll_mizu_price_dialog) {
                        DiscountDialog.showDiscountDialog(mActivity);
                    }
                }
            });

            // Two columns per row, matching the cell layout of AppendAdapter.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

            recyclerView.setAdapter(appendAdapter);


            // loadInitData resets the presenter's page to 1 and shows the loading view before the
            // request.
            mPresenter.loadInitData(userTag);
        }

    }

    @Override
    public void showLoadMoreComplete() {
        if (type == 1) {
            recommendAdapter.loadMoreComplete();
        } else {
            appendAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        if (type == 1) {
            recommendAdapter.loadMoreEnd();
        } else {
            appendAdapter.loadMoreEnd();
        }

    }

    @Override
    public void showLoadMoreFailed() {


        if (type == 1) {
            recommendAdapter.loadMoreFail();
        } else {
            appendAdapter.loadMoreFail();
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Retry from the error view restarts the first-page load, which shows the loading view again.
     */
    @Override
    public void showInitFailedView(String msg) {
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInitData(userTag);
            }
        });
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    /**
     * Hides the view and stops the animation started in showInitLoadingView.
     */
    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    @Override
    protected AppendPresenter initPresenter() {
        return new AppendPresenterImpl(mActivity, this);
    }

    /**
     * Replaces the adapter's whole data set; the presenter uses it for both the first load and
     * refresh.
     */
    @Override
    public void showList(ArrayList<RecommendUserItem> recommendList) {
        if (type == 1) {
            recommendAdapter.setNewData(recommendList);
        } else {
            appendAdapter.setNewData(recommendList);
        }
    }

    /**
     * Appends one more page after the items already shown.
     */
    @Override
    public void showByAddMoreList(ArrayList<RecommendUserItem> lists) {
        if (type == 1) {
            recommendAdapter.addData(lists);
        } else {
            appendAdapter.addData(lists);
        }
    }

    /**
     * Acts only on the recommend adapter; in grid mode it is null and the call does nothing.
     */
    @Override
    public void onFailure() {
        if (recommendAdapter != null) {
            recommendAdapter.resume();
        }
    }

    /**
     * Also called directly from the row click before opening a profile, which pauses the recommend
     * adapter.
     */
    @Override
    public void onSuccess() {
        if (recommendAdapter != null) {
            recommendAdapter.pause();
        }
    }


}
