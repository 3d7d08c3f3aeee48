/*
 * Shows a two-button prompt whose texts depend on an integer type. The type and a mode value
 * arrive as newInstance arguments, are restored from saved state after recreation, and then drive
 * initView. The close button finishes every tracked activity and ends the process. The other
 * button opens the password screen with the stored mode, and dismisses the dialog first only when
 * the type is 2.
 */
package com.seltera.userinfo.business.youngpeople.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;

/**
 * 青少年长时间使用弹窗提示
 */
public class YoungPeopleLongTimeDialog extends BaseDialog {
    /**
     * Bundle keys used by newInstance, initEventAndData and onSaveInstanceState; all three must
     * use the same pair for the values to round-trip.
     */
    private static final String KEY_DIALOG_TYPE = ConfigStrings.getString("");
    private static final String KEY_MODE = ConfigStrings.getString("");
    //弹窗类型：1=长时间使用提示框；2=时间段播放提示框
    private int dialogType;
    /**
     * Passed unchanged to the password screen when the continue button is pressed; this class
     * never interprets it.
     */
    private int mode;

    private void initView() {
        TextView tv_tip_text = mRootView.findViewById(R.id.tip_text);
        TextView tv_tip_content = mRootView.findViewById(R.id.tip_content);
        TextView btn_close = mRootView.findViewById(R.id.btn_close);
        TextView btn_goon = mRootView.findViewById(R.id.btn_goon);
        // Any type other than 1, including the 0 that getInt returns for a missing key, takes the
        // second set of texts.
        if (dialogType == 1) {
            tv_tip_text.setText(ConfigStrings.getString(""));
            tv_tip_content.setText(ConfigStrings.getString(""));
            btn_close.setText(ConfigStrings.getString(""));
            btn_goon.setText(ConfigStrings.getString(""));
        } else {
            tv_tip_text.setText(ConfigStrings.getString(""));
            tv_tip_content.setText(ConfigStrings.getString(""));
            btn_close.setText(ConfigStrings.getString(""));
            btn_goon.setText(ConfigStrings.getString(""));
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tracked activity is finished before the process is killed, so nothing
                // resumes after the user picks close.
                ActivityTracker.finishAll();
                System.exit(0);
            }
        });

        btn_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 the dialog stays showing while the password screen opens; only type 2
                // closes it first.
                if (dialogType == 2) {
                    dismiss();
                }
                Navigator.openYoungPeoplePassword(mActivity, mode,"");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_dialog_youngpeople_longtime;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dialogType = bundle.getInt(KEY_DIALOG_TYPE);
            mode = bundle.getInt(KEY_MODE);
        }

        // Saved state is read after the arguments, so values stored by onSaveInstanceState take
        // precedence after recreation.
        if (savedInstanceState != null) {
            dialogType = savedInstanceState.getInt(KEY_DIALOG_TYPE);
            mode = savedInstanceState.getInt(KEY_MODE);
        }

        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_DIALOG_TYPE, dialogType);
        outState.putInt(KEY_MODE, mode);
    }

    /**
     * Build through this factory rather than the constructor, so that type and mode survive
     * fragment recreation through the arguments bundle.
     */
    public static YoungPeopleLongTimeDialog newInstance(int type,int mode) {
        YoungPeopleLongTimeDialog fragment = new YoungPeopleLongTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DIALOG_TYPE, type);
        bundle.putInt(KEY_MODE, mode);
        fragment.setArguments(bundle);
        return fragment;
    }
}
