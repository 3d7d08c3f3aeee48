/*
 * Shows a live room's guardian list and online viewer list in one fragment, with two RecyclerViews
 * inside a NestedScrollView and a pull-to-refresh layout around them. Setup values come from
 * newInstance arguments, are overridden by saved state when present, and are written back under
 * the same keys in onSaveInstanceState. initView wires the views and adapters, then initialises
 * the refresh layout; each refresh calls loadData, and its handleResult fills the adapters and
 * sets visibility. Tapping a row or the become-guard button opens another screen and then notifies
 * the optional listener.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveRoomOnLineUserListBean;
import com.zenrivio.agora.bean.LiveRoomOnlineUserBean;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveRoomOnLineUserListFragment extends BaseMvpFragment {

    /**
     * Record identifier sent with the online-user request and passed on to the user info dialog.
     */
    private String recordId;
    private int listType = 0;
    private String roomId;
    private boolean isAnchor;
    /**
     * Set to 1 on every refresh, and loadData is called only from onRefresh, so requests always
     * ask for the first page.
     */
    private int pageIndex;
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView guardList;
    private RecyclerView onlineUserList;
    private LiveRoomOnlineUserAdapter watchListAdapter;
    private LiveRoomOnlineUserAdapter guardAdapter;
    private NestedScrollView listScrollView;
    private List<LiveRoomOnlineUserBean> watchList;
    private List<LiveRoomOnlineUserBean> guardianList;
    private LinearLayout guardEmptyView;
    private TextView becomeGuardButton;
    /**
     * Optional callback; it may stay null, so each call site checks it before calling onAction.
     */
    private LiveRoomUserListFragment.UserListCallback listener;
    private boolean isManager;
    private String anchorId;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_online_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so after recreation the saved values
        // win over the original arguments.
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordId = arguments.getString("live_room_record_id");
            listType = arguments.getInt("live_room_list_type");
            isAnchor = arguments.getBoolean("live_room_is_anchor");
            roomId = arguments.getString("live_room_id");
            isManager= arguments.getBoolean("live_is_manager");
            anchorId = arguments.getString("live_room_anchor_id");
        }
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getString("live_room_record_id");
            listType = savedInstanceState.getInt("live_room_list_type");
            isAnchor = savedInstanceState.getBoolean("live_room_is_anchor");
            roomId = savedInstanceState.getString("live_room_id");
            anchorId = savedInstanceState.getString("live_room_anchor_id");
            isManager  = savedInstanceState.getBoolean("live_is_manager");
        }
        initView();
    }

    private void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        guardList = mContentView.findViewById(R.id.rv_guard_knight_list);
        onlineUserList = mContentView.findViewById(R.id.rv_online_user_list);
        guardEmptyView = mContentView.findViewById(R.id.ll_guard_knight_empty);

        becomeGuardButton = mContentView.findViewById(R.id.tv_become_guard_knight);
        listScrollView = mContentView.findViewById(R.id.sv_list);
        // The list area stays hidden until a response brings at least one guardian or viewer.
        listScrollView.setVisibility(View.GONE);
        // Both lists get the same linear setup with nested scrolling turned off, so the outer
        // NestedScrollView scrolls the two lists as one page.
        setupRecyclerView(guardList);
        setupRecyclerView(onlineUserList);

        guardAdapter = new LiveRoomOnlineUserAdapter(1);
        watchListAdapter = new LiveRoomOnlineUserAdapter(0);
        guardList.setAdapter(guardAdapter);
        onlineUserList.setAdapter(watchListAdapter);

        // The tapped position indexes guardianList, the list last handed to guardAdapter; the null
        // check ignores taps before the first successful load.
        guardAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (guardianList != null) {
                showUserInfoDialog(String.valueOf(guardianList.get(position).getUid()));
            }
        });

        watchListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (watchList != null) {
                showUserInfoDialog(String.valueOf(watchList.get(position).getUid()));
            }
        });

        refreshLayout.setOnRefreshListener(layout -> onRefresh());
        becomeGuardButton.setOnClickListener(view -> {
            // Opens the guard screen for the anchor and then tells the listener, in that order,
            // whether or not the listener is set.
            AppNavigator.openGuardGoddess(mActivity, anchorId,true);
            if (null != listener) {
                listener.onAction();
            }
        });
        // With load-more disabled, pull-to-refresh is the only path into loadData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderOffset(0);
        refreshLayout.initRefresh();
    }

    private void onRefresh() {
        pageIndex = 1;
        loadData(pageIndex);
    }

    private void loadData(int pageIndex) {
        // Requests the list for recordId and the given page, unwraps the response with
        // RespTransformers, and hands the result or error to the BaseObserver overrides below.
        LiveRoomApi.getOnlineUserList(recordId, pageIndex, 1)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomOnLineUserListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String errorCode, String msg) {
                        // A failed request goes through the same error path as a successful call
                        // whose body is null.
                        showError();
                    }

                    @Override
                    public void handleResult(LiveRoomOnLineUserListBean liveRoomOnLineUserList) {
                        // The refresh spinner is stopped before the null check, so it stops for
                        // any successful response.
                        refreshLayout.finishRefresh();
                        if (liveRoomOnLineUserList != null) {
                            boolean showGuard = false, showWatch = false;

                            if (liveRoomOnLineUserList.getGuardian_list() != null && liveRoomOnLineUserList.getGuardian_list().size() > 0) {
                                showGuard = true;
                                // The old guardian list is cleared before the field is pointed at
                                // the new list from the response, which the adapter also receives.
                                if (guardianList != null) {
                                    guardianList.clear();
                                }

                                guardianList = liveRoomOnLineUserList.getGuardian_list();
                                guardList.setVisibility(View.VISIBLE);
                                guardEmptyView.setVisibility(View.GONE);
                                guardAdapter.setNewData(guardianList);
                            } else {
                                // With no guardians, the guard list is hidden and the empty
                                // placeholder is shown instead; the list area can still appear if
                                // viewers exist.
                                guardList.setVisibility(View.GONE);
                                guardEmptyView.setVisibility(View.VISIBLE);
                            }

                            // An empty or null watch list empties watchList and the adapter.
                            if (liveRoomOnLineUserList.getWatch_list() != null && liveRoomOnLineUserList.getWatch_list().size() > 0) {
                                // For example, zero guardians and three viewers leaves showGuard
                                // false and showWatch true, so the scroll view is shown with only
                                // the viewer list filled.
                                showWatch = true;
                                if (watchList != null) {
                                    watchList.clear();
                                }

                                watchList = liveRoomOnLineUserList.getWatch_list();
                                watchListAdapter.setNewData(watchList);
                            } else if (watchList != null) {
                                watchList.clear();
                                watchListAdapter.notifyDataSetChanged();
                            }

                            // The scroll view is shown when either list has entries and hidden
                            // when both are empty.
                            if (showGuard || showWatch) {
                                listScrollView.setVisibility(View.VISIBLE);
                            } else {
                                listScrollView.setVisibility(View.GONE);
                            }

                            // The initial loading view is removed only after a successful,
                            // non-null result has been applied.
                            loadingView.setVisibility(View.GONE);
                        } else {
                            // A null body is handled like a request error: the list area is hidden
                            // and the loading view is hidden.
                            showError();
                        }
                    }
                });
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Each RecyclerView gets its own LinearLayoutManager built on the host activity, since a
        // layout manager cannot be shared by two RecyclerViews.
        LinearLayoutManager guardLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(guardLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    /**
     * Stores every setup value in the arguments bundle under the keys that initEventAndData and
     * onSaveInstanceState also use.
     */
    public static LiveRoomOnLineUserListFragment newInstance(String recordId, int type, boolean isAnchor, String roomId, boolean isManager, String anchorId) {
        LiveRoomOnLineUserListFragment fragment = new LiveRoomOnLineUserListFragment();
        Bundle args = new Bundle();
        args.putString("live_room_record_id", recordId);
        args.putInt("live_room_list_type", type);
        args.putBoolean("live_room_is_anchor", isAnchor);
        args.putString("live_room_id", roomId);
        args.putBoolean("live_is_manager", isManager);
        args.putString("live_room_anchor_id", anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showError() {
        // Leaves the guard list, its empty placeholder and the adapters as they were; only the
        // refresh state, the list area and the loading view change.
        refreshLayout.finishRefresh();
        listScrollView.setVisibility(View.GONE);
        loadingView.hide();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // Saves the same six values under the argument keys, so recreation restores them through
        // the savedInstanceState branch.
        super.onSaveInstanceState(outState);
        outState.putString("live_room_record_id", recordId);
        outState.putInt("live_room_list_type", listType);
        outState.putBoolean("live_room_is_anchor", isAnchor);
        outState.putString("live_room_id", roomId);
        outState.putBoolean("live_is_manager", isManager);
        outState.putString("live_room_anchor_id", anchorId);
    }

    /**
     * guestId is the tapped user's uid turned into a string; the dialog also receives the record,
     * the room and the manager flag.
     */
    private void showUserInfoDialog(String guestId) {
        BaseDialog dialog = LiveRoomUserInfoDialog.newInstance(guestId, recordId, roomId,isManager);
        // The dialog is shown only when the host is a FragmentActivity, but the listener is
        // notified either way.
        if (mActivity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
        }
        if (null != listener) {
            listener.onAction();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // The fragment has no presenter; requests are made straight through LiveRoomApi.
        return null;
    }

    /**
     * May be set at any time; a null listener just turns off the onAction calls.
     */
    public void setListener(LiveRoomUserListFragment.UserListCallback listener) {
        this.listener = listener;
    }
}
