/*
 * Shows a paged list of entries loaded by GentryListPresenter, with pull-to-refresh, load-more
 * paging and a button that turns auto-call on or off. initEventAndData finds the views and reads
 * the cached auto-call value. It then wires each listener to a presenter call, attaches the
 * adapter and finally calls mPresenter.init(). The presenter answers through the View methods
 * below, which only update the loading view, refresh layout, adapter or button. mIsOpen is the
 * fragment's copy of the auto-call state, read from the app init data and flipped on each button
 * click.
 */
package com.raldalio.messagecenter.business.gentry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.GetGentryListRespBean;
import com.raldalio.messagecenter.business.gentry.adapter.GentryListAdapter;
import com.raldalio.messagecenter.session.SessionHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class GentryListFragment extends BaseMvpFragment<GentryListContract.Presenter> implements GentryListContract.View {

    private LoadingView         mLoadingInit;
    private YRRefreshLayout     mRefreshView;
    private RecyclerView        mRvVideoList;
    private GentryListAdapter   mGentryListAdapter;
    private Button              mBtnAutoCall;
    /**
     * True when auto-call is on; starts from the app init data value (2 means on) and is flipped
     * locally before each switch request.
     */
    private boolean             mIsOpen         = false;

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_gentry_list_fragment;
    }

    @Override
    protected GentryListContract.Presenter initPresenter() {
        return new GentryListPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvVideoList = mContentView.findViewById(R.id.rv_video_list);
        mBtnAutoCall = mContentView.findViewById(R.id.btn_auto_call);

        // Values 1 and 2 both show the button, and only 2 counts as on; any other value hides it.
        // For example, 1 gives a visible button with mIsOpen false, so the first click asks to
        // turn it on.
        int authState = AppContext.getInstance().getAppInitData().getAutoCall();
        mIsOpen = authState == 2;
        if (authState == 1 || authState == 2) {
            mBtnAutoCall.setVisibility(View.VISIBLE);
        } else {
            mBtnAutoCall.setVisibility(View.GONE);
        }

        mBtnAutoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the call so the presenter receives the desired new state, e.g.
                // false becomes true and the presenter sends the "open" request.
                mIsOpen = !mIsOpen;
                mPresenter.changeAutoCallStatus(mIsOpen);
            }
        });

        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        mGentryListAdapter = new GentryListAdapter(2, GentryListFragment.this);
        // The adapter fires this when the list in mRvVideoList scrolls to its end; the presenter
        // then replies with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed to reset
        // the footer.
        mGentryListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvVideoList);
        mGentryListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The message button and a tap on the whole row (below) both open a peer-to-peer
                // session with the row's Yunxin account id.
                if (viewId == R.id.im_message_bt) {
                    SessionHelper.startP2PSession(mActivity, mGentryListAdapter.getData().get(position).getYunxin_accid());
                } else if (viewId == R.id.im_video_bt) {
                    // getItem is null-checked here and the branch returns early, unlike the other
                    // branches, which index getData() directly.
                    GetGentryListRespBean.GentryData item = mGentryListAdapter.getItem(position);
                    if (item == null) return;
                    int userId = item.getUser_id();
                    // The call route gets two int extras: a constant 1 and the row's user id.
                    RouteBuilder avChatBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    avChatBuilder.withInt(ConfigStrings.getString(""), 1);
                    avChatBuilder.withInt(ConfigStrings.getString(""), userId);
                    avChatBuilder.start(mActivity);
                } else if (viewId == R.id.ig_dynamic_avatar) {
                    RouteBuilder avatarBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    // The user id is turned into a String by concatenation because this route
                    // takes it as a string extra.
                    avatarBuilder.withString(ConfigStrings.getString(""), mGentryListAdapter.getData().get(position).getUser_id() + "");
                    avatarBuilder.start(getContext());
                }
            }
        });
        mGentryListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SessionHelper.startP2PSession(mActivity, mGentryListAdapter.getData().get(position).getYunxin_accid());
            }
        });

        // The adapter is attached before mPresenter.init() so the first showList or showDataEmpty
        // has a list to fill.
        mRvVideoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvVideoList.setAdapter(mGentryListAdapter);

        mPresenter.init();
    }

    /**
     * Reloads page 1 on demand; does nothing if called before initPresenter has created the
     * presenter.
     */
    public void init() {
        if (mPresenter != null) {
            mPresenter.refreshData();
        }
    }

    @Override
    public String getTitle() {
        return com.cymenia.ConfigStrings.getString("");
    }

    @Override
    public void showList(ArrayList<GetGentryListRespBean.GentryData> gentryList) {
        mGentryListAdapter.setNewData(gentryList);
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showLoading();
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
    }

    @Override
    public void showInitFailedView(String errorMsg) {
        // The retry reruns the full first load, showing the loading view again rather than using
        // pull-to-refresh.
        mLoadingInit.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showDataEmpty() {
        mLoadingInit.showEmpty();
    }

    @Override
    public void finishRefresh() {
        // Stops the pull-to-refresh indicator; the presenter also calls this after a successful
        // load-more.
        mRefreshView.finishRefresh();
    }

    @Override
    public void showLoadMoreFailed() {
        mGentryListAdapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        mGentryListAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreComplete() {
        mGentryListAdapter.loadMoreComplete();
    }

    @Override
    public void showByAddMoreList(ArrayList<GetGentryListRespBean.GentryData> gentryList) {
        // Appends the new page to the rows already shown, whereas showList replaces them all.
        mGentryListAdapter.addData(gentryList);
    }

    @Override
    public void updateBtnAutoCallText(String autoCallStr) {
        mBtnAutoCall.setText(autoCallStr);
    }
}
