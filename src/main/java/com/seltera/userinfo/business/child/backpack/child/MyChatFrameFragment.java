/*
 * Lists backpack items of the type returned by giftType (9) and lets the user apply one. loadData
 * fetches the list through UserInfoApi and refills the shared items list in place, then notifies
 * the adapter, which was built over that same list. Tapping a row's use button passes that row's
 * id to useItem. Whether that call succeeds or fails, useItem reloads the list so the display
 * follows the server. Every response path ends in hideInitLoadingView, so no spinner is left
 * showing.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.BackpackBean;
import com.seltera.userinfo.business.child.backpack.adapter.MyChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyChatFrameFragment extends BaseMvpFragment {
    private MyChatAdapter adapter;
    /**
     * The same instance is handed to the adapter and indexed by the click handler. It must
     * therefore be changed in place, never reassigned.
     */
    private List<BackpackBean> items = new ArrayList<>();
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    /**
     * Hides the initial spinner, ends any pull-to-refresh and hides the blocking loader shown by
     * useItem. Every response path calls it, whichever of these is active.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        refreshLayout.finishRefresh();
        hideLoadingView();
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        // The adapter holds items by reference; loadData updates that list and then notifies it.
        adapter = new MyChatAdapter(items, this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks other than the use button are ignored.
                if (view.getId() == R.id.tv_using_now_button) {
                    // Looks up the row by its position in the shared items list and passes that
                    // item's id, not the position.
                    useItem(items.get(position).getId());
                }
            }
        });
        // Initial fetch; its response, success or error, calls hideInitLoadingView.
        loadData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /** the backpack list this tab shows (9: chat frames) */
    protected int giftType() {
        return 9;
    }

    /**
     * Both the initial load and pull-to-refresh come here. On error, items is left unchanged, so
     * the previous rows stay on screen.
     */
    public void loadData() {
        UserInfoApi.getOtherGiftList(giftType())
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<BackpackBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(List<BackpackBean> backpackBeans) {
                        hideInitLoadingView();
                        // Clearing and then adding keeps the adapter's reference valid. An empty
                        // response leaves an empty list.
                        items.clear();
                        items.addAll(backpackBeans);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    public void useItem(int id) {
        // The blocking loader stays visible until a later response hides it.
        showLoadingView();
        UserInfoApi.useOtherGift(id)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideInitLoadingView();
                        toastMessage(msg);
                        // Reloads even after a failure, so the list is refreshed from the server
                        // either way.
                        loadData();
                    }

                    @Override
                    public void handleResult(Void aVoid) {
                        // Nothing is hidden here: the blocking loader stays up until the reload's
                        // response calls hideInitLoadingView.
                        loadData();
                    }
                });
    }

}
