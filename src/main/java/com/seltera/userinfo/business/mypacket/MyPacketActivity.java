/*
 * Shows a wallet screen. On start it registers itself as the click listener of three rows and
 * requests WalletData once, writing balance and income into two TextViews when the response
 * unwraps. onClick routes by view id: the income row opens the Mili income detail for the Live
 * scene. The two record rows open the same coupon screen with 1 or 2.
 */
package com.seltera.userinfo.business.mypacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.WalletData;
import com.seltera.userinfo.constant.MiLiIncomeParam;
import com.valmedor.uikit.TopBarView;

/** My wallet: coin balance and Mili income, with the ways into the income details and coin records. */
public class MyPacketActivity extends YRBaseActivity<BasePresenter> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_packet;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top_bar_view)).setTitle("Wallet");
        findViewById(R.id.ll_income_detail).setOnClickListener(this);
        findViewById(R.id.ll_recharge_records).setOnClickListener(this);
        findViewById(R.id.ll_consume_records).setOnClickListener(this);
        // String.valueOf turns the values into text whatever their type. An int given straight to
        // setText would be taken as a string resource id.
        UserInfoApi.getWalletData().compose(RespTransformers.<WalletData>unwrapNewResp())
                .subscribe(new BaseObserver<WalletData>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(WalletData data) {
                        ((TextView) findViewById(R.id.tv_balance)).setText(String.valueOf(data.getBalance()));
                        ((TextView) findViewById(R.id.tv_income)).setText(String.valueOf(data.getIncome()));
                    }

                    // On failure, both fields keep whatever text the layout gives them.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_income_detail) {
            Navigator.openMiLiIncomeDetail(this, MiLiIncomeParam.Live);
        } else if (id == R.id.ll_recharge_records) {
            // Both record rows open the same screen and are told apart only by this integer: 1
            // here, 2 in the next branch.
            Navigator.openCoupon(this, 1);
        } else if (id == R.id.ll_consume_records) {
            Navigator.openCoupon(this, 2);
        }
    }
}
