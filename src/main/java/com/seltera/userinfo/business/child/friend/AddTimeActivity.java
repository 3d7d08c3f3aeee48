/*
 * Lets the user pick one interval out of four choices (1, 3, 5 or 10) and hands it back to the
 * caller. An incoming int extra preselects a choice. Each row's click listener moves a single
 * check mark by hiding all four marks and showing its own. The top bar's text menu returns the
 * value with result code 200 and finishes. The value is held in selectedTime, which the row
 * handlers write and the save handler reads.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;

public class AddTimeActivity extends YRBaseActivity {
    // 所选择的时间：0表示未选择
    private int selectedTime;
    // 界面标题bar
    private TopBarView topBar;

    // 选中标识
    private View time1View;
    private View time3View;
    private View time5View;
    private View time10View;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_time;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra gives 0, so no mark is shown at start.
            selectedTime = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        }
        topBar = findViewById(R.id.title_layout);
        time1View = findViewById(R.id.iv_time_01);
        time3View = findViewById(R.id.iv_time_03);
        time5View = findViewById(R.id.iv_time_05);
        time10View = findViewById(R.id.iv_time_10);

        // 根据当前选择的时间，显示已选状态
        switch (selectedTime) {
            case 1:
                time1View.setVisibility(View.VISIBLE);
                break;
            case 3:
                time3View.setVisibility(View.VISIBLE);
                break;
            case 5:
                time5View.setVisibility(View.VISIBLE);
                break;
            case 10:
                time10View.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // 点击时间
        findViewById(R.id.ll_btn_time_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding all four first keeps at most one mark visible. For example, tapping the 5
                // row after the 3 row hides the 3 mark, stores 5 and shows only the 5 mark.
                hideAllChecks();
                selectedTime = 1;
                time1View.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.ll_btn_time_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllChecks();
                selectedTime = 3;
                time3View.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.ll_btn_time_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllChecks();
                selectedTime = 5;
                time5View.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.ll_btn_time_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllChecks();
                selectedTime = 10;
                time10View.setVisibility(View.VISIBLE);
            }
        });

        // 点击保存
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Only a positive choice is returned. With 0 the screen stays open and just shows
                // a toast.
                if (selectedTime > 0) {
                    Intent intent = new Intent();
                    intent.putExtra(ConfigStrings.getString(""), selectedTime);
                    // Result code 200 is used, not RESULT_OK, and AddTrickActivity checks for 200
                    // on its side.
                    setResult(200,intent);
                    finish();
                }else{
                    toastMessage(ConfigStrings.getString(""));
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    /* 隐藏所有标识符 */
    public void hideAllChecks() {
        // Called by every row handler before it shows its own mark.
        time1View.setVisibility(View.GONE);
        time3View.setVisibility(View.GONE);
        time5View.setVisibility(View.GONE);
        time10View.setVisibility(View.GONE);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
