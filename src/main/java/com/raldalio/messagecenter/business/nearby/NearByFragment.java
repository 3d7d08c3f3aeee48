/*
 * Shows a paged list of nearby users whose data comes from NearbyPresenter through the
 * NearbyContract.View callbacks. initEventAndData binds the views and wires pull-to-refresh to
 * refreshData, scroll-to-end to getMoreData and item taps to the user's homepage. It then calls
 * the presenter's init, which drives the full-screen loading view. The fragment registers on the
 * default EventBus during setup and unregisters in onDestroy, so a RefreshHintEvent can hide the
 * floating window image while the fragment is alive. After setup it checks a permission and, if it
 * is missing, explains it in a dialog before requesting it.
 */
package com.raldalio.messagecenter.business.nearby;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.rx.permission.PermissionRequester;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.business.nearby.view.NearbyAdapter;
import com.raldalio.messagecenter.business.nearby.view.NearbyUserItem;
import com.raldalio.messagecenter.util.NavigationHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearByFragment extends BaseMvpFragment<NearbyContract.Presenter> implements NearbyContract.View {


    private RecyclerView mRvUserList;
    /**
     * Pull-to-refresh container; its spinner keeps running until the presenter calls
     * finishRefresh.
     */
    private YRRefreshLayout mRefreshView;
    /**
     * Full-screen state view for the first load, with loading, empty and error-with-retry states.
     */
    private LoadingView mLoadingInit;

    /**
     * List adapter; the presenter replaces its items through showList and appends pages through
     * showByAddMoreList.
     */
    private NearbyAdapter mNearbyAdapter;


    // Explains the permission in a dialog before asking for it when it is not granted yet
    private void requestPermissions() {
        PermissionRequester rxPermissions = new PermissionRequester(mActivity);
        // When the permission is already held, no dialog is shown and nothing is requested.
        if (!rxPermissions.hasPermission(ConfigStrings.getString(""))) {
            CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mActivity);
            builder.setTitle(ConfigStrings.getString(""));
            builder.setMessage(ConfigStrings.getString(""));
            builder.setButtonText(ConfigStrings.getString(""));
            builder.setGravity(Gravity.CENTER);
            builder.setListener(new CommonDialog2.CommonDialogListener() {
                @Override
                public void onPosClick() {
                    // When canRequestPermission returns false, no request is made and the user
                    // only gets a toast.
                    if (rxPermissions.canRequestPermission(mActivity, ConfigStrings.getString(""))) {
                        rxPermissions.request(new String[]{ConfigStrings.getString("")})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {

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
            builder.setCancelable(false);
            builder.build().show();
        }
    }


    @Override
    public CharSequence getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_fragment_nearby;
    }

    @Override
    protected NearbyContract.Presenter initPresenter() {
        return new NearbyPresenter(mActivity, this);
    }

    /**
     * Runs on the main thread for each RefreshHintEvent posted while this fragment is registered,
     * and hides the floating window image that initEventAndData may have shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        View imageView = mContentView.findViewById(R.id.iv_floating_window);
        imageView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the isRegistered check keeps
        // a repeated setup from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The floating window is only shown when the user is neither logged in nor marked as
        // recharged; tapping it routes to a page with two int extras, both set to 0.
        if (!UserManager.getInstance(mActivity).isLogin() && !UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View imageView = mContentView.findViewById(R.id.iv_floating_window);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder path = Router.getInstance().build(ConfigStrings.getString(""));
                    path.withInt(ConfigStrings.getString(""), 0);
                    path.withInt(ConfigStrings.getString(""), 0);
                    path.navigate(mActivity);
                }
            });
        }
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);

        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets paging to page 1 in the presenter and replaces the whole list.
                mPresenter.refreshData();
            }
        });

        mNearbyAdapter = new NearbyAdapter();
        // Load more is tied to the RecyclerView; the presenter answers each request with
        // showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed so the adapter can ask again
        // or stop.
        mNearbyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);
        mNearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current items, so the tapped row's user id opens
                // that user's homepage.
                NavigationHelper.toUserHomepageActivity(mActivity, mNearbyAdapter.getItem(position).getIUserId());
            }
        });

        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mNearbyAdapter);

        // init must run after the views and adapter are set, because its callbacks use
        // mLoadingInit and mNearbyAdapter.
        mPresenter.init();

        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to, or keeping a reference to, a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }

    @Override
    public void showList(ArrayList<NearbyUserItem> list) {
        mNearbyAdapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<NearbyUserItem> list) {
        mNearbyAdapter.addData(list);
    }

    @Override
    public void showLoadMoreComplete() {
        mNearbyAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        mNearbyAdapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        mNearbyAdapter.loadMoreEnd();
    }

    @Override
    public void showInitLoadingView() {
        // The view is made visible first because hideInitLoadingView and earlier states may have
        // set it to GONE.
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showLoading();
        mLoadingInit.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        // Called once the first page arrives, whether it holds users or not.
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.hide();
    }

    @Override
    public void showDataEmpty() {
        // Used by the presenter when a first load or refresh returns no users.
        mLoadingInit.showEmpty();
    }

    @Override
    public void showInitFailedView(String message) {
        mLoadingInit.setVisibility(View.VISIBLE);
        // Retry calls init again, which resets to page 1 and shows the loading state.
        mLoadingInit.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }
}
