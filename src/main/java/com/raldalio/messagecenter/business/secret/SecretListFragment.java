/*
 * Shows a paged list of SecretInfo entries from MsgApi.getSecretList, with pull-to-refresh and
 * load-more. mCurrentPageIndex is the shared page cursor: refresh sets it to 1 and loadData
 * replaces the data, while load-more increments it and loadMoreData appends. A failed load-more
 * steps the cursor back, so the same page is requested next time. A LoadingView covers the list
 * during the first load and switches to empty or failed states. Row child clicks open a chat, the
 * video-button route, the avatar route or EditRemarkActivity.
 */
package com.raldalio.messagecenter.business.secret;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.SecretInfo;
import com.raldalio.messagecenter.bean.SecretResult;
import com.raldalio.messagecenter.session.SessionHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SecretListFragment extends BaseMvpFragment {

    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvVideoList;

    private SecretListAdapter mSecretListAdapter;
    /**
     * A one-based page number sent to the server; only the failure paths of loadMoreData move it
     * backwards.
     */
    private long mCurrentPageIndex = 1;

    /**
     * Fetches the current page and replaces all adapter data; the first load, pull-to-refresh and
     * the retry button all use it. A non-empty list hides the overlay. A 200 response with a
     * missing or empty list, or a non-200 code, toasts the server message and shows the empty
     * state. A null response or a network error shows the failed state with retry.
     */
    private void loadData(){
        MsgApi.getSecretList(mCurrentPageIndex)
                .subscribe(new Observer<BaseNewRespBean<SecretResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseNewRespBean<SecretResult> baseRespBean) {
                        // The refresh spinner is stopped before any branch, so it stops whatever
                        // the response holds.
                        finishRefresh();
                        if (baseRespBean != null) {
                            SecretResult data = baseRespBean.getData();
                            if (baseRespBean.getCode() == 200 && data != null) {
                                if (data != null && data.getList() != null && data.getList().size()>0) {
                                    hideInitLoadingView();
                                    ArrayList<SecretInfo> secretList = data.getList();
                                    // setNewData replaces the whole list, so a refresh drops the
                                    // pages appended by earlier load-more calls.
                                    mSecretListAdapter.setNewData(secretList);
                                } else {
                                    toastMessage(baseRespBean.getMessage());
                                    mLoadingInit.showEmpty();
                                }
                            } else {
                                toastMessage(baseRespBean.getMessage());
                                mLoadingInit.showEmpty();
                            }
                        } else {
                            showInitFailedView(ConfigStrings.getString(""));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        finishRefresh();
                        showInitFailedView(ConfigStrings.getString(""));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches page mCurrentPageIndex, which the load-more listener has already incremented, and
     * appends it. A missing or empty list ends paging with loadMoreEnd. A failure code or error
     * calls loadMoreFail and steps the index back; for example, a failed request for page 3 leaves
     * the index at 2, so the next attempt asks for page 3 again.
     */
    private void loadMoreData(){
        MsgApi.getSecretList(mCurrentPageIndex)
                .subscribe(new Observer<BaseNewRespBean<SecretResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseNewRespBean<SecretResult> baseRespBean) {
                        if (baseRespBean != null) {
                            SecretResult data = baseRespBean.getData();
                            if (baseRespBean.getCode() == 200 && data != null) {
                                ArrayList<SecretInfo> secretListList = data.getList();
                                if (secretListList == null || secretListList.isEmpty()) {
                                    mSecretListAdapter.loadMoreEnd();
                                } else {
                                    mSecretListAdapter.addData(secretListList);
                                    mSecretListAdapter.loadMoreComplete();
                                }
                            } else {
                                mSecretListAdapter.loadMoreFail();
                                mCurrentPageIndex--;
                                toastMessage(baseRespBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        mSecretListAdapter.loadMoreFail();
                        mCurrentPageIndex--;

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    @Override
    public String getTitle() {
        // The title comes from configuration.
        return ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; both loaders call MsgApi directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_secret_list_fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Each run of this setup starts paging again from the first page.
        mCurrentPageIndex = 1;

        mLoadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);
        mRefreshView = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mRvVideoList = (RecyclerView) mContentView.findViewById(R.id.rv_video_list);

        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageIndex = 1;
                loadData();
            }
        });
        mSecretListAdapter = new SecretListAdapter();
        // The listener is bound to mRvVideoList, and it increments the index before the request,
        // so loadMoreData always asks for the page after the last one requested.
        mSecretListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mCurrentPageIndex++;
                loadMoreData();
            }
        },mRvVideoList);
        mSecretListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.im_message_bt) {
                    // Starts a one-to-one chat session with the row's getYunxin_accid value.
                    SessionHelper.startP2PSession(mActivity,mSecretListAdapter.getData().get(position).getYunxin_accid());
                }else if(id==R.id.im_video_bt){
                    // getItem returns null for a position outside the data, so a stale click there
                    // does nothing.
                    SecretInfo secretInfo = mSecretListAdapter.getItem(position);;
                    if (secretInfo == null) {
                        return;
                    }
                    int uid = secretInfo.getUid();

                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    // This route gets two configured keys, one with the fixed value 1 and one with
                    // the numeric uid. The avatar and edit branches pass the uid as a string
                    // instead.
                    routeBuilder.put(ConfigStrings.getString(""), 1);
                    routeBuilder.put(ConfigStrings.getString(""), uid);
                    routeBuilder.navigate(mActivity);
                }else if (id ==R.id.ig_dynamic_avatar){
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    routeBuilder.put(ConfigStrings.getString(""), mSecretListAdapter.getData().get(position).getUid()+"");
                    routeBuilder.navigate(getContext());
                }else if(id==R.id.iv_edit){
                    //编辑备注
                    Intent intent = new Intent(mActivity,EditRemarkActivity.class);
                    SecretInfo secretInfo = mSecretListAdapter.getItem(position);
                    // The uid is sent as a string to match the getStringExtra read in
                    // EditRemarkActivity.
                    intent.putExtra(ConfigStrings.getString(""),secretInfo.getUid()+"");
                    startActivity(intent);
                }
            }
        });
        mRvVideoList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvVideoList.setAdapter(mSecretListAdapter);

        // The overlay appears before the first request and stays until loadData hides it or
        // replaces it with an empty or failed state.
        showInitLoadingView();

        loadData();
    }
    /**
     * Ends the pull-to-refresh indicator; both the success and error callbacks of loadData call
     * it.
     */
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }
    /**
     * Makes the overlay visible and starts its loading animation; hideInitLoadingView undoes both.
     */
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showLoading();
        mLoadingInit.startAnimation();
    }
    /**
     * The retry click calls loadData directly, so the failed state stays on screen until a
     * response replaces it.
     */
    public void showInitFailedView(String msg) {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showFailed(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Hides the overlay and stops its animation; only a non-empty result in loadData calls it.
     */
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopAnimation();
    }

}
