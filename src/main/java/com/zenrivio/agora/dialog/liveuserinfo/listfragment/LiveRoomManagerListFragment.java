/*
 * Shows the room's manager list in the live room user dialog without paging: each load fetches the
 * whole list for roomId and replaces managerList. initEventAndData restores recordId and roomId,
 * and initView then wires pull-to-refresh, the row button and row taps before the first load. The
 * row button calls setRole for that user with role value 2 and reloads the list on success. A row
 * tap opens LiveRoomUserInfoDialog and notifies the optional change listener. Errors from either
 * request are shown as a toast.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveManagerInfo;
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

public class LiveRoomManagerListFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private LiveRoomManagerAdapter adapter;
    private String recordId;
    private String roomId;
    /**
     * Reused for every load: it is cleared and refilled rather than replaced, and handed to the
     * adapter each time.
     */
    private List<LiveManagerInfo> managerList = new ArrayList<>();

    /**
     * Uses the same argument keys that initEventAndData and onSaveInstanceState read and write.
     */
    public static LiveRoomManagerListFragment newInstance(String recordId, String roomId){
        LiveRoomManagerListFragment fragment = new LiveRoomManagerListFragment();
        Bundle args = new Bundle();
        args.putString("live_room_record_id", recordId);
        args.putString("live_room_id", roomId);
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
            roomId = args.getString("live_room_id");
        }
        // Read after the arguments, so saved values override them when the fragment is recreated.
        if(null != savedInstanceState){
            recordId = savedInstanceState.getString("live_room_record_id");
            roomId = savedInstanceState.getString("live_room_id");
        }
        initView();
    }

    public void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveRoomManagerAdapter(recyclerView, this);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        // A refresh fetches the entire list again; this list has no page counter.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadManagerList();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_live_list_set_mute){
                    LiveManagerInfo info = (LiveManagerInfo) LiveRoomManagerListFragment.this.adapter.getItem(position);
                    // The uid must parse as an int, or parseInt throws before any request is sent.
                    setRole(Integer.parseInt(info.getUid()), 2);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The fourth argument is always false here, whereas the black list passes on its
                // own manager flag.
                BaseMvpDialogFragment userInfoDialog = LiveRoomUserInfoDialog.newInstance(
                        ((LiveManagerInfo) LiveRoomManagerListFragment.this.adapter.getItem(position)).getUid(),
                        LiveRoomManagerListFragment.this.recordId, LiveRoomManagerListFragment.this.roomId,
                        false);
                if(mActivity instanceof androidx.fragment.app.FragmentActivity){
                    userInfoDialog.show(((androidx.fragment.app.FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
                }
                // Notified even when the dialog could not be shown because the host is not a
                // FragmentActivity.
                if(null != listener){
                    listener.onChanged();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        loadingView.show();
        loadManagerList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("live_room_record_id", recordId);
        outState.putString("live_room_id", roomId);
    }
    private void loadManagerList(){
        LiveRoomApi.getManagerList(roomId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<LiveManagerInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveManagerInfo> result) {
                        refreshLayout.finishRefresh();
                        // The list is fully replaced on each response, so a refresh that returns 3
                        // managers after 5 shows exactly 3.
                        managerList.clear();
                        managerList.addAll(result);
                        // When no managers remain, the loading view is shown again; otherwise it
                        // is hidden.
                        if(managerList.isEmpty()){
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        }else{
                            loadingView.setVisibility(View.GONE);
                        }
                        adapter.setNewData(managerList);
                    }
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                        toastMessage(msg);
                    }
                });
    }
    private void setRole(int userId, int role){
        // roomId must be a numeric string, because Long.parseLong throws for null or non-numeric
        // values before the request is made.
        LiveRoomApi.setRole(Long.parseLong(roomId), String.valueOf(userId), String.valueOf(role))
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                        // Reloading after success picks up the server's updated manager list.
                        loadManagerList();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }
                });
    }
    /**
     * Optional callback, null until setListener is called; it is checked before every use.
     */
    private ManagerListChangedListener listener;

    public void setListener(ManagerListChangedListener listener) {
        this.listener = listener;
    }

    public interface ManagerListChangedListener {
        void onChanged();
    }
}
