/*
 * Runs a home tab that lists dynamic posts, with a FollowPresenter loading and paging them and
 * calling back into the view methods here to show loading, empty, error and paged states. Each
 * showPageInfo call rebuilds the list's header views, choosing between a horizontal strip built
 * from follow_lists and a recommendation block with a two-column grid. Child clicks on a post open
 * detail, profile or chat pages, or toggle a like in place. Likes, unlikes, bulk follows and
 * recommendation refreshes call HomeApi directly and report through toasts. initEventAndData must
 * find the views and set up the adapter before mPresenter.init(), because the presenter callbacks
 * use those fields.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.FollowPageInfo;
import com.lanvalia.makefriend.bean.FollowRecommendResult;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.lanvalia.makefriend.business.home.child.BaseChildFragment;
import com.lanvalia.makefriend.constant.HomeTab;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * des:首页关注fragment
 */
public class FocusFragment extends BaseChildFragment<FollowPresenter> implements FollowView {

    /**
     * Full-screen state view for the first load; the presenter callbacks show it, hide it, or
     * switch it to empty or error.
     */
    private LoadingView loadingView;

    /**
     * Pull-to-refresh container; a pull calls mPresenter.refreshData and the presenter ends the
     * animation through finishRefresh.
     */
    private YRRefreshLayout refreshLayout;

    private RecyclerView userList;

    /**
     * Main list adapter; its header views are rebuilt on every showPageInfo, so a data index plus
     * getHeaderLayoutCount gives the adapter position.
     */
    private DynamicAdapter adapter;

    /**
     * Assigned only when showPageInfo builds the recommendation block.
     */
    private RecyclerView recommendList;

    /**
     * Recommendation page number: it starts at 1 and loadRecommend increments it before each
     * request, so the first exchange asks for page 2, the next for page 3, and a failed request
     * still consumes a page.
     */
    private int page = 1;

    /**
     * Stays null until showPageInfo builds the recommendation block; loadRecommend drops its
     * results while it is null.
     */
    private LiveAdapter recommendAdapter;

    @Override
    public void finishRefresh() {
        // Called by the presenter when a refresh started from refreshLayout has finished.
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_focus;
    }

    @Override
    public void hideInitLoadingView() {
        // Hides the view and stops its animation, the reverse of showInitLoadingView.
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        userList = mContentView.findViewById(R.id.rv_user_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        // Load-more requests go to the presenter, which answers with showByAddMoreList and one of
        // showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
        adapter = new DynamicAdapter(mActivity, this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, userList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes getData(), which excludes header views; the notify call below
                // adds getHeaderLayoutCount back to get the adapter position.
                switch (view.getId()) {
                    case R.id.one_image:
                        // detail_type 1 opens the post object with mode 0, and type 2 opens by id
                        // together with its position; for any other type a tap on the image does
                        // nothing.
                        if (FocusFragment.this.adapter.getData().get(position).getDetail_type
                                () == 1) {
                            PageRouter.openDynamicPage(FocusFragment.this.getActivity(),
                                    FocusFragment.this.adapter
                                    .getData()
                                    .get(position), 0);
                        } else if (FocusFragment.this.adapter.getData().get(position)
                                .getDetail_type() == 2) {
                            PageRouter.openPageWithIds(FocusFragment.this.getActivity(), position, 0, FocusFragment.this.adapter
                                    .getData()
                                    .get(position).getDynamic_id());
                        }
                        break;
                    // The pop button uses the same two branches with last argument 1, and routes
                    // any other detail_type through a builder carrying the value 3 and the post
                    // id.
                    case R.id.iv_btn_pop:
                        GetUserDynamicDataRespBean.UserDynamicData data = FocusFragment.this
                                .adapter
                                .getData()
                                .get(position);
                        if (data.getDetail_type() == 1) {
                            PageRouter.openDynamicPage(FocusFragment.this.getActivity(), data, 1);
                        }else if(data.getDetail_type() == 2){
                            PageRouter.openPageWithIds(FocusFragment.this.getActivity(), 0, 1, FocusFragment.this.adapter
                                    .getData()
                                    .get(position).getDynamic_id());
                        } else {
                            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                            builder.with(ConfigStrings.getString(""), 3);
                            builder.with(ConfigStrings.getString(""), data.getDynamic_id());
                            builder.navigate(mActivity);
                        }
                        break;
                    case R.id.follow_bt:
                        data = FocusFragment.this.adapter.getData().get(position);
                        // The current uid is compared with user_id turned into a string; on one's
                        // own post only a toast is shown and no like request is sent.
                        if (UserManager.getInstance(getContext()).getUid().equals(data.getUser_id() + "")) {
                            toastMessage(String.format(ConfigStrings.getString("")));
                        } else {
                            // -1 marks a praise_num that failed to parse; then only the like flag
                            // flips and the shown number is left alone. Example: "5" with
                            // is_praise 1 becomes flag 2 and "4"; "0" with is_praise 1 gives -1,
                            // so praise_num stays "0".
                            int count = -1;
                            try {
                                count = Integer.parseInt(data.getPraise_num());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Flag 1 flips to 2 and sends cancelPraise, any other value flips to 1
                            // and sends praiseDynamic; the local item changes before the request,
                            // and the reply only shows a toast.
                            if (data.getIs_praise() == 1) {
                                data.setIs_praise(2);
                                if (count != -1) {
                                    count -= 1;
                                }
                                cancelPraise(data.getDynamic_id());
                            } else {
                                data.setIs_praise(1);
                                if (count != -1) {
                                    count += 1;
                                }
                                praiseDynamic(data.getDynamic_id());
                            }
                            if (count >= 0) data.setPraise_num(String.valueOf(count));
                            // Passing a payload lets the adapter rebind just the changed row
                            // instead of the whole item.
                            FocusFragment.this.adapter.notifyItemChanged(position + FocusFragment.this.adapter.getHeaderLayoutCount(), ConfigStrings.getString(""));
                        }
                        break;
                    case R.id.ig_dynamic_avatar:
                        // Opens the poster's page with user_id as a string.
                        PageRouter.openPageWithValue(FocusFragment.this.getContext(), FocusFragment.this.adapter
                                .getData()
                                .get(position).getUser_id() + "");
                        break;
                    case R.id.iv_say_hi:
                        // canSayHi returns true when it has already shown a toast explaining the
                        // refusal, so the chat page opens only on false.
                        if (!canSayHi(FocusFragment.this.adapter.getData().get(position), ConfigStrings.getString(""))) {
                            PageRouter.openPage(FocusFragment.this.getContext(), FocusFragment.this.adapter
                                    .getData()
                                    .get(position).getYunxin_accid());
                        }
                        break;
                }
            }
        });
        // The adapter has to be set on userList here, after the load-more listener has been bound
        // to userList.
        userList.setLayoutManager(new LinearLayoutManager(mActivity));
        userList.setAdapter(adapter);

        // Starts the first load; the presenter replies through showInitLoadingView, showPageInfo
        // or the failure and empty views.
        mPresenter.init();
    }

    /**
     * Fetches the next recommendation page on the io scheduler and delivers it on the main thread,
     * replacing the grid's data on code 200 and toasting the message for any other code.
     */
    public void loadRecommend() {
        showLoadingView();
        page++;
        HomeApi.getFollowRecommend(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<FollowRecommendResult>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<FollowRecommendResult> result) {
                        hideLoadingView();
                        if (result.getCode() == 200) {
                            // A null adapter or null data means the result is dropped silently
                            // after the loading view is hidden.
                            if (recommendAdapter != null) {
                                FollowRecommendResult data = result.getData();
                                if (data != null) {
                                    List<LiveInfoBean> recommand_list = data.getLists();
                                    recommendAdapter.setNewData(recommand_list);
                                }
                            }
                        } else {
                            toastMessage(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        hideLoadingView();
                        // A network error only hides the loading view, and page stays advanced.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No subscribeOn or observeOn is applied here, unlike cancelPraise, so the threads follow
     * whatever observable HomeApi returns.
     */
    public void praiseDynamic(int dynamic_id) {
        HomeApi.praiseDynamic(dynamic_id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseResp) {
                // The reply is only shown as a toast; the item state set before the call is kept
                // whatever the server answers.
                toastMessage(baseResp.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the unlike on the io scheduler and shows the server message on the main thread; errors
     * are only printed.
     */
    public void cancelPraise(int dynamic_id) {
        HomeApi.cancelPraise(dynamic_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean result) {
                        toastMessage(result.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData>
                                          dataList) {
        // Appends a further page after the existing items and headers.
        adapter.addData(dataList);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String error) {
        // The retry button runs the whole init sequence again.
        loadingView.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // Visible first, then the animation, then the loading state, so the spinner shows at once.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        loadingView.showLoading();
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
        // The tab title comes from the HomeTab enum.
        return HomeTab.FOCUS.getName();
    }

    @Override
    protected FollowPresenter initPresenter() {
        // The presenter holds this fragment as its view, which is why the view callbacks above
        // must tolerate being called after init.
        return new FollowPresenterImpl(mActivity, this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Bulk follow: codes 200 and 400 both trigger a full refresh, any other code shows the server
     * message, and a null response only hides the loading view.
     */
    public void followUsers(int[] star_id) {
        showLoadingView();
        HomeApi.followUsers(star_id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseResp) {
                hideLoadingView();
                if (baseResp != null) {
                    if (baseResp.getCode() == 200 || baseResp.getCode() == 400) {
                        mPresenter.refreshData();
                    } else {
                        toastMessage(baseResp.getMessage());
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true after showing a toast when chat must not open: null data, the user's own post,
     * or a current user that isVip reports true for. Returns false otherwise, and noRealNameTips
     * fills the format in the last two messages.
     */
    private boolean canSayHi(GetUserDynamicDataRespBean.UserDynamicData data, String noRealNameTips) {
        if (data == null) {
            toastMessage(ConfigStrings.getString(""));
            return true;
        } else if (UserManager.getInstance(getContext()).getUid().equals(data.getUser_id() + "")) {
            toastMessage(String.format(ConfigStrings.getString(""), noRealNameTips));
            return true;
        } else if (UserManager.getInstance(getContext()).isVip()) {
            toastMessage(String.format(ConfigStrings.getString(""), noRealNameTips));
            return true;
        }
        return false;
    }

    @Override
    public void showPageInfo(FollowPageInfo pageInfo) {
        // All headers are cleared first so that repeated calls, such as after refresh or a bulk
        // follow, do not stack headers.
        adapter.removeAllHeaderView();
        adapter.setNewData(pageInfo.getDynamic_list());
        List<LiveInfoBean> follow_lists = pageInfo.getFollow_lists();
        // A non-empty follow_lists gets a horizontal strip plus a title header; otherwise the
        // empty-follow header and recommendations are shown.
        if (follow_lists != null && !follow_lists.isEmpty()) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout
                    .makefriend_header_attentions, null);
            RecyclerView rcv_attentions = headerView.findViewById(R.id.rcv_attentions);
            rcv_attentions.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<LiveInfoBean, BaseViewHolder> attentionsAdapter = new AttentionAdapter(this);
            rcv_attentions.setAdapter(attentionsAdapter);
            attentionsAdapter.setNewData(follow_lists);
            View moreLayout = LayoutInflater.from(mActivity).inflate(R.layout
                    .makefriend_header_recommend_dynamic, null);
            TextView textView= moreLayout.findViewById(R.id.tv_title);
            View closeBtn = moreLayout.findViewById(R.id.tv_close);
            // The close button of the shared title layout is hidden in this header.
            closeBtn.setVisibility(View.GONE);
            adapter.addHeaderView(headerView);
            adapter.addHeaderView(moreLayout);
            // isVip users get different texts for both titles and an extra empty-item header; for
            // others only the section title is set.
            if (UserManager.getInstance(mActivity).isVip()) {
                TextView titleAttention = headerView.findViewById(R.id.tv_title);
                textView.setText(ConfigStrings.getString(""));
                titleAttention.setText(ConfigStrings.getString(""));
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout
                        .makefriend_layout_empty_item, null);
                adapter.addHeaderView(emptyView);
            }else{
                textView.setText(ConfigStrings.getString(""));
            }
        } else {
            // With nothing in follow_lists, the empty header always comes first, then the optional
            // recommendation block, then a title header.
            View focusView = LayoutInflater.from(mActivity).inflate(R.layout
                    .makefriend_header_empty_focus, null);
            adapter.addHeaderView(focusView);
            List<LiveInfoBean> recommand_list = pageInfo.getRecommand_list();
            if (recommand_list != null && !recommand_list.isEmpty()) {
                View anchorView = LayoutInflater.from(mActivity).inflate(R.layout
                        .makefriend_header_recommend_anchor, null);
                recommendList = anchorView.findViewById(R.id.rcv_recommend);
                // The exchange button loads the next recommendation page into the same grid.
                anchorView.findViewById(R.id.tv_exchange).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadRecommend();
                            }
                        });
                View iv_follow = anchorView.findViewById(R.id.iv_follow);
                // The follow-all button is hidden when isVip is true; otherwise it follows every
                // recommended user at once.
                if (UserManager.getInstance(mActivity).isVip()) {
                    iv_follow.setVisibility(View.GONE);
                } else {
                    iv_follow.setVisibility(View.VISIBLE);
                    iv_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The ids come from recommand_list as captured when this header
                                // was built; a user_id that fails to parse throws, so the catch
                                // shows a toast and no request is sent.
                                int[] star_ids = new int[recommand_list.size()];
                                for (int i = 0; i < recommand_list.size(); i++) {
                                    String user_id = recommand_list.get(i).getUser_id();
                                    star_ids[i] = Integer.parseInt(user_id);
                                }
                                followUsers(star_ids);
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastMessage(ConfigStrings.getString(""));
                                hideLoadingView();
                            }
                        }
                    });
                }
                // Two-column grid for the recommended entries.
                recommendList.setLayoutManager(new GridLayoutManager(mActivity, 2));
                recommendAdapter = new LiveAdapter(FocusFragment.this);
                recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        LiveInfoBean data = (LiveInfoBean) adapter.getData().get(position);
                        // online_status 4 routes with record_id as a string and
                        // FLAG_ACTIVITY_CLEAR_TOP; any other status opens the user's page by
                        // user_id.
                        if (data.getOnline_status() == 4) {
                            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                            builder.with(ConfigStrings.getString(""), String.valueOf(data.getRecord_id()));
                            builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            builder.navigate(mActivity);
                        } else {
                            PageRouter.openPageWithValue(mActivity, data.getUser_id());
                        }
                    }
                });
                recommendAdapter.setNewData(recommand_list);
                recommendList.setAdapter(recommendAdapter);
                adapter.addHeaderView(anchorView);
            }
            // This title header is added even when no recommendation block was built.
            View titleRecommend = LayoutInflater.from(mActivity).inflate(R.layout
                    .makefriend_header_recommend_dynamic, null);
            adapter.addHeaderView(titleRecommend);
        }
        List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list = pageInfo
                .getDynamic_list();
        // Sets the post list again after the headers are in place, but only when it is non-empty;
        // a null or empty list keeps what the first setNewData call set.
        if (dynamic_list != null && !dynamic_list.isEmpty())
            adapter.setNewData(dynamic_list);
    }
}
