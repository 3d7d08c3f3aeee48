/*
 * Lists the income records of one scene for a chosen month. The scene comes from the arguments set
 * by newInstance and defaults to Live. The month starts empty and is replaced by
 * MILiSelectDateEvent posts on EventBus whose tab type matches. Each load requests page 1 for the
 * current scene and date and replaces the adapter's whole list. The LoadingView shows an empty
 * state when the list is null or empty or the call fails, and is hidden otherwise.
 */
package com.seltera.userinfo.business.mypacket.child.tabincome;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.AccountData;
import com.seltera.userinfo.bean.MiLiIncomeDetailBean;
import com.seltera.userinfo.constant.MiLiIncomeParam;
import com.seltera.userinfo.event.MILiSelectDateEvent;
import com.valmedor.uikit.loading.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Income tab of the Mili details: the income records of one scene (live / make friends) in the chosen month. */
public class MiLiIncomeFragment extends BaseMvpFragment {
    /**
     * Bundle key shared by newInstance, which writes it, and initEventAndData, which reads it.
     */
    private static final String ARG_TAB = "tab_type";

    private MiLiIncomeParam tabType = MiLiIncomeParam.Live;
    /**
     * Stays empty until a matching date event arrives, and the first load sends it unchanged.
     */
    private String date = "";
    private BaseQuickAdapter<AccountData, BaseViewHolder> adapter;
    private LoadingView loadingView;

    public static MiLiIncomeFragment newInstance(MiLiIncomeParam tabType) {
        MiLiIncomeFragment fragment = new MiLiIncomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAB, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Income";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Without arguments, or with no value under ARG_TAB, tabType stays Live.
        if (getArguments() != null && getArguments().getSerializable(ARG_TAB) != null) {
            tabType = (MiLiIncomeParam) getArguments().getSerializable(ARG_TAB);
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        RecyclerView list = mContentView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the generic user item layout. The nickname view shows the title and creation time
        // joined by two spaces, and the state view shows the amount.
        adapter = new BaseQuickAdapter<AccountData, BaseViewHolder>(R.layout.userinfo_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, AccountData item) {
                helper.setText(R.id.tv_user_nickname, item.getTitle() + "  " + item.getCreate_time());
                helper.setText(R.id.tv_user_state, item.getAmount());
            }
        };
        list.setAdapter(adapter);
        // Registered before the first load, so a date chosen while that request is running still
        // triggers a reload. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateSelected(MILiSelectDateEvent event) {
        // Events for the other scene are ignored. Instances for different scenes can therefore
        // share the bus without reloading each other.
        if (event.getTabType() == tabType) {
            date = event.getSelectDate();
            load();
        }
    }

    private void load() {
        // The page is always 1, so only the first page of records for the date is ever shown.
        UserInfoApi.getMiLiIncomeDetail(tabType, date, 1)
                .compose(RespTransformers.<MiLiIncomeDetailBean>unwrapNewResp())
                .subscribe(new BaseObserver<MiLiIncomeDetailBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(MiLiIncomeDetailBean data) {
                        adapter.setNewData(data.getList());
                        // Covers both a null list and an empty one. Either case puts the
                        // LoadingView in its empty state.
                        boolean empty = data.getList() == null || data.getList().isEmpty();
                        loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        if (empty) {
                            loadingView.showEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // An error shows the same empty state as a response with no records. The
                        // adapter is not cleared, so rows from the previous load stay behind the
                        // empty view.
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops date events from reaching this fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
