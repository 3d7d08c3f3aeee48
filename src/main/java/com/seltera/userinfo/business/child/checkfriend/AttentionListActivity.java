/*
 * Shows the accounts the current user follows, with a four-column grid of recommended users in
 * their place when that list is empty, and lets a user who is not a visitor follow every shown
 * recommendation at once. Each onStart resets to page 1 and calls getFollowList. The response then
 * fills either the followed list, the recommendation panel or a retry prompt. Scrolling appends
 * further pages, and the exchange button calls the same endpoint again to replace the
 * recommendations. All three requests share the page field, and an accepted batch follow calls
 * onStart again to reload from page 1.
 */
package com.seltera.userinfo.business.child.checkfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.TopBarView;
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetUserItemDataResp;
import com.seltera.userinfo.bean.LiveInfoBean;
import com.seltera.userinfo.bean.UserItemData;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class AttentionListActivity extends YRBaseActivity {

    /**
     * Covers the screen during the first load, and also serves as the failure prompt whose retry
     * button calls loadUserList again.
     */
    private LoadingView loadingView;
    /**
     * One counter shared by load-more, the exchange button and loadUserList: loadUserList resets
     * it to 1, while the other two increment it before requesting, so each of their requests asks
     * for the next page number.
     */
    private int page = 1;
    private RelativeLayout recommendLayout;
    private RecyclerView recommendRecyclerView;
    /**
     * Recommendations currently in the grid; the follow button reads its user ids from here, so it
     * is replaced together with the adapter data.
     */
    private List<LiveInfoBean> recommendList;
    /**
     * Set from the first-page response; item clicks look up the tapped user in it by adapter
     * position.
     */
    private List<UserItemData> userList;
    private UserListAdapter userAdapter;
    private RecommendAdapter recommendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_attentions;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(final Bundle savedInstanceState) {
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        loadingView = findViewById(R.id.loading_init);
        RecyclerView itemsRecycler = findViewById(R.id.rcv_items);
        recommendLayout = findViewById(R.id.rl_recommend);
        recommendRecyclerView = findViewById(R.id.rcv_recommend);
        View followView = findViewById(R.id.iv_follow);
        TopBarView topBarView = findViewById(R.id.topBarView);

        // Visitors get no follow button at all; every other user gets a click handler that follows
        // all current recommendations.
        if (UserManager.getInstance(this).isVisitor()) {
            followView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_follow).setOnClickListener(v -> {
                try {
                    if (isEmptyList(recommendList)) {
                        return;
                    }
                    // Converts the string ids one by one, e.g. ["12", "34"] becomes [12, 34]; a
                    // non-numeric id throws here, before any request is sent, and lands in the
                    // catch below.
                    int[] user_ids = new int[recommendList.size()];
                    for (int i = 0; i < recommendList.size(); i++) {
                        user_ids[i] = Integer.parseInt(recommendList.get(i).getUser_id());
                    }
                    followUsers(user_ids);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMessage(ConfigStrings.getString(""));
                    hideLoadingView();
                }
            });
        }

        topBarView.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {
                RouteBuilder builder = Router.getInstance()
                        .build(ConfigStrings.getString(""));
                builder.withInt(ConfigStrings.getString(""), 1);
                builder.navigate(mContext);
            }

            @Override
            public void onClickTextMenu() {

            }
        });

        // Moves the shared page counter forward and fetches again, so each tap swaps the grid for
        // the recommendations of the next page.
        findViewById(R.id.tv_exchange).setOnClickListener(v -> {
            page++;
            loadRecommendList();
        });

        userAdapter = new UserListAdapter();
        itemsRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEmptyList(userList)) {
                    return;
                }
                UserItemData userInfo = userList.get(position);
                // A status of 4 routes with the record id and FLAG_ACTIVITY_CLEAR_TOP; any other
                // status opens the user's page through Navigator with the user id.
                if (userInfo.getOnline_status() == 4) {
                    RouteBuilder builder = Router.getInstance()
                            .build(ConfigStrings.getString(""));
                    builder.withString(ConfigStrings.getString(""),
                            String.valueOf(userInfo.getRecord_id()));
                    builder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    builder.navigate(mContext);
                } else {
                    Navigator.routeWithParam(mContext, userInfo.getUser_id() + "");
                }
            }

        });

        itemsRecycler.setAdapter(userAdapter);
        // Load-more raises page before calling loadMoreUsers, which lowers it again if the request
        // fails.
        userAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadMoreUsers();
            }
        }, itemsRecycler);
    }

    /**
     * 查询已关注的列表
     */
    private void loadUserList() {
        // Starting from page 1 means every reload, including the one after a batch follow,
        // replaces the list rather than appending to it.
        page = 1;
        UserInfoApi.getFollowList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> itemDataRespBaseNewRespBean) {
                hideLoadingView();
                if (itemDataRespBaseNewRespBean.getCode() == 200) {
                    GetUserItemDataResp data = itemDataRespBaseNewRespBean.getData();
                    if (data != null) {
                        userList = data.getUser_lists();
                        // An empty follow list falls back to the recommendations;
                        // showRecommendList shows the retry prompt if those are empty too.
                        if (isEmptyList(userList)) {
                            showRecommendList(data.getRecommend_lists());
                        } else {
                            loadingView.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            userAdapter.setNewData(userList);
                        }
                        // Returning here skips the failure prompt below, which is reached only
                        // when the code is not 200 or the data is null.
                        return;
                    }
                }
                loadingView.showDataFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserList();
                    }
                });
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                loadingView.showDataFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserList();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询已关注的列表
     */
    private void loadMoreUsers() {
        UserInfoApi.getFollowList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> itemDataRespBaseNewRespBean) {
                if (itemDataRespBaseNewRespBean.getCode() == 200) {
                    GetUserItemDataResp data = itemDataRespBaseNewRespBean.getData();
                    // A 200 response with no users ends paging, and page keeps its incremented
                    // value.
                    if (data != null && !isEmptyList(data.getUser_lists())) {
                        List<UserItemData> list = data.getUser_lists();
                        userAdapter.addData(list);
                        userAdapter.loadMoreComplete();
                    } else {
                        userAdapter.loadMoreEnd();
                    }
                } else {
                    // Steps back so that a retry asks for the same page again, e.g. a failed page
                    // 3 returns the counter to 2, and the next load-more raises it to 3 again.
                    page--;
                    userAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                page--;
                userAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 换一批推荐列表
     */
    private void loadRecommendList() {
        // Uses the follow-list endpoint but reads only recommend_lists from it; errors are only
        // printed, so the current grid stays as it was.
        UserInfoApi.getFollowList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> itemDataRespBaseNewRespBean) {
                if (itemDataRespBaseNewRespBean.getCode() == 200) {
                    GetUserItemDataResp data = itemDataRespBaseNewRespBean.getData();
                    if (data != null) {
                        recommendList = data.getRecommend_lists();
                        // recommendAdapter is assigned only in showRecommendList, so this line
                        // depends on the recommendation panel having been shown first.
                        recommendAdapter.setNewData(recommendList);
                    }
                } else {
                    toastMessage(itemDataRespBaseNewRespBean.getMessage());
                }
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
     * 显示推荐列表
     *
     * @param list 列表
     */
    public void showRecommendList(List<LiveInfoBean> list) {
        // An empty or null list shows the retry prompt instead of the panel; otherwise the panel
        // replaces the loading view.
        if (!isEmptyList(list)) {
            recommendList = list;

            loadingView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            // Builds a new four-column layout manager and adapter on each call, so a reload starts
            // the grid afresh.
            recommendRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            recommendAdapter = new RecommendAdapter();
            recommendRecyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setNewData(recommendList);
        } else {
            loadingView.showDataFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUserList();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so returning from a profile
        // reloads the list from the first page.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadUserList();
    }


    /**
     * 批量关注用户
     */
    public void followUsers(int[] user_ids) {
        showLoadingView();
        UserInfoApi.submitIds(user_ids).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                hideLoadingView();
                // Codes 200 and 400 are both taken as accepted and trigger a full reload through
                // onStart; any other code shows the server's message.
                if (baseRespBean.getCode() == 200 || baseRespBean.getCode() == 400) {
                    onStart();
                } else {
                    toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A network error only hides the loading view, with no message shown.
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
