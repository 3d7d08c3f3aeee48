/*
 * Shows the gifts just claimed as a vertical list, taking them from the intent extras or, after
 * recreation, from saved state, and closes when the close icon is tapped.
 */
package com.cydalin.pay.welfare.sign;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到礼物弹窗
 */
public class ShowGetGiftsActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * ShowContinuousSignInGiftActivity supplies the list under a ConfigStrings key of its own when
     * it starts this screen.
     */
    public static final String giftsKey = ConfigStrings.getString("");

    private GetGiftAdapter giftAdapter;
    private List<SignGiftInfo> gifts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_get_gifts;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        gifts = (List<SignGiftInfo>) extras.getSerializable(giftsKey);

        // Saved state, when present, replaces the list read from the extras.
        if (null != savedInstanceState) {
            gifts = (List<SignGiftInfo>) savedInstanceState.getSerializable(giftsKey);
        }

        RecyclerView rvGift = findViewById(R.id.rv_get_gift);
        giftAdapter = new GetGiftAdapter();
        giftAdapter.setNewData(gifts);
        rvGift.setLayoutManager(new LinearLayoutManager(mContext));
        rvGift.setAdapter(giftAdapter);
        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list under the same key that initEventAndData reads back.
        outState.putSerializable(giftsKey, (Serializable) gifts);
    }
}
