/*
 * Shows the gifts in the user's bag as a four-column grid, fetched once on open and again on each
 * pull-to-refresh. Both paths run loadData, which refills the gifts list the adapter was built on
 * and then notifies the adapter, so that list instance must stay the same. The loading view
 * doubles as the empty state.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetAvchatGiftListResp;
import com.seltera.userinfo.business.child.mygiftlist.MyGiftListAdapter;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** Backpack tab: the gifts in my bag, with their counts. */
public class MyGiftListFragment extends BaseMvpFragment {
    /**
     * This is the one list the adapter reads, and it is cleared and refilled in place, never
     * replaced.
     */
    private final List<AvchatGiftData> gifts = new ArrayList<>();
    private MyGiftListAdapter adapter;
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    public String getTitle() {
        return "Gifts";
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        adapter = new MyGiftListAdapter(getContext(), gifts);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * No presenter is used, because the fragment calls the API itself in loadData.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Each call subscribes through mCompositeDisposable, and both outcomes end the refresh
     * spinner.
     */
    public void loadData() {
        UserInfoApi.getAvchatGiftList()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetAvchatGiftListResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the gifts already shown are kept, but the empty view is shown
                        // over them.
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }

                    @Override
                    public void handleResult(GetAvchatGiftListResp data) {
                        refreshLayout.finishRefresh();
                        gifts.clear();
                        // A null list from the server is treated as no gifts, so the empty view
                        // appears instead.
                        if (data.getUser_bag_gift_lists() != null) {
                            gifts.addAll(data.getUser_bag_gift_lists());
                        }
                        adapter.notifyDataSetChanged();
                        if (gifts.isEmpty()) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.showEmpty();
                        } else {
                            // The empty view is hidden only when at least one gift arrived; for
                            // example, a bag of 2 gifts hides it.
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
