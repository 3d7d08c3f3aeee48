/*
 * Shows one user's dynamics in a list and forwards actions to a TrendActions presenter, which
 * calls back through this fragment as its TrendListView. initEventAndData reads the user id,
 * builds the adapter over items and asks the presenter for page 1. The presenter then drives the
 * view through the loading, showTrendList and showDataEmpty methods. Row taps open the dynamic,
 * and child views request a delete or a follow along with the row position.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.valmedor.uikit.loading.LoadingView;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;
import java.util.List;

/** Dynamics tab of a profile: the user's posts; delete my own, follow the author, open one. */
public class UserDynamicListFragment extends BaseMvpFragment<TrendActions> implements TrendListView {
    /**
     * Handed to the adapter and read by both click handlers. It is refilled in place rather than
     * replaced, so that one reference stays the list they all use.
     */
    private final List<GetUserDynamicDataRespBean.UserDynamicData> items = new ArrayList<>();
    private TrendListAdapter adapter;
    private LoadingView loadingView;
    private String userId;

    @Override
    public CharSequence getTitle() {
        return "Dynamics";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_simple_list;
    }

    @Override
    protected TrendActions initPresenter() {
        return new TrendListPresenter(getContext(), this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.keySet().isEmpty()) {
            // Takes the value under whichever key the bundle yields first, whatever key the caller
            // used. With several arguments, which key comes first is not fixed. Without arguments
            // userId stays null.
            userId = args.getString(args.keySet().iterator().next());
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        RecyclerView list = mContentView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // userId goes to the adapter here and to the presenter's first load below.
        adapter = new TrendListAdapter(items, userId, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // position indexes items directly, and the trailing 0 is passed as given to the
                // router.
                Navigator.routeWithDynamicData(getContext(), items.get(position), 0);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                GetUserDynamicDataRespBean.UserDynamicData item = items.get(position);
                // Both delete views, the text and the icon, ask for the same deletion. The row
                // position is sent along with the dynamic id.
                if (view.getId() == R.id.tv_delete || view.getId() == R.id.iv_delete) {
                    mPresenter.deleteTrend(item.getDynamic_id(), position);
                } else if (view.getId() == R.id.follow_bt) {
                    mPresenter.followUser(item.getUser_id(), position);
                }
            }
        });
        list.setAdapter(adapter);
        mPresenter.loadTrendList(1, userId);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showTrendList(List<GetUserDynamicDataRespBean.UserDynamicData> dynamicData) {
        // Replaces the whole list rather than appending to it.
        items.clear();
        items.addAll(dynamicData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDataEmpty() {
        // Old rows are cleared before the empty state is shown, so no stale posts remain behind
        // it.
        items.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }
}
