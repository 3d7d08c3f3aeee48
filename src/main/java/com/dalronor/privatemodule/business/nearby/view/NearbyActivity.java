/*
 * Shows nearby users in a RecyclerView with pull-to-refresh and load-more paging, and implements
 * NearbyView so NearbyPresenterImpl can switch the screen between states. initEventAndData binds
 * the views and wires refresh to refreshList, reaching the list end to loadNextPage, and item taps
 * to PrivateNavigator. It then starts the first load and afterwards checks a permission. A
 * LoadingView overlays the list for the first load and for the empty and error states. The refresh
 * layout and adapter show progress for later loads.
 */
package com.dalronor.privatemodule.business.nearby.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.permission.PermissionRequester;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.business.contract.NearbyPresenter;
import com.dalronor.privatemodule.business.contract.NearbyPresenterImpl;
import com.dalronor.privatemodule.business.contract.NearbyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class NearbyActivity extends YRBaseActivity<NearbyPresenter> implements NearbyView {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;

    /**
     * Holds the list rows; setData replaces its contents and appendData adds rows after the
     * existing ones.
     */
    private NearbyAdapter2 adapter;

    /**
     * When a permission named by a configured string is missing, this shows a non-cancelable
     * dialog. Its positive button requests the permission if canRequestPermission allows asking
     * again, and otherwise shows a toast.
     */
    private void requestPermissionIfNeeded() {
        final PermissionRequester permissions = new PermissionRequester(mContext);
        if (!permissions.hasPermission(ConfigStrings.getString(""))) {
            CommonDialog2.CommonDialogBuilder dialogBuilder = new CommonDialog2.CommonDialogBuilder(mContext);
            dialogBuilder.setTitle(ConfigStrings.getString(""));
            dialogBuilder.setContent(ConfigStrings.getString(""));
            dialogBuilder.setPositiveText(ConfigStrings.getString(""));
            dialogBuilder.setGravity(Gravity.CENTER);
            dialogBuilder.setListener(new CommonDialog2.CommonDialogListener() {
                @Override
                public void onPosClick() {
                    if (permissions.canRequestPermission(mContext, ConfigStrings.getString(""))) {
                        permissions.request(new String[]{ConfigStrings.getString("")})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {

                                    }
                                });
                    } else {
                        toastMessage(ConfigStrings.getString(""));
                    }
                }

                @Override
                public void onNegClick() {
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_fragment_nearby;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = findViewById(R.id.loading_init);
        refreshLayout = findViewById(R.id.refresh_view);
        recyclerView = findViewById(R.id.rv_user_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1. The presenter calls finishRefresh on both
                // success and failure, which stops the indicator.
                mPresenter.refreshList();
            }
        });

        adapter = new NearbyAdapter2();
        // The adapter calls this when the user reaches the end of recyclerView, and each call
        // loads the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadNextPage();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the callback's adapter
                // parameter shadows it. The tapped row's user ID is passed to the navigator.
                PrivateNavigator.navigateToPage(mContext, NearbyActivity.this.adapter.getItem(position).getIUserIdPst());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The first page is requested before the permission check, so the list load does not wait
        // for the user's answer to the dialog.
        mPresenter.loadFirstPage();
        requestPermissionIfNeeded();
    }

    @Override
    protected NearbyPresenter initPresenter() {
        // The presenter receives this activity as its view, so its results arrive in the methods
        // below.
        return new NearbyPresenterImpl(mContext, this);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // reset runs before startLoading so that an empty or error state left on the same
        // LoadingView is cleared, for example on a retry from showError.
        loadingView.reset();
        loadingView.startLoading();
    }

    @Override
    public void hideLoading() {
        // Despite the name, this switches the overlay to its empty state. The presenter calls it
        // when a page-1 result is empty.
        loadingView.showEmpty();
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showError(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // Tapping the error state retries with loadFirstPage, which shows the spinner again.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadFirstPage();
            }
        });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void setData(ArrayList<NearbyUserInfo> list) {
        adapter.setNewData(list);
    }

    @Override
    public void appendData(ArrayList<NearbyUserInfo> list) {
        adapter.addData(list);
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the adapter's load-more footer into its failed state. The presenter rolls page back
        // at the same point, so the next load-more request repeats the failed page.
        adapter.loadMoreFail();
    }


}
