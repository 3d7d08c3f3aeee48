/*
 * Shows a paged, pull-to-refresh list of anchors who can be invited to a PK for one live room
 * record id, and sends the invite when a row's button is tapped. The record id comes from the
 * newInstance arguments and is kept across recreation through onSaveInstanceState. The refresh and
 * load-more listeners set pageNum and isRefresh, then call loadAnchorList, which replaces or
 * extends anchorList and hands it to the adapter. A successful invite posts the returned PK id on
 * the EventBus and then tells the optional OnInviteListener the invited anchor's avatar and name.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorPKListBean;
import com.zenrivio.agora.bean.LiveRoomInviteBean;
import com.zenrivio.agora.event.PKDialogPKIdEvent;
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

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class AnchorAppointPkListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnchorAppointAdapter adapter;
    /**
     * One-based page to request next. It is incremented before a load-more and decremented again
     * if that load-more fails.
     */
    private int pageNum;
    /**
     * Tells the next response whether to replace the list (true) or append to it (false).
     */
    private boolean isRefresh = false;
    /**
     * All rows loaded so far across pages; the same list instance is handed to the adapter on
     * every response.
     */
    private List<AnchorPKListBean.AnchorInfo> anchorList = new ArrayList<>();
    private int liveRoomRecordId;
    private LoadingView loadingView;
    private OnInviteListener inviteListener;

    /**
     * 获取主播邀请列表，分页
     * @param pageNum
     */
    private void loadAnchorList(int pageNum) {
        // Takes a copy of isRefresh when the request starts, so a refresh or load-more that starts
        // later cannot change how this response is merged.
        final boolean refresh = isRefresh;
        Disposable disposable = LiveRoomApi.getAnchorPkList(pageNum, liveRoomRecordId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<AnchorPKListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(AnchorPKListBean data) {
                        // The refresh header is stopped on both success and failure, whichever
                        // listener started the request.
                        refreshLayout.finishRefresh();
                        if (refresh) {
                            // A refresh replaces earlier pages: with pages 1 to 3 loaded, pulling
                            // down requests page 1 and clears the list before adding it.
                            anchorList.clear();
                        }
                        anchorList.addAll(data.getList());
                        // The empty view depends on the whole accumulated list, so a last page
                        // with no rows does not hide anchors that are already loaded.
                        if (anchorList.isEmpty()){
                            loadingView.showEmpty();
                            loadingView.setVisibility(View.VISIBLE);
                        }else{
                            loadingView.setVisibility(View.GONE);
                        }
                        // An empty page marks the end, so loadMoreEnd stops further load-more
                        // requests. A non-empty page calls loadMoreComplete so the next scroll to
                        // the bottom can load again.
                        if (data == null || data.getList().size() == 0) {
                            adapter.setNewData(anchorList);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.setNewData(anchorList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        refreshLayout.finishRefresh();
                        // Only a failed load-more rolls back the page. If page 3 fails, pageNum
                        // goes back to 2, so the next attempt asks for page 3 again. A failed
                        // refresh leaves the current list untouched.
                        if (!refresh) {
                            AnchorAppointPkListFragment.this.pageNum--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Stores the record id under the key that initEventAndData and onSaveInstanceState also use.
     */
    public static AnchorAppointPkListFragment newInstance(int liveRoomRecordId) {
        AnchorAppointPkListFragment fragment = new AnchorAppointPkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("live_room_record_id",liveRoomRecordId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            liveRoomRecordId = bundle.getInt("live_room_record_id");
        }
        // When restoring, the saved value takes precedence over the arguments.
        if (savedInstanceState != null){
            liveRoomRecordId = savedInstanceState.getInt("live_room_record_id");
        }
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        // The record id is passed as the adapter's mode, so team icons are updated for any id
        // other than 1.
        adapter = new AnchorAppointAdapter(liveRoomRecordId);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                isRefresh = true;
                loadAnchorList(pageNum);
            }
        });

        //加载更多的监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                isRefresh = false;
                loadAnchorList(pageNum);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // The empty view shows until the first response decides whether there are rows.
        loadingView.showEmpty();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The uid, avatar and nickname are read from the tapped row's item; the avatar and
                // name only travel on to the invite listener.
                if (view.getId() == R.id.btn_waiting_pk) {
                    sendPkInvite(AnchorAppointPkListFragment.this.adapter.getItem(position).getUid(), AnchorAppointPkListFragment.this.adapter.getItem(position).getAvatar(), AnchorAppointPkListFragment.this.adapter.getItem(position).getNickname(),liveRoomRecordId);
                }
            }
        });


        // The first load is treated as a refresh of page 1, so the list starts from empty.
        pageNum = 1;
        isRefresh = true;
        loadAnchorList(pageNum);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("live_room_record_id",liveRoomRecordId);
    }
    public void setInviteListener(OnInviteListener inviteListener){
        this.inviteListener = inviteListener;
    }

    /**
     * Implemented by the host to react after an invite has been accepted by the server.
     */
    public interface OnInviteListener{
        void onInviteSuccess(String anchorHeader,String anchorName);

    }

    /**
     * Sends the invite with the constant 1 as the second argument. On success the PK id event is
     * posted before the listener, which may be null, is called. On failure the server's message is
     * shown as a toast.
     */
    public void sendPkInvite(String uid,String header,String name,int liveRoomId){
        Disposable disposable = LiveRoomApi.invitePk(uid,1,liveRoomId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<LiveRoomInviteBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveRoomInviteBean data) {
                        EventBus.getDefault().post(new PKDialogPKIdEvent(data.getPkId()));
                        if (inviteListener != null){
                            inviteListener.onInviteSuccess(header,name);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        toastMessage(msg);
                    }
                });
    }
}
