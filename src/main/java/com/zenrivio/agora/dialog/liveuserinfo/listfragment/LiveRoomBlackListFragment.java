/*
 * Shows a paged, pull-to-refresh list of blacklisted users inside the live room user dialog. Pages
 * come from LiveRoomApi.getBlackList and are gathered in blackList. initEventAndData reads the
 * launch values, and initView then wires the refresh, load-more and click listeners before
 * requesting page 1. The shared isRefresh flag, set just before each request, tells the response
 * handler whether to replace or append, and tells the error handler whether to roll the page
 * counter back. Tapping a row's mute control calls setMute and then reloads from page 1, while
 * tapping the row itself opens LiveRoomUserInfoDialog and notifies the optional change listener.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.UserBlackInfo;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.mivomex.base.mvp.BaseMvpDialogFragment;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomBlackListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private UserBlackListAdapter adapter;
    /**
     * 1-based index of the last requested page. It is set to 1 on refresh and after a successful
     * mute, incremented before each load-more, and decremented again if that load-more fails, so a
     * failed page 3 leaves it at 2 and the next scroll asks for page 3 again.
     */
    private int page;
    private String recordId;
    private String roomId;
    private int listType;
    /**
     * Chooses between replace and append in handleResult. It must be set before loadBlackList is
     * called, because the callback reads the field when the response arrives.
     */
    private boolean isRefresh = false;
    /**
     * Backing list for the adapter, holding every page loaded since the last refresh.
     */
    private List<UserBlackInfo> blackList = new ArrayList<>();
    private boolean isAnchor;
    private boolean isManager;

    /**
     * Stores the launch values in the arguments bundle under the same keys that initEventAndData
     * and onSaveInstanceState use, so the values come back when the system recreates the fragment.
     */
    public static LiveRoomBlackListFragment newInstance(String recordId, int listType, boolean isAnchor, String roomId, boolean isManager){
        LiveRoomBlackListFragment fragment = new LiveRoomBlackListFragment();
        Bundle args = new Bundle();
        args.putString("live_room_record_id", recordId);
        args.putInt("live_room_list_type", listType);
        args.putBoolean("live_room_is_anchor", isAnchor);
        args.putString("live_room_id", roomId);
        args.putBoolean("live_is_manager", isManager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(null != args){
            recordId = args.getString("live_room_record_id");
            listType = args.getInt("live_room_list_type");
            isAnchor = args.getBoolean("live_room_is_anchor");
            roomId = args.getString("live_room_id");
            isManager = args.getBoolean("live_is_manager");
        }
        // Saved state is read after the arguments, so when both exist the saved values win.
        if(null != savedInstanceState){
            recordId = savedInstanceState.getString("live_room_record_id");
            listType = savedInstanceState.getInt("live_room_list_type");
            isAnchor = savedInstanceState.getBoolean("live_room_is_anchor");
            roomId = savedInstanceState.getString("live_room_id");
            isManager = savedInstanceState.getBoolean("live_is_manager");
        }
        initView();
    }

    /**
     * Needs mContentView already inflated and listType already read, because the adapter is built
     * with listType; ends by showing the loading view and requesting page 1 as a refresh.
     */
    public void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        adapter = new UserBlackListAdapter(this, listType);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                loadBlackList(page);
            }
        });
        // Load-more asks for the next page as an append; the adapter stops asking once loadMoreEnd
        // has been called.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                isRefresh = false;
                loadBlackList(page);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_live_list_set_mute){
                    UserBlackInfo info = (UserBlackInfo) LiveRoomBlackListFragment.this.adapter.getItem(position);
                    // The user id string must parse as an int, or parseInt throws before any
                    // request is sent; the role value 2 is passed through as given.
                    setMuteState(Integer.parseInt(info.getUser_id()), 2);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseMvpDialogFragment userInfoDialog = LiveRoomUserInfoDialog.newInstance(String.valueOf(
                        ((UserBlackInfo) LiveRoomBlackListFragment.this.adapter.getItem(position)).getUser_id()),
                        LiveRoomBlackListFragment.this.recordId, LiveRoomBlackListFragment.this.roomId,
                        isManager);
                // The dialog is shown only when the host is a FragmentActivity, but the listener
                // is notified either way.
                if(mActivity instanceof androidx.fragment.app.FragmentActivity){
                    userInfoDialog.show(((androidx.fragment.app.FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
                }
                if(null != listener){
                    listener.onChanged();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        loadingView.show();
        page = 1;
        isRefresh = true;
        loadBlackList(page);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("live_room_record_id", recordId);
        outState.putInt("live_room_list_type", listType);
        outState.putBoolean("live_room_is_anchor", isAnchor);
        outState.putString("live_room_id", roomId);
        outState.putBoolean("live_is_manager", isManager);
    }
    /**
     * The request carries only the page number, and the result is merged according to isRefresh.
     */
    private void loadBlackList(int page){
        LiveRoomApi.getBlackList(page)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<UserBlackInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<UserBlackInfo> result) {
                        refreshLayout.finishRefresh();
                        // Example: a refresh with 20 rows on screen and a 10-row reply leaves 10
                        // rows, while a load-more with the same reply leaves 30.
                        if(isRefresh){
                            blackList.clear();
                        }
                        blackList.addAll(result);
                        // The loading view is shown again whenever the merged list is empty, and
                        // hidden otherwise.
                        if(blackList.isEmpty()){
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        }else{
                            loadingView.setVisibility(View.GONE);
                        }
                        // A non-empty page lets paging continue, and an empty page ends it, so an
                        // empty reply to page 4 marks the list complete with pages 1 to 3 still
                        // shown.
                        if (null != result && !result.isEmpty()) {
                            adapter.loadMoreComplete();
                            adapter.setNewData(blackList);
                        } else {
                            adapter.setNewData(blackList);
                            adapter.loadMoreEnd();
                        }
                    }
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                        // A failed refresh leaves the page at 1 and the current rows as they are;
                        // only a failed load-more rolls the counter back and marks the load-more
                        // as failed.
                        if(!isRefresh){
                            LiveRoomBlackListFragment.this.page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
    /**
     * After a successful call the whole list is reloaded from page 1, so the changed row's state
     * comes from the server; a failure only toasts the server message.
     */
    private void setMuteState(int userId, int role){
        LiveRoomApi.setMute(String.valueOf(userId), role)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(EmptyBean result) {
                        page = 1;
                        isRefresh = true;
                        loadBlackList(page);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }
                });
    }
    /**
     * Optional callback, null until setListener is called; every use is null-checked.
     */
    private BlackListChangedListener listener;

    public void setListener(BlackListChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Fired after a row tap, once the user info dialog has been requested.
     */
    public interface BlackListChangedListener {
        void onChanged();
    }
}
