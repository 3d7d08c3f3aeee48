/*
 * Lists either the visitors or the fans of the current account, chosen by an int intent extra: 3
 * loads getVisitList, 2 loads getFansList, and any other value sends no request and leaves the
 * title unchanged. initEventAndData wires the views first, then initData reads the type, resets
 * page to 1 and loads. Later pages come from the adapter's load-more callback, which increments
 * page. handleResult replaces the list and toggles the empty tip on page 1, and appends on later
 * pages.
 */
package com.seltera.userinfo.business.child.checkfriend;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetUserItemDataResp;
import com.seltera.userinfo.bean.UserItemData;

import java.util.ArrayList;
import java.util.List;

public class CheckFriendActivity extends YRBaseActivity{
    private TopBarView topBar;
    /**
     * Cleared when page 1 arrives; the adapter is filled from the response lists, not from this
     * list.
     */
    List<UserItemData> friends = new ArrayList<UserItemData>();
    private FriendAdapter friendAdapter;
    private RecyclerView friendRecyclerView;

    private int page = 1;

    private RelativeLayout emptyTip;
    /**
     * Set once in initData; loadFriends switches on it each time it is called.
     */
    private int type;

    /**
     * Creating the adapter in the constructor means it already exists when initView registers its
     * load-more and click listeners.
     */
    public CheckFriendActivity() {
        friendAdapter = new FriendAdapter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_check_friend;
    }

    public void initView() {
        topBar = findViewById(R.id.title);
        emptyTip = findViewById(R.id.empty_tip);
        friendRecyclerView = findViewById(R.id.friend_fans_recycle_list);

        friendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadFriends();
            }
        }, friendRecyclerView);
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item is cast to UserItemData, and its user id is passed as a string
                // to Navigator.
                UserItemData friend = (UserItemData) adapter.getItem(position);
                Navigator.routeWithString(mContext, String.valueOf(friend.getUser_id()));
            }

        });
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initData(){
        // The default of 1 matches neither branch in loadFriends, so without the extra no list is
        // requested.
        type = getIntent().getIntExtra(ConfigStrings.getString(""), 1);
        page = 1;
        // loadFriends branches on type, so type must be read before this call.
        loadFriends();

        switch (type){
            case 3:
                topBar.setTitle(ConfigStrings.getString("")) ;
                break;
            case 2:
                topBar.setTitle(ConfigStrings.getString(""));
                break;
            default:
                break;
        }

    }

    private void loadFriends() {
        BaseObserver<GetUserItemDataResp> listener = new BaseObserver<GetUserItemDataResp>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                toastMessage(msg);
            }

            @Override
            public void handleResult(GetUserItemDataResp resp) {
                if (page == 1){
                    friends.clear();
                    friendAdapter.setNewData(resp.getUser_lists());
                    // A zero-length first page shows the empty tip and hides the list; the adapter
                    // is attached to the RecyclerView only in the non-empty branches.
                    if (resp.getUser_lists().size() == 0){
                        emptyTip.setVisibility(View.VISIBLE);
                        friendRecyclerView.setVisibility(View.GONE);
                    }else{
                        emptyTip.setVisibility(View.GONE);
                        friendRecyclerView.setVisibility(View.VISIBLE);
                        friendRecyclerView.setAdapter(friendAdapter);
                    }

                } else {
                    // An empty later page ends load-more and a non-empty one completes it; in both
                    // cases the users are then appended.
                    if (resp.getUser_lists().size() == 0) {
                        friendAdapter.loadMoreEnd();
                    } else {
                        friendAdapter.loadMoreComplete();
                    }
                    friendAdapter.addData(resp.getUser_lists());
                    emptyTip.setVisibility(View.GONE);
                    friendRecyclerView.setAdapter(friendAdapter);
                }
            }
        };

        // handleResult receives GetUserItemDataResp after unwrapNewResp, so both branches share
        // the same observer.
        switch (type){
            case 3:
                UserInfoApi.getVisitList(page)
                    .compose(RespTransformers.<GetUserItemDataResp>unwrapNewResp())
                    .subscribeWith(listener);
                break;
            case 2:
                UserInfoApi.getFansList(page)
                    .compose(RespTransformers.<GetUserItemDataResp>unwrapNewResp())
                    .subscribeWith(listener);
                break;
            default:
                break;
        }
    }
}
