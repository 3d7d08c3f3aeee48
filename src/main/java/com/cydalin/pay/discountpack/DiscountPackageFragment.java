/*
 * Page listing discounted recharge packages and starting payment for the one the user taps.
 * loadData fills the list and the shared payTypes field from one request; the click handler then
 * pays straight away when exactly one payment type exists, or otherwise lets FirstRechargeDialog
 * pick one. payByType asks the server for payment details and branches on the response: in mode 1
 * the ident chooses WeChat mini program, Alipay, a cashier SDK or WeChat app pay; any other mode
 * opens an H5 link in one of three ways. The policy overrides report the page as enabled and
 * refuse message notifications, video calls and live invites.
 */
package com.cydalin.pay.discountpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.PayUtil;
import com.cydalin.pay.R;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.cydalin.pay.bean.GetPayInfoBeanRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.PayTypeInfo;
import com.cydalin.pay.firstrecharge.FirstRechargeDialog;
import com.cydalin.pay.web.WebPageLoader;
import com.cydalin.pay.welfare.task.TaskPresenter;
import com.zalvotix.usermanager.UserManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优惠套餐页面
 */
public class DiscountPackageFragment extends BaseMvpFragment implements CallPolicy, MsgNotificationPolicy, FeatureGate, LiveInvitePolicy {



    private RecyclerView recyclerView;
    /**
     * Holds the charge items from loadData; the click handler reads each item's product id from it
     * by position.
     */
    private RechargeTaskAdapter adapter;
    private RelativeLayout finishLayout;

    /**
     * 接收支付宝支付结果
     */
    public WeakHandler payHandler;

    //支付方式
    private List<PayTypeInfo> payTypes;

    //H5付款
    private WebPageLoader payH5Helper;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_avitivty_discount_pack;
    }

    @Override
    public CharSequence getTitle() {
        // The title comes from ConfigStrings, not from a resource.
        return ConfigStrings.getString("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        LoadingView loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_task_list);
        finishLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_finish);


        // Tapping the finish area closes the page, which is also what a null payment type does in
        // payByType.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });


        adapter = new RechargeTaskAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);



        // Child-click rather than item-click: only the ll_record_status view inside a row starts
        // payment.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.ll_record_status){
                    // Relies on payTypes having been filled by loadData. With one type, payment
                    // starts at once; with any other count, including zero, the dialog opens with
                    // the full list.
                    if(payTypes.size() == 1){
                        //只有一个支付类型
                        payByType(payTypes.get(0),DiscountPackageFragment.this.adapter.getItem(position).getProductId());
                    }else{
                        showFirstChargeDialog(DiscountPackageFragment.this.adapter.getItem(position).getProductId());
                    }

                }
            }
        });
        //加载数据
        loadData();

    }

    /**
     * 加载数据
     */
    @SuppressLint("CheckResult")
    public void loadData(){

        // The package list is requested with argument 3, and the observer is given no view, so it
        // has no view to drive a loading state.
        PayApi.getRechargePackage(3)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetFirstChargeListRespBean>(null,mCompositeDisposable) {
                    @Override
                    public void handleResult(GetFirstChargeListRespBean o) {
                        // Each successful load replaces both payTypes and the whole adapter list.
                        payTypes = o.getPay();
                        adapter.setNewData(o.getCharge());
                    }

                    // Errors are ignored here, and the list keeps its earlier contents, empty on
                    // first load.
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // Together with isToastCommError, this keeps a failed load from showing
                        // any toast.
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;

                    }
                });

    }

    /**
     * 显示充值dialog
     */
    private void showFirstChargeDialog(int productId){


        // The dialog receives the same payTypes list the click handler checked.
        FirstRechargeDialog dialog = new FirstRechargeDialog(mActivity,payTypes);
        dialog.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo payTypeInfo) {
                // Payment starts before the dialog is dismissed; the dialog holds no further
                // state.
                payByType(payTypeInfo,productId);
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * 根据支付方式与选中的商品进行充值
     */
    @SuppressLint("CheckResult")
    private void payByType(PayTypeInfo payTypeInfo,int productId){

        // A null type shows a toast and leaves the page entirely.
        if(payTypeInfo == null){
            ToastUtils.show(mActivity,ConfigStrings.getString(""));
            closeCurrPage();
            return;
        }

        // Without a pay URL there is nothing to request, so only a toast is shown and the page
        // stays open.
        if(TextUtils.isEmpty(payTypeInfo.getPay_url())){
            ToastUtils.show(mActivity,ConfigStrings.getString(""));
            return;
        }

        // Every exit of the observer below hides this again, including the null-info return.
        showLoadingView();
        // Passes, in order, the pay URL, mode 4, two configured strings, the product id, the
        // current user id, and the payment type converted to a string.
        PayApi.getPayInfo(payTypeInfo.getPay_url(),4, ConfigStrings.getString(""), ConfigStrings.getString(""),String.valueOf(productId),UserManager.getInstance(mActivity).getUserId(),String.valueOf(payTypeInfo.getPayment_type()))
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PayInfoResp>(DiscountPackageFragment.this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        hideLoadingView();
                        // Server or network errors are shown to the user with the message the
                        // observer supplies.
                        toastMessage(message);

                    }

                    @Override
                    public void handleResult(PayInfoResp payInfoResp) {
                        hideLoadingView();
                        GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                        // A response without an info block cannot be paid, so it stops here with a
                        // toast.
                        if(payInfo == null){
                            ToastUtils.show(mActivity,ConfigStrings.getString(""));
                            return;
                        }

                        // Mode 1 means a native SDK chosen by ident; every other mode falls
                        // through to the H5 branch.
                        if (payInfoResp.getMode() == 1) {
                            // The ident is tested against four configured strings in order; the
                            // first match wins, and an ident matching none of them does nothing.
                            String ident = payInfoResp.getIdent();
                            if (ident.equals(ConfigStrings.getString(""))) {
                                String appid = payInfo.getAppid();
                                // The WeChat API is created with the app id from the response, and
                                // the mini program request carries its user name, path and release
                                // type.
                                IWXAPI mWxApi = WXAPIFactory.createWXAPI(mActivity, appid);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = payInfo.getUserName(); // 小程序原始ID
                                req.path = payInfo.getPath();       //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                mWxApi.sendReq(req);
                            } else if (ident.equals(ConfigStrings.getString(""))) {
                                // PayTask.payV2 blocks until the user finishes, so it runs off the
                                // main thread; its result map is posted to payHandler as a message
                                // with what set to 1.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        //第二个参数表示是否开启等待框（loading)
                                        PayTask alipay = new PayTask(DiscountPackageFragment.this.mActivity);
                                        Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    }
                                };
                                // A new thread is started for each Alipay payment.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (ident.equals(ConfigStrings.getString(""))) {
                                // The cashier branch sends the whole info block to openCashier.
                                openCashier(payInfo);
                            } else if (ident.equals(ConfigStrings.getString(""))) {
                                // The API is created without an app id, and the response's app id
                                // is registered before sending; the PayReq fields, including the
                                // sign, all come from the response.
                                IWXAPI mWxApi = WXAPIFactory.createWXAPI(mActivity, null);
                                mWxApi.registerApp(payInfo.getAppid());
                                PayReq request = new PayReq();
                                request.appId = payInfo.getAppid();
                                request.partnerId = payInfo.getPartnerid();
                                request.prepayId = payInfo.getPrepayid();
                                request.nonceStr = payInfo.getNoncestr();
                                request.timeStamp = payInfo.getTimestamp();
                                request.packageValue = payInfo.getPackageValue();
                                request.sign = payInfo.getSign();
                                mWxApi.sendReq(request);
                            }
                        }else{
                            //H5支付
                            if(TextUtils.isEmpty(payInfo.getUrl())){
                                //H5链接无效
                                ToastUtils.show(mActivity,ConfigStrings.getString(""));
                                // An empty H5 URL ends the flow after the toast.
                                return;
                            }

                            // Open type 1 loads the URL in the in-app loader with the response's
                            // referrer, 2 opens it through DeviceUtils, and 3 passes the url field
                            // to loadHtml. Any other value does nothing.
                            switch (payInfoResp.getH5OpenType()){
                                case 1:
                                    // The loader is created on first use and reused by later
                                    // payments; cases 1 and 3 share it.
                                    if(payH5Helper == null){
                                        payH5Helper = new WebPageLoader(mActivity);
                                    }
                                    payH5Helper.loadUrl(payInfo.getUrl(),payInfoResp.getReferrer());
                                    break;
                                case 2:
                                    DeviceUtils.openLink(mActivity,payInfo.getUrl());
                                    break;
                                case 3:
                                    if(payH5Helper == null){
                                        payH5Helper = new WebPageLoader(mActivity);
                                    }
                                    payH5Helper.loadHtml(payInfo.getUrl());
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * 调起收银台支付
     */
    private void openCashier(GetPayInfoBeanRespBean alipayInfo) {
        // Builds a JSON object of 19 fields, each keyed by a configured string, from the info
        // block, then hands its text to PayUtil.CashierPay.
        JSONObject orderInfo = new JSONObject();
        // If a put throws, the remaining fields are skipped and the partly filled object is still
        // sent below.
        try {
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getVersion());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getSign_type());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getMer_no());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getMer_key());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getMer_order_no());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getCreate_time());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getExpire_time());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getOrder_amt());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getNotify_url());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getReturn_url());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getCreate_ip());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getGoods_name());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getStore_id());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getProduct_code());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getClear_cycle());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getPay_extra());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getAccsplit_flag());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getJump_scheme());
            orderInfo.put(ConfigStrings.getString(""),alipayInfo.getSign());
        } catch (Exception e) {

            e.getStackTrace();
        }
        // The cashier SDK receives the order as one JSON string.
        PayUtil.CashierPay(mActivity, orderInfo.toString());

    }



    @Override
    protected TaskPresenter initPresenter() {
        // No presenter is created; this fragment makes its requests directly through PayApi.
        return null;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> map) {
        // Returns true whatever the map holds.
        return true;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> map) {
        // This override and the two below return false whatever the map holds.
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }
}
