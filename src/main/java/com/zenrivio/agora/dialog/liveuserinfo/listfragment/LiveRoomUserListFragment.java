/*
 * Shows a paged list of one live record's users of the list type passed in, with pull to refresh
 * and load more. The row's mute button lifts a user's mute. Setup reads the arguments and requests
 * page 1. load fills the shared users list that the adapter shows and that both click handlers
 * index by position. An unmute sends muteUser with 2 as its last argument and reloads from page 1
 * on success. A row tap opens the user's card and asks the callback to close the enclosing dialog.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's list of muted users (list type 2), page by page: tapping a user opens their card, the row's
 * button lifts the mute.
 */
public class LiveRoomUserListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private LiveRoomUserAdapter adapter;
    /**
     * One list object is kept for the fragment's life and given to the adapter on each reply.
     * Clicks by position therefore read the rows on screen.
     */
    private final List<LiveRoomUserListInfo> users = new ArrayList<>();
    private String recordId;
    private String roomId;
    /**
     * This is sent with every page request. It stays 0 when the fragment has no arguments.
     */
    private int listType;
    private boolean isManager;
    /**
     * This is the last page that loaded successfully. Load more asks for the page after it, and
     * failures leave it unchanged.
     */
    private int page = 1;
    private UserListCallback listener;

    /**
     * isAnchor is stored in the arguments but not read back in this class.
     */
    public static LiveRoomUserListFragment newInstance(String recordId, int listType, boolean isAnchor, String roomId, boolean isManager) {
        LiveRoomUserListFragment fragment = new LiveRoomUserListFragment();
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
        if (args != null) {
            recordId = args.getString("live_room_record_id");
            listType = args.getInt("live_room_list_type");
            roomId = args.getString("live_room_id");
            isManager = args.getBoolean("live_is_manager");
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveRoomUserAdapter(recyclerView, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        // Child clicks are filtered by view id, so only the row's mute button starts an unmute.
        // The uid is read from users at tap time.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_live_list_set_mute) {
                unmute(users.get(position).getUid());
            }
        });
        // The close callback runs even when no card could be opened because the host is not a
        // FragmentActivity.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (mActivity instanceof androidx.fragment.app.FragmentActivity) {
                LiveRoomUserInfoDialog.newInstance(String.valueOf(users.get(position).getUid()), recordId, roomId, isManager)
                        .show(((androidx.fragment.app.FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
            }
            if (listener != null) {
                listener.onClose();
            }
        });
        loadingView.show();
        load(1);
    }

    /**
     * The parameter shadows the field. The request and callbacks use the requested page, and only
     * success stores it, so a failed page 3 is asked for again next time.
     */
    private void load(int page) {
        LiveRoomApi.getUserList(recordId, page, listType)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<LiveRoomUserListInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveRoomUserListInfo> result) {
                        refreshLayout.finishRefresh();
                        LiveRoomUserListFragment.this.page = page;
                        // Page 1 replaces the held rows. This lets a refresh, and the reload after
                        // an unmute, rebuild the list without duplicates.
                        if (page == 1) {
                            users.clear();
                        }
                        if (result != null) {
                            users.addAll(result);
                        }
                        loadingView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(users);
                        // A null or empty reply ends load more. Any non-empty page lets the
                        // adapter ask for one more.
                        if (result == null || result.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                        // A failed first page leaves the current rows and only hides the loading
                        // views. Load-more failure is signalled only for later pages.
                        if (page > 1) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Success reloads from page 1 instead of removing the row, so the list and the page counter
     * restart from the server's state. Failure shows the server message as a toast and leaves the
     * list as it is.
     */
    private void unmute(int uid) {
        LiveRoomApi.muteUser(recordId, uid, 2)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(EmptyBean result) {
                        load(1);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }
                });
    }

    public void setListener(UserListCallback listener) {
        this.listener = listener;
    }

    /**
     * Told when a list page closes the user-list dialog: onClose after opening a card, onAction after
     * opening another page (the guard page).
     */
    public interface UserListCallback {
        void onClose();

        /**
         * Falls back to onClose, so an implementer that only closes the dialog can ignore
         * onAction. Nothing in this class calls onAction.
         */
        default void onAction() {
            onClose();
        }
    }
}
