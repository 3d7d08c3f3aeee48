/*
 * Shows the new-user list in a pull-to-refresh RecyclerView and serves as the NewUserView its
 * presenter drives. initEventAndData finds the views, wires refresh to refreshData and load-more
 * to loadMore, and sets the adapter before it calls loadInitData, so results arrive at a list that
 * can take them. Presenter callbacks switch the loading view for the first load, stop the refresh
 * spinner, set the adapter's load-more state, and replace or append the rows. Taps on a row open
 * the user's page, toggle the preview's sound, or show the discount dialog.
 */
package com.lanvalia.makefriend.business.home.child.newuser;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.ui.DiscountDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.business.home.child.BaseChildFragment;
import com.lanvalia.makefriend.business.home.child.HomeChildItem;
import com.lanvalia.makefriend.business.home.child.NewAndFocusUserAdapter;
import com.lanvalia.makefriend.constant.HomeTab;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/**
 * 新人tab：新用户列表，视频预览自动播放（静音切换），点击进主页，米豆价格弹优惠
 */
public class NewUserFragment extends BaseChildFragment<NewUserPresenter> implements NewUserView {
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Created in initEventAndData; onSuccess and onFailure check it for null, so calls that come
     * before then do nothing.
     */
    private NewAndFocusUserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_append_user;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        adapter = new NewAndFocusUserAdapter(mActivity, recyclerView, this);
        // Load-more is bound to recyclerView, so scrolling near the end calls loadMore, and the
        // presenter answers with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                HomeChildItem item = adapter.getItem(position);
                // A position outside the adapter's data gives a null item, and the click is then
                // dropped.
                if (item == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.rl_content) {
                    // Previews are paused first, through the same path used when the tab goes out
                    // of view, so playback stops before the user's page opens; the numeric id is
                    // passed in its string form.
                    onSuccess();
                    PageRouter.openPageWithParam(mActivity, item.getIUserId() + "");
                } else if (id == R.id.iv_sound_play) {
                    // The adapter toggles mute for the preview at this row's position.
                    adapter.toggleSound(position);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DiscountDialog.showDiscountDialog(mActivity);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Called last, so the loading view and the adapter are ready when the first result
        // arrives.
        mPresenter.loadInitData();
    }

    @Override
    protected NewUserPresenter initPresenter() {
        return new NewUserPresenterImpl(mActivity, this);
    }

    @Override
    public String getTitle() {
        return HomeTab.NEW.getName();
    }

    //不可见：停止播放
    @Override
    public void onSuccess() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    //可见：播放当前
    @Override
    public void onFailure() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void showInitLoadingView() {
        // resetState clears any empty or failed display left from an earlier attempt before the
        // spinner starts, which matters when the retry button reloads.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.resetState();
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String msg) {
        // The retry listener reruns loadInitData, which resets the page to 1 and shows the spinner
        // again.
        loadingView.showFailed(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInitData();
            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showList(ArrayList<HomeChildItem> list) {
        // setNewData replaces every row and serves the first load and refresh; showByAddMoreList
        // below appends a further page instead.
        adapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<HomeChildItem> list) {
        adapter.addData(list);
    }
}
