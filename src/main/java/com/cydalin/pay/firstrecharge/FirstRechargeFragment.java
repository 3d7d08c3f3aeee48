/*
 * Loads the first-recharge offers, shows one ViewPager page per offer, and starts a payment for
 * the visible offer when the request button is tapped. loadFirstChargeList fills chargeList and
 * payTypes, then initData wires the pager, whose page listener keeps productId and the tip text
 * matched to the shown offer. doPay asks the server for order info and hands it to a WeChat mini
 * program, WeChat pay, Alipay on a worker thread, the aggregate cashier, or an H5 page. Once doPay
 * runs with a non-null type, payStarted makes the next onStart or onResume finish the host
 * activity. onActivityResult handles results coming back from the cashier (request 100) and from
 * request 10.
 */
package com.cydalin.pay.firstrecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.cydalin.pay.R;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.cydalin.pay.bean.GetPayInfoBeanRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.PayTypeInfo;
import com.cydalin.pay.web.WebPageLoader;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshUserInfoEvent;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 首充界面<br>
 */
public class FirstRechargeFragment extends BaseMvpFragment implements View.OnClickListener {
    // 来源
    int fromType = 0;
    /**
     * fromType and fromId come from the host activity's intent extras, default to 0, and are sent
     * as strings with every pay-info request.
     */
    int fromId = 0;

    /**
     * Product of the offer on screen; set to the first offer on load and replaced in
     * onPageSelected, so doPay always orders the visible page.
     */
    private int productId;

    private ViewPager viewPager;
    private TextView tipText;
    private WebPageLoader webPageLoader;
    /**
     * Offers from loadFirstChargeList; the pager adapter and page listener index into it by
     * position, so it must be non-empty before initData attaches them.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeList;
    /**
     * Decides the button's behaviour in onClick: one entry pays at once, more than one opens the
     * selection dialog.
     */
    private List<PayTypeInfo> payTypes;

    /**
     * Receives the Alipay result from the worker thread as a Message with what 1 and the result
     * map as obj.
     */
    public WeakHandler payHandler;

    /**
     * Once true, the next onStart or onResume finishes the activity, so coming back from an
     * external payment app closes this page.
     */
    private boolean payStarted;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; requests go straight through PayApi with mCompositeDisposable.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_first_recharge_fragment;
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Extras are read only when an intent exists; otherwise both source values stay 0.
        if (getActivity().getIntent() != null){
            fromType =  getActivity().getIntent().getIntExtra(ConfigStrings.getString(""), 0);
            fromId =  getActivity().getIntent().getIntExtra(ConfigStrings.getString(""), 0);

        }

        viewPager = (ViewPager)mContentView.findViewById(R.id.vp_viewpager);
        tipText = (TextView)mContentView.findViewById(R.id.tv_tip);
        mContentView.findViewById(R.id.iv_request).setOnClickListener(this);
        ImageLoader.loadResourceImageForFragment(this, R.mipmap.pay_first_charge_bg, (ImageView)mContentView.findViewById(R.id.iv_background));
        // Called after the views are bound, because its result callback writes to tipText and
        // viewPager.
        loadFirstChargeList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored whatever the result code.
        if (data == null){
            return;
        }
        if (resultCode == Activity.RESULT_OK){
            // Cashier result: a non-empty token id takes precedence and opens the mini program;
            // only without one is the trade URL used for the alert.
            if (requestCode == 100) {
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(ConfigStrings.getString(""));
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {//拉起微信小程序
                        launchWeChatMiniProgram(mActivity, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showAlert(mActivity, orderInfo.getTradeUrl());
                    }
                }
            }else if (requestCode == 10){
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The message starts at a default and is replaced only when the bundle's code
                // matches one of three values, compared ignoring case; a missing or unmatched code
                // toasts the default.
                String result = ConfigStrings.getString("");
                String resultCode2 = bundle.getString(ConfigStrings.getString(""));
                if (resultCode2 != null) {
                    if (resultCode2.equalsIgnoreCase(ConfigStrings.getString(""))) {
                        result = ConfigStrings.getString("");
                    } else if (resultCode2.equalsIgnoreCase
                            (ConfigStrings.getString(""))) {
                        result = ConfigStrings.getString("");
                    } else if (resultCode2.equalsIgnoreCase
                            (ConfigStrings.getString(""))) {
                        result = ConfigStrings.getString("");
                    }
                }
                toastMessage(result);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_request) {//请求首充
            // With no pay types (also the case when loading returned none) only a toast is shown.
            if (payTypes == null || payTypes.size() ==0){
                toastMessage(ConfigStrings.getString(""));
            }else {
                //支付类型大于1 弹支付类型选择框
                if (payTypes.size() == 1){
                    doPay(payTypes.get(0));
                }else {
                    showPayTypeDialog();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //刷新用户信息
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // The loader exists only if an H5 payment with open type 1 or 3 ran.
        if (webPageLoader != null){
            webPageLoader.destroy();
        }
    }

    private void initData(){
        // Keeps the tip text and productId in step with the selected page; the first page is set
        // by hand in loadFirstChargeList because this callback does not fire for it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tipText.setText(chargeList.get(position).getRemark());//更换金额下面的描述
                productId = chargeList.get(position).getProductId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page per offer; each page is a horizontal RecyclerView of that offer's bag items,
        // added to the container and returned as the page key, so isViewFromObject's identity
        // check matches it and destroyItem removes it.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return chargeList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GetFirstChargeListRespBean.ChargeInfo chargeInfo = chargeList.get(position);
                if (chargeInfo.getBag().size() < 1) {
                    return null;
                }
                RecyclerView recyclerView = new RecyclerView(mActivity);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new BagAdapter(mActivity, chargeInfo.getBag()));
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The price string of each offer serves as its page title.
                return chargeList.get(position).getPrice();
            }
        });

    }

    private void showPayTypeDialog() {
        // Shows all pay types; the chosen one goes to doPay before the dialog is dismissed.
        FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(mActivity, payTypes);
        firstRechargeDialog.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo payInfo) {
                doPay(payInfo);
                firstRechargeDialog.dismiss();
            }
        });
        firstRechargeDialog.show();
    }

    @SuppressLint("CheckResult")
    private void loadFirstChargeList() {
        // The loading view is hidden in both the result and the error callback.
        showLoadingView();
        PayApi.getFirstChargeList().compose(RespTransformers.<GetFirstChargeListRespBean>unwrapNewResp()).subscribe(new BaseObserver<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleResult(GetFirstChargeListRespBean getFirstChargeListBean) {
                hideLoadingView();
                chargeList = getFirstChargeListBean.getCharge();
                //没有首冲列表
                if (chargeList == null || chargeList.size() == 0) {
                    getActivity().finish();
                    return;
                }
                payTypes = getFirstChargeListBean.getPay();
                // Without pay types the method returns before initData, so the pager gets no
                // adapter and the tip text stays unset.
                if (payTypes == null || payTypes.size() == 0){
                    return;
                }

                // The first offer is preselected here since onPageSelected is not called for the
                // initial page.
                tipText.setText(chargeList.get(0).getRemark());
                productId = chargeList.get(0).getProductId();
                initData();
            }

            @Override
            public void handleException(Throwable exception, String errorCode, String errorMsg) {
                hideLoadingView();
                toastMessage(errorMsg);
            }
        });
    }
    /**
     * 请求对应支付方式的订单信息
     *
     */
    private void doPay(PayTypeInfo payType) {
        if (payType == null) {
            ToastUtils.show(mActivity, ConfigStrings.getString(""));
            // A null pay type toasts and closes the page without touching payStarted.
            closeCurrPage();
            return;
        }
        // Set before the URL check, so the flag is on even when no request is sent.
        payStarted = true;
        String payUrl = payType.getPay_url();
        if (TextUtils.isEmpty(payUrl)) {
            ToastUtils.show(mActivity, ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        // Sends the pay URL, a fixed 4, the source type and id, the current productId, the user's
        // token and the payment type, all as strings.
        PayApi.getPayInfo(payUrl, 4, String.valueOf(fromType), String.valueOf(fromId), String.valueOf(productId), UserManager.getInstance(mActivity).getToken(), String.valueOf(payType.getPayment_type()))
                .compose(RespTransformers.<PayInfoResp>unwrapNewResp()).subscribe(new BaseObserver<PayInfoResp>(this, mCompositeDisposable) {
            @Override
            public void handleResult(PayInfoResp payInfoResp) {
                hideLoadingView();
                final GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                if (payInfo == null) {
                    ToastUtils.show(mActivity, ConfigStrings.getString(""));
                    return;
                }
                // Mode 1 dispatches natively by comparing ident with four configured strings; an
                // ident matching none of them does nothing. Any other mode takes the H5 branch.
                if (payInfoResp.getMode() == 1) {//原生
                    String ident = payInfoResp.getIdent();
                    if (ident.equals(ConfigStrings.getString(""))) {
                        final String appId2 = payInfo.getAppid();
                        // The API is created with the server's app id and sends a mini program
                        // request whose user name and path come from the pay info.
                        IWXAPI api2 = WXAPIFactory.createWXAPI(mActivity, appId2);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        //原始id
                        req.userName = payInfo.getUserName(); // 填小程序原始id
                        req.path = payInfo.getPath();
                        req.miniprogramType = 0;
                        api2.sendReq(req);
                    } else if (ident.equals(ConfigStrings.getString(""))) {
                        final String appId = payInfo.getAppid();
                        // The API is created without an app id and registered with the server's
                        // one before sending; every PayReq field is copied unchanged from the pay
                        // info.
                        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
                        api.registerApp(appId);
                        PayReq request = new PayReq();
                        request.appId = payInfo.getAppid();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.nonceStr = payInfo.getNoncestr();
                        request.timeStamp = payInfo.getTimestamp();
                        request.packageValue = payInfo.getPackageValue();
                        request.sign = payInfo.getSign();
                        api.sendReq(request);
                    } else if (ident.equals(ConfigStrings.getString(""))) {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                        // the result map is handed back through payHandler.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        // 异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (ident.equals(ConfigStrings.getString(""))) {
                        launchCashier(payInfo);//拉起聚合支付收银台
                    }
                } else {//H5
                    // Every H5 open type needs a non-empty url; a missing one only toasts.
                    if (TextUtils.isEmpty(payInfo.getUrl())) {
                        ToastUtils.show(mActivity, ConfigStrings.getString(""));
                        return;
                    }
                    int h5OpenType = payInfoResp.getH5OpenType();
                    // Type 1 loads the url with the server's referrer in a lazily created, reused
                    // WebPageLoader; type 2 opens it outside the app; type 3 loads the url field
                    // as HTML; other values do nothing.
                    switch (h5OpenType) {
                        case 1://h5拉起内联h5
                            if (webPageLoader == null) {
                                webPageLoader = new WebPageLoader(mActivity);
                            }
                            webPageLoader.loadUrl(payInfo.getUrl(), payInfoResp.getReferrer());
                            break;
                        case 2://h5拉起外联浏览器
                            DeviceUtils.openLink(mActivity, payInfo.getUrl());
                            break;
                        case 3:
                            if (webPageLoader == null) {
                                webPageLoader = new WebPageLoader(mActivity);
                            }
                            webPageLoader.loadHtml(payInfo.getUrl());
                            break;
                    }
                }
            }

            @Override
            public void handleException(Throwable exception, String errorCode, String errorMsg) {
                hideLoadingView();
                toastMessage(errorMsg);
            }
        });
    }

    private void launchCashier(GetPayInfoBeanRespBean payInfo){
        // Copies 19 order fields from the pay info into JSON in a fixed order and passes the JSON
        // text to PayUtil.CashierPay.
        JSONObject orderJson  = new JSONObject();
        try {
            orderJson.put(ConfigStrings.getString(""), payInfo.getVersion());
            orderJson.put(ConfigStrings.getString(""), payInfo.getSign_type());
            orderJson.put(ConfigStrings.getString(""), payInfo.getMer_no());
            orderJson.put(ConfigStrings.getString(""), payInfo.getMer_key());
            orderJson.put(ConfigStrings.getString(""), payInfo.getMer_order_no());
            orderJson.put(ConfigStrings.getString(""), payInfo.getCreate_time());
            orderJson.put(ConfigStrings.getString(""), payInfo.getExpire_time());
            orderJson.put(ConfigStrings.getString(""), payInfo.getOrder_amt());
            orderJson.put(ConfigStrings.getString(""), payInfo.getNotify_url());
            orderJson.put(ConfigStrings.getString(""), payInfo.getReturn_url());
            orderJson.put(ConfigStrings.getString(""), payInfo.getCreate_ip());
            orderJson.put(ConfigStrings.getString(""), payInfo.getGoods_name());
            orderJson.put(ConfigStrings.getString(""), payInfo.getStore_id());
            orderJson.put(ConfigStrings.getString(""), payInfo.getProduct_code());
            orderJson.put(ConfigStrings.getString(""), payInfo.getClear_cycle());
            orderJson.put(ConfigStrings.getString(""), payInfo.getPay_extra());
            orderJson.put(ConfigStrings.getString(""), payInfo.getAccsplit_flag());
            orderJson.put(ConfigStrings.getString(""), payInfo.getJump_scheme());
            orderJson.put(ConfigStrings.getString(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(mActivity, orderJson.toString());
    }

    public static void launchWeChatMiniProgram(Context context, OrderInfo params) {
        final String appId = params.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.getGhOriId(); // 填小程序原始id
        // The page path is the path URL, a configured separator and the token id joined in that
        // order.
        req.path = params.getPathUrl() + ConfigStrings.getString("") + params.getTokenId(); // 拉起小程序页面的路径
        final String type = params.getMiniProgramType();
        // The type arrives as a string; Integer.parseInt throws on a null or non-numeric value.
        req.miniprogramType = Integer.parseInt(type);// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void showAlert(Context context, final String tradeUrl) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog shows a configured message with a single negative button that only dismisses
        // it.
        builder.setMessage(ConfigStrings.getString(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(ConfigStrings.getString(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onStart check the flag, so whichever runs first after a payment starts
        // finishes the activity.
        if(payStarted){
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(payStarted){
            getActivity().finish();
        }
    }
}
