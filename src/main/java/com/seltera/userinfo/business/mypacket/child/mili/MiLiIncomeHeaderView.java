/*
 * Builds the header above the income pager. It inflates a layout into the given parent, holds the
 * tab strip that the fragment's ViewPager is bound to, and forwards clicks on the time text to the
 * owning fragment's showDatePicker. The fragment calls attachHeader once, then setTime and
 * bindData as the date and the MiLiJSDetailBean arrive. bindData fills in the credit, the clearing
 * way label, the minimum clearing credit and the percent.
 */
package com.seltera.userinfo.business.mypacket.child.mili;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.MiLiJSDetailBean;

import java.text.DecimalFormat;

/**
 * <p>Description: 米粒收益明细 </p>
 */

public class MiLiIncomeHeaderView {

    private View headerView;
    private ViewGroup parent;
    private Activity activity;
    private MiLiIncomeDetailFragment fragment;

    private PagerSlidingTabStripUser tabStrip;
    private TextView tvMiliNumber;
    private TextView tvJsType;
    private TextView tvMinJsMiliNumber;
    private TextView tvJsPercent;
    private TextView tvTime;

    /**
     * The fragment has to have an activity already, since inflation uses fragment.getActivity().
     */
    MiLiIncomeHeaderView(MiLiIncomeDetailFragment fragment, ViewGroup parent) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.parent = parent;

        bindViews();
    }

    private void bindViews() {
        // attachToRoot is false, so the view joins the parent only through attachHeader.
        headerView = LayoutInflater.from(activity).inflate(R.layout.userinfo_layout_mili_income_detail_list_header, parent,false);

        TextView tv1 = (TextView)headerView.findViewById(R.id.tv_min_settlement_app_grain);
        // These two labels take their text from AppConfig rather than from the layout.
        tv1.setText(AppConfig.getInstance().getString2(R.string.usermodule_min_settlement_app_grain));

        TextView tv2 = (TextView)headerView.findViewById(R.id.tv_app_anchor_unit);
        tv2.setText(AppConfig.getInstance().getString2(R.string.basebiz_app_anchor_unit));

        tabStrip = (PagerSlidingTabStripUser) headerView.findViewById(R.id.tab_view);
        tvMiliNumber = (TextView) headerView.findViewById(R.id.tv_mili_number);
        tvJsType = (TextView) headerView.findViewById(R.id.tv_js_type);
        tvMinJsMiliNumber = (TextView) headerView.findViewById(R.id.tv_min_js_mili_number);
        tvJsPercent = (TextView) headerView.findViewById(R.id.tv_js_percent);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);

        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(activity, 2.0F));
        // The selected tab text colour changes only when the configured colour string is
        // non-empty.
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) tabStrip.setTabSelectTextColor(Color.parseColor(ConfigStrings.getString("")));

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showDatePicker();
            }
        });
    }

    public void attachHeader() {
        // The indexOfChild check keeps repeated calls from adding the view again; adding a view
        // that already has a parent would throw.
        if(parent != null && -1 == parent.indexOfChild(headerView)) {
            parent.addView(headerView);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    public void bindData(MiLiJSDetailBean bean) {
        // bean must be non-null; credit is shown as its plain decimal value, so 1200 is shown as
        // 1200.
        long credit = bean.getCredit();
        String clearingWay = bean.getClearing_way();
        int percent = bean.getPercent();
        String minUnitCredit = bean.getClearing_credit();

        String miliNumber = String.valueOf(credit);
        // jsType stays empty when clearingWay matches none of the configured values; when several
        // checks match, the last one wins.
        String jsType = "";
        if(ConfigStrings.getString("").equals(clearingWay)) {
            jsType = ConfigStrings.getString("");
        }
        if(ConfigStrings.getString("").equals(clearingWay)) {
            jsType = ConfigStrings.getString("");
        }
        if(ConfigStrings.getString("").equals(clearingWay)) {
            jsType = ConfigStrings.getString("");
        }
        // The integer percent is formatted with the configured pattern, then the configured suffix
        // is appended.
        String jsPercent = new DecimalFormat(ConfigStrings.getString("")).format(percent) + ConfigStrings.getString("");

        tvMiliNumber.setText(miliNumber);
        tvJsType.setText(jsType);
        tvMinJsMiliNumber.setText(minUnitCredit);
        tvJsPercent.setText(jsPercent);
    }
}
