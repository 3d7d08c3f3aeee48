/*
 * Shows the income detail for one MiLiIncomeParam tab: a header with totals and a date selector,
 * above a ViewPager holding a MiLiIncomeFragment page and a MiLiTabJSFragment page built for the
 * same tab type. On start it formats the current date twice, once as the request value and once
 * for display, shows a loading view, and fetches MiLiJSDetailBean through UserInfoApi. Success
 * binds the header; failure shows an error whose retry repeats the fetch. Picking a month updates
 * the header and posts a MILiSelectDateEvent with the date and tab type on the default EventBus,
 * without refetching the header.
 */
package com.seltera.userinfo.business.mypacket.child.mili;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.net.rx.RxSchedulers;
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.MiLiJSDetailBean;
import com.seltera.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.seltera.userinfo.business.mypacket.child.tabjs.MiLiTabJSFragment;
import com.seltera.userinfo.constant.MiLiIncomeParam;
import com.seltera.userinfo.event.MILiSelectDateEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description: 收益界面 </p>
 */

public class MiLiIncomeDetailFragment extends BaseMvpFragment {

    /**
     * Key for the tab type in both the arguments and saved state.
     */
    private static final String ARG_TAB_TYPE =ConfigStrings.getString("");

    private ViewPager viewPager;
    private List<BaseMvpFragment> fragments;
    private MiLiIncomePagerAdapter pagerAdapter;

    private MiLiIncomeFragment incomeFragment;
    private MiLiTabJSFragment jsFragment;

    private MiLiIncomeParam tabType;
    private LoadingView loadingView;

    private MiLiIncomeHeaderView headerView;

    /**
     * Subscription of the header request, disposed in onDestroy.
     */
    private Disposable request;

    /**
     * Date in its request form; the month picker overwrites it with the year plus the prefixed
     * month text.
     */
    private String selectedDate;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_mili_income_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            tabType = (MiLiIncomeParam) bundle.getSerializable(ARG_TAB_TYPE);
        }
        // After recreation, the saved value replaces the arguments' value.
        if(savedInstanceState != null) {
            this.tabType = (MiLiIncomeParam) savedInstanceState.getSerializable(ARG_TAB_TYPE);
        }

        initView();
        initData();
    }



    private void initView() {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);

        FrameLayout flHeader = (FrameLayout)mContentView.findViewById(R.id.fl_header);
        // The header inflates into fl_header and calls showDatePicker back when its time text is
        // clicked.
        headerView = new MiLiIncomeHeaderView(this, flHeader);
        headerView.attachHeader();

        incomeFragment = MiLiIncomeFragment.newInstance(tabType);
        jsFragment = MiLiTabJSFragment.newInstance(tabType);

        fragments = new ArrayList<>();
        fragments.add(incomeFragment);
        fragments.add(jsFragment);

        pagerAdapter = new MiLiIncomePagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip lives in the header view, so the inner pager is bound to it here, after
        // the adapter is set.
        headerView.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    private void initData() {
        // sdf gives the request value and sdf2 the header text, both taken from the same current
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat(ConfigStrings.getString(""));
        SimpleDateFormat sdf2 = new SimpleDateFormat(ConfigStrings.getString(""));
        Date date = new Date(System.currentTimeMillis());

        selectedDate = sdf.format(date);
        headerView.setTime(sdf2.format(date));
        showInitLoadingView();
        // The observer is built with the fragment's composite disposable, and ioToMain delivers
        // its callbacks on the main thread, so they can touch views.
        BaseObserver<MiLiJSDetailBean> observer = new BaseObserver<MiLiJSDetailBean>(null,mCompositeDisposable) {
            @Override
            public void handleResult(MiLiJSDetailBean data) {
                hideInitLoadingView();
                headerView.bindData(data);
            }

            @Override
            public void handleException(Throwable e, String errCode, String message) {
                // The loading view stays visible and turns into an error whose click reruns
                // initData.
                showInitFailedView(message);
            }
        };
        UserInfoApi.getMiLiJSDetail(tabType,selectedDate)
                .compose(RxSchedulers.ioToMain()).map(com.mivomex.base.rx.observer.RespTransformers.unwrapNewResp())
                .subscribe(observer);
        // the observer itself is kept so the request can be cancelled later
        request = (Disposable) observer;
    }

    /**
     * Called from the header's time text; the dialog offers only months within the configured
     * range.
     */
    public void showDatePicker() {
        com.valmedor.uikit.datepicker.DateSelectDialog.Builder datePickerBuilder = new com.valmedor.uikit.datepicker.DateSelectDialog.Builder(mActivity);
        datePickerBuilder.setTitle(ConfigStrings.getString(""));
        datePickerBuilder.setDateType(com.valmedor.uikit.datepicker.DateSelectDialog.DateType.MONTH);
        datePickerBuilder.setDateRange(ConfigStrings.getString(""), ConfigStrings.getString(""));
        datePickerBuilder.setOnDateSelectedListener(new com.valmedor.uikit.datepicker.DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int hour, int minute) {
                // month arrives zero-based
                month = month + 1;
                String monthText = "" + month;

                // A zero-based index of 2 becomes month 3, which gets the configured prefix before
                // the digit; an index of 10 becomes 11 and is used bare.
                if(month <= 9 ) {
                    monthText = ConfigStrings.getString("")+month;
                }
                // The display text and the request value are built separately from the same year
                // and month text; only the display one gets the extra trailing configured string.
                String date = year + ConfigStrings.getString("")+ monthText +ConfigStrings.getString("");
                headerView.setTime(date);
                selectedDate = year + ConfigStrings.getString("") + monthText;
                MILiSelectDateEvent dateEvent = new MILiSelectDateEvent() ;
                dateEvent.setSelectDate(selectedDate);
                dateEvent.setTabType(tabType);
                // The tab type travels with the date, so a receiver can tell which of the two
                // detail fragments sent it.
                EventBus.getDefault().post(dateEvent) ;
            }
        });
        datePickerBuilder.build().show();
    }

    private void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    private void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    private void showInitFailedView(String message) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending request from calling back into the views of a destroyed
        // fragment.
        if(request != null && !request.isDisposed()) {
            request.dispose();
        }
    }

    /**
     * Stores the tab type in the arguments, where initEventAndData reads it back, so the value
     * survives recreation by the framework.
     */
    public static MiLiIncomeDetailFragment newInstance(MiLiIncomeParam tabType) {
        MiLiIncomeDetailFragment fragment = new MiLiIncomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAB_TYPE,tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_TAB_TYPE, tabType);
    }
}
