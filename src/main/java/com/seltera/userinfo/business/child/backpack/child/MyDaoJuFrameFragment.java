/*
 * Shows prop items from UserInfoApi.getPropList in a three-column grid and reloads them on
 * pull-to-refresh. Unlike the chat-frame tab, it keeps no list of its own: each successful
 * response replaces the adapter's data directly. A tap hands the tapped position to the adapter's
 * useItem. The only indicator managed here is the refresh spinner.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.BackPackPropItemBean;
import com.seltera.userinfo.business.child.backpack.adapter.MyDaoJuAdapter;

import java.util.List;

public class MyDaoJuFrameFragment extends BaseMvpFragment {

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyDaoJuAdapter adapter;

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_backpack_daoju;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        adapter = new MyDaoJuAdapter();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer-class qualifier reaches the field, because the listener's parameter
                // named adapter shadows it and is only a BaseQuickAdapter.
                MyDaoJuFrameFragment.this.adapter.useItem(position);
            }
        });
        // Initial fetch, made through the same path that pull-to-refresh uses.
        loadData();
    }

    public void loadData(){
        UserInfoApi.getPropList()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<BackPackPropItemBean>>(this,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On error only the refresh spinner stops; the grid keeps whatever data it
                        // already had.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void handleResult(List<BackPackPropItemBean> backPackPropItemBeans) {
                        refreshLayout.finishRefresh();
                        // setNewData replaces the adapter's data as a whole, so after a refresh
                        // only the latest response is shown.
                        adapter.setNewData(backPackPropItemBeans);
                    }
                });
    }

}
