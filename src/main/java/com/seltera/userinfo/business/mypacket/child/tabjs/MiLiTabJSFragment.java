/*
 * Shows one settlement summary for a scene and month: credit, settlement way, percentage share and
 * settled credit. The scene comes from the arguments and defaults to Live, and the date starts
 * empty. A MILiSelectDateEvent for this scene stores the new date and reloads. Each load rewrites
 * all four text fields, and a failure blanks them so values from an earlier month do not stay on
 * screen.
 */
package com.seltera.userinfo.business.mypacket.child.tabjs;

import android.os.Bundle;
import android.widget.TextView;

import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.MiLiJSDetailBean;
import com.seltera.userinfo.constant.MiLiIncomeParam;
import com.seltera.userinfo.event.MILiSelectDateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Settlement tab of the Mili details: income, way and share of the settlement in the chosen month. */
public class MiLiTabJSFragment extends BaseMvpFragment {
    private static final String ARG_TAB = "tab_type";

    /**
     * Compared by identity with each event's tab type; only events for this scene cause a reload.
     */
    private MiLiIncomeParam tabType = MiLiIncomeParam.Live;
    private String date = "";

    public static MiLiTabJSFragment newInstance(MiLiIncomeParam tabType) {
        MiLiTabJSFragment fragment = new MiLiTabJSFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAB, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Settlement";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_mili_js;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable(ARG_TAB) != null) {
            tabType = (MiLiIncomeParam) getArguments().getSerializable(ARG_TAB);
        }
        EventBus.getDefault().register(this);
        // The first request goes out with an empty date, and later ones use the date from the
        // latest matching event.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateSelected(MILiSelectDateEvent event) {
        if (event.getTabType() == tabType) {
            date = event.getSelectDate();
            load();
        }
    }

    private void load() {
        UserInfoApi.getMiLiJSDetail(tabType, date)
                .compose(RespTransformers.<MiLiJSDetailBean>unwrapNewResp())
                .subscribe(new BaseObserver<MiLiJSDetailBean>(this, mCompositeDisposable) {
                    // Credit is converted with String.valueOf and the percent gets "%" appended,
                    // so 30 shows as "30%". The way and the settled credit are set as received.
                    @Override
                    public void handleResult(MiLiJSDetailBean data) {
                        ((TextView) mContentView.findViewById(R.id.tv_js_credit)).setText(String.valueOf(data.getCredit()));
                        ((TextView) mContentView.findViewById(R.id.tv_js_way)).setText(data.getClearing_way());
                        ((TextView) mContentView.findViewById(R.id.tv_js_percent)).setText(data.getPercent() + "%");
                        ((TextView) mContentView.findViewById(R.id.tv_js_clearing)).setText(data.getClearing_credit());
                    }

                    // Blanks all four fields, so a failed month never shows next to figures left
                    // from an earlier one.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        ((TextView) mContentView.findViewById(R.id.tv_js_credit)).setText("");
                        ((TextView) mContentView.findViewById(R.id.tv_js_way)).setText("");
                        ((TextView) mContentView.findViewById(R.id.tv_js_percent)).setText("");
                        ((TextView) mContentView.findViewById(R.id.tv_js_clearing)).setText("");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Matches the register in initEventAndData, so a destroyed view stops receiving date
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
