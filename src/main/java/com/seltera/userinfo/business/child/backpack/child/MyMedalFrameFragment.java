/*
 * Lists the user's medal frames in a vertical pull-to-refresh list and lets the use button in a
 * row apply one. loadData fetches the list through UserInfoApi and refills the shared backpacks
 * list. useMedal submits the chosen id and, on success, calls loadData so the list reflects the
 * server's new state. Success and failure paths all end in hideInitLoadingView, which clears every
 * progress indicator the screen may be showing. No presenter is created; requests go straight to
 * UserInfoApi and are tied to mCompositeDisposable.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.BackpackBean;
import com.seltera.userinfo.business.child.backpack.adapter.MedalAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMedalFrameFragment extends BaseMvpFragment {

    private LoadingView loadingView;

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MedalAdapter adapter;

    /**
     * Backing data for the adapter; it is refilled in place and never reassigned, so the object
     * handed to MedalAdapter stays the one that gets updated.
     */
    private List<BackpackBean> backpacks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    /**
     * Hides the first-load spinner, the overlay from showLoadingView and the refresh header
     * together, so one call covers whichever of them is showing.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        this.adapter = new MedalAdapter(backpacks, this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the use button inside a row triggers an action; other child clicks are
                // ignored. position indexes backpacks, the same list the adapter draws.
                if (view.getId() == R.id.tv_using_now_button) {
                    useMedal(backpacks.get(position).getId());
                }
            }
        });

        // First fetch; later fetches come from pull-to-refresh or a successful useMedal.
        loadData();
    }

    public void loadData() {
        UserInfoApi.getGiftBagList()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<BackpackBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<BackpackBean> newResp) {
                        hideInitLoadingView();
                        // Clear then addAll, so an empty response leaves an empty list.
                        backpacks.clear();
                        backpacks.addAll(newResp);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        hideInitLoadingView();
                        // The list keeps its previous contents, and the user sees the message
                        // passed to handleException.
                        toastMessage(msg);
                    }
                });
    }

    public void useMedal(int backpackId) {
        // This overlay is hidden by hideInitLoadingView, reached through loadData on success or
        // called directly on failure.
        showLoadingView();
        UserInfoApi.submitContent(String.valueOf(backpackId))
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void newResp) {
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        hideInitLoadingView();
                    }
                });
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
