/*
 * Shows the daily donor rank of one anchor in a pull-to-refresh list with load more. The list is
 * fetched through getRankList with list type 1. initEventAndData reads the arguments, wires the
 * views and requests page 1. load then either replaces (page 1) or extends the shared donors list,
 * which the adapter shows and which row clicks index into. Tapping a row opens that donor's card
 * dialog and then asks the callback to close the enclosing dialog.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveRoomRankBean;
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
 * The room anchor's daily donor rank (type 1), page by page; tapping a donor opens their card.
 */
public class LiveRoomRankListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private LiveRoomRankAdapter adapter;
    /**
     * One list object is kept for the fragment's life and handed to the adapter on every reply.
     * Row clicks look up donors by position, so they read the same rows the adapter shows.
     */
    private final List<LiveRoomUserListInfo> donors = new ArrayList<>();
    private String anchorId;
    private String recordId;
    private String roomId;
    private boolean isManager;
    /**
     * This is the last page that loaded successfully. Load more asks for page + 1. A failed
     * request leaves it unchanged, so the same page is asked for again on the next load more.
     */
    private int page = 1;
    private RankListCallback listener;

    /**
     * isAnchor is written into the arguments but not read back in this class. The other four
     * values are read in initEventAndData.
     */
    public static LiveRoomRankListFragment newInstance(String anchorId, String recordId, boolean isAnchor, String roomId, boolean isManager) {
        LiveRoomRankListFragment fragment = new LiveRoomRankListFragment();
        Bundle args = new Bundle();
        args.putString("live_room_anchor_id", anchorId);
        args.putString("live_room_record_id", recordId);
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
            anchorId = args.getString("live_room_anchor_id");
            recordId = args.getString("live_room_record_id");
            roomId = args.getString("live_room_id");
            isManager = args.getBoolean("live_is_manager");
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveRoomRankAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        // A pull to refresh always asks for page 1. After page 3 has loaded, load more asks for
        // page 4.
        adapter.setOnLoadMoreListener(() -> load(page + 1), recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (mActivity instanceof androidx.fragment.app.FragmentActivity) {
                LiveRoomUserInfoDialog.newInstance(String.valueOf(donors.get(position).getUid()), recordId, roomId, isManager)
                        .show(((androidx.fragment.app.FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
            }
            // The callback runs even when the host is not a FragmentActivity and no card was
            // opened.
            if (listener != null) {
                listener.onClose();
            }
        });
        // The loading view covers the first fetch. It then doubles as the empty state:
        // handleResult leaves it visible when no donors are held.
        loadingView.show();
        load(1);
    }

    /**
     * The parameter shadows the field. The request and both callbacks use the requested page, and
     * only a successful reply copies it into the field.
     */
    private void load(int page) {
        LiveRoomApi.getRankList(anchorId, page, 1)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomRankBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveRoomRankBean result) {
                        refreshLayout.finishRefresh();
                        LiveRoomRankListFragment.this.page = page;
                        // A first page replaces the rows instead of appending, so a pull to
                        // refresh does not duplicate what is already shown.
                        if (page == 1) {
                            donors.clear();
                        }
                        List<LiveRoomUserListInfo> list = result == null ? null : result.getList();
                        if (list != null) {
                            donors.addAll(list);
                        }
                        loadingView.setVisibility(donors.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(donors);
                        // A null or empty page ends load more. Any non-empty page allows another
                        // request, so the end is only found through one extra empty reply.
                        if (list == null || list.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                        // A failed first page only stops the refresh and hides the loading view,
                        // and the rows already shown stay. Load-more failure is reported to the
                        // adapter only for later pages.
                        if (page > 1) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    public void setListener(RankListCallback listener) {
        this.listener = listener;
    }

    /** Told when the rank page closes the user-list dialog (after opening a donor's card). */
    public interface RankListCallback {
        void onClose();
    }
}
