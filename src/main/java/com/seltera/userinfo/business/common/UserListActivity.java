/*
 * Base for paged user lists. A subclass supplies the title, the adapter, the request for a page
 * and how to pull rows from its answer. This class wires up the list, loads page 1, and asks for
 * the next page when the adapter's load-more fires. Page 1 replaces the rows and decides the empty
 * view, while later pages append rows, end the list or fail the load-more.
 */
package com.seltera.userinfo.business.common;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.valmedor.uikit.TopBarView;
import com.valmedor.uikit.loading.LoadingView;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * A titled, paged list of the user module (footprints, calls, blacklist, wallet logs): page 1 on open, the next
 * page when the end is reached, an empty state when there is nothing.
 */
public abstract class UserListActivity<D, T> extends YRBaseActivity<BasePresenter> {
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected LoadingView loadingView;
    /**
     * The last page that loaded; it is 1 before the first answer arrives.
     */
    private int page = 1;

    protected abstract String getScreenTitle();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The request for one page. */
    protected abstract Observable<BaseNewRespBean<D>> request(int page);

    /** The rows in one answer. */
    protected abstract List<T> rows(D data);

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top_bar_view)).setTitle(getScreenTitle());
        loadingView = findViewById(R.id.loading_init);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one, so page 3 is requested after page 2
                // arrives.
                load(page + 1);
            }
        }, list);
        load(1);
    }

    /** Loads page 1 again (after a change to the list). */
    protected void reload() {
        // page goes back to 1 only when page 1's answer arrives.
        load(1);
    }

    private void load(final int wanted) {
        request(wanted).compose(RespTransformers.<D>unwrapNewResp())
                .subscribe(new BaseObserver<D>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(D data) {
                        List<T> got = rows(data);
                        // page is set only on success: if page 3 fails, page stays 2 and the next
                        // load-more asks for page 3 again.
                        page = wanted;
                        if (wanted == 1) {
                            // Page 1 replaces every row, so a reload drops any pages already
                            // appended.
                            adapter.setNewData(got);
                            boolean empty = got == null || got.isEmpty();
                            loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
                            if (empty) {
                                loadingView.showEmpty();
                            }
                        } else if (got == null || got.isEmpty()) {
                            // An empty or null later page marks the list as fully loaded.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.addData(got);
                            // Rows are appended first, then the loading footer is cleared so
                            // reaching the end again can request another page.
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A failed first page shows the empty state; rows from an earlier load
                        // stay in the adapter behind it.
                        if (wanted == 1) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.showEmpty();
                        } else {
                            // A failed later page shows the load-more failure footer, and page
                            // keeps its value.
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
}
