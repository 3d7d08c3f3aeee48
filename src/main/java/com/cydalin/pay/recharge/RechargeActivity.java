/*
 * Shows a coin recharge screen. It lets the user pick one of up to two payment channels and an
 * amount, then start a payment. Each resume asks the presenter for recharge info. showRechargeInfo
 * stores the response, builds the amount grid and simulates a click on one channel, so onClick
 * fills the grid and picks a default amount. submitPayment sends the chosen channel and rechargeId
 * to the presenter, whose reply reaches showPayInfo. There it branches into a native SDK payment,
 * a cashier payment or an H5 page. Results come back as a handler message, through
 * onActivityResult or through onNewIntent, and each ends in a toast or dialog.
 */
package com.cydalin.pay.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;

import com.alipay.sdk.app.PayTask;
import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.dialog.PaySuccessDialog;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.cydalin.pay.R;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.ErCodeInfo;
import com.cydalin.pay.bean.GetPayInfoBeanRespBean;
import com.cydalin.pay.bean.GetRechargeInfoRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.web.WebPageLoader;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.H5WebConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RechargeActivity extends YRBaseActivity<PayPresenter> implements RechargeView, View.OnClickListener,
        CallPolicy, LiveInvitePolicy {

    private TopBarView topBar;
    private TextView balanceView;// 账户余额
    private FrameLayout firstLayout;// 第一支付方式
    private FrameLayout secondLayout;// 第二支付方式
    private TextView firstNameView;// 第一充值方式文案
    private TextView firstOfferView;// 第一充值方式优惠信息
    private TextView secondNameView;// 第二充值方式文案
    private TextView secondOfferView;// 第二充值方式优惠信息
    private ImageView firstImage;// 第一充值方式图标
    private ImageView secondImage;// 第二充值方式图标
    private View divider;// 分割线
    /**
     * Created only in showRechargeInfo when the payment list has at least one entry; onClick and
     * selectAmount dereference it, so it must exist before a channel is clicked.
     */
    private RechargeAdapter amountAdapter;
    private RecyclerView rechargeRecycler;
    /**
     * Holds the amount list of whichever channel was clicked last, index 0 or index 1 of the
     * payment list, despite the name.
     */
    private List<GetRechargeInfoRespBean.RechargeAmountData> firstAmountList;

    private GetRechargeInfoRespBean.PaymentData firstPaymentData;// 第一充值到账渠道信息
    private GetRechargeInfoRespBean.PaymentData secondPaymentData;// 第二充值到账渠道信息

    /**
     * Zero means no amount is chosen, and submitPayment refuses to continue in that case; set by
     * selectAmount and by grid item clicks.
     */
    private int rechargeId = 0;
    /**
     * Read from intent extras with a default of 0 and passed to the presenter as strings when
     * paying.
     */
    int activityType = 0;
    int activityId = 0;

    private GetRechargeInfoRespBean rechargeInfo;

    /**
     * Decides which PaymentData submitPayment uses: set true by a first-channel click and false at
     * the end of a second-channel click.
     */
    boolean isFirstSelected = true;//是否第一个被选择 true是 false不是
    private LinearLayout otherRechargeLayout;//其他充值方式根布局
    /**
     * Created lazily in showRechargeInfo and reused for later balance changes instead of building
     * a new dialog each time.
     */
    private PaySuccessDialog loadingView = null;
    private ImageView mbczImage;
    /**
     * Created lazily for H5 open types 1 and 3, then reused for later payments and destroyed in
     * onDestroy.
     */
    private WebPageLoader h5Opener;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_recharge;
    }


    /**
     * Receives the what == 1 message posted by the Alipay background thread, so the result toast
     * runs on the handler's thread rather than the pay thread.
     */
    public WeakHandler messageHandler;


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Extras are read before initView so activityType and activityId hold their values before
        // any payment can be submitted.
        if (null != getIntent()) {
            activityType = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
            activityId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        }
        initView();
        initHandler();

    }
    public void initView() {
        TextView tvRechargeTip = (TextView) findViewById(R.id.tv_recharge_tip);
        tvRechargeTip.setText(AppConfig.getInstance().getString2(R.string.pay_recharge_tip));

        // 充值页页面统计
        FUNReportUtils.report(EventType.Page, EventName.mbcc_ym);
        topBar = (TopBarView) findViewById(R.id.title);
        topBar.setTitle(AppConfig.getInstance().getString2(R.string.pay_coin_recharge));

        balanceView = (TextView) findViewById(R.id.tv_balance);
        firstLayout = (FrameLayout) findViewById(R.id.fl_first_layout);
        secondLayout = (FrameLayout) findViewById(R.id.fl_second_layout);
        firstNameView = (TextView) findViewById(R.id.tv_first_name);
        firstOfferView = (TextView) findViewById(R.id.tv_first_offer);
        secondNameView = (TextView) findViewById(R.id.tv_second_name);
        secondOfferView = (TextView) findViewById(R.id.tv_second_offer);
        firstImage = (ImageView) findViewById(R.id.iv_first_img);
        secondImage = (ImageView) findViewById(R.id.iv_second_img);
        mbczImage = (ImageView) findViewById(R.id.iv_mbcz);
        divider = findViewById(R.id.line);
        otherRechargeLayout = (LinearLayout) findViewById(R.id.ll_other_recharge);

        TextView tvCoinBalance = findViewById(R.id.tv_coin_balance);
        tvCoinBalance.setText(AppConfig.getInstance().getString2(R.string.basebiz_coin_balance));

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);

        findViewById(R.id.iv_submit).setOnClickListener(this);

        // The banner image is loaded only when the init data carries recharge image info;
        // otherwise the view keeps its layout default.
        AppImageInfoBean imageInfoBean = AppContext.getInstance().getAppInitData().getAppImageInfoBean();
        if (imageInfoBean != null && imageInfoBean.getRecharge() != null) {
            ImageLoader.loadImage(mContext, imageInfoBean.getRecharge().getMbcz(), mbczImage);
        }

        rechargeRecycler = (RecyclerView) findViewById(R.id.recharge_recycle);
        // Amount options are laid out three per row.
        rechargeRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        H5WebConfig h5web = AppContext.getInstance().getAppInitData().getH5web();
        // The extra recharge entry is shown only when the H5 config exists and its flag equals
        // exactly 1; any other value or a missing config hides it.
        if (null != h5web && h5web.getOpen_wechat_officialAccounts() == 1) {
            otherRechargeLayout.setVisibility(View.VISIBLE);
        } else {
            otherRechargeLayout.setVisibility(View.GONE);
        }

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {
                // Routes to a configured page, passing one configured string extra.
                RouteBuilder build = Router.getInstance().build(ConfigStrings.getString(""));
                build.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
                build.navigation(mContext);
            }

            @Override
            public void onClickTextMenu() {
            }
        });

        findViewById(R.id.ll_gzh_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before the request and hidden in both onNext and
                // onError, so it is cleared whether the call succeeds or fails.
                showLoadingView();
                PayApi.getErCodeInfo().subscribe(new Observer<BaseNewRespBean<ErCodeInfo>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<ErCodeInfo> info) {
                        hideLoadingView();
                        // A QR dialog appears only for code 200 with non-null data; any other
                        // response shows the server's message instead.
                        if (info.getCode() == 200 && info.getData() != null) {
                            new QrCodeDialog(mContext, info.getData().getCode_img()).show();
                        }else{
                            toastMessage(info.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        hideLoadingView();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }
                });
            }
        });

        findViewById(R.id.ll_charge_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first recharge info has arrived, because the routed page
                // needs the quota text from rechargeInfo.
                if (null != rechargeInfo) {
                    RouteBuilder build = Router.getInstance().build(ConfigStrings.getString(""));
                    build.withString(ConfigStrings.getString(""), rechargeInfo.getWechat_quota_solve());
                    build.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    build.navigation(mContext);
                }
            }
        });
    }

    /**
     * Stores the recharge id of the item at position and marks it selected in the grid; position
     * must be valid for the adapter's current data.
     */
    public void selectAmount(int position){
        rechargeId = amountAdapter.getItem(position).getRecharge_id();
        amountAdapter.setSelectedPosition(position);
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // Messages other than what == 1 are ignored.
        messageHandler = new WeakHandler<RechargeActivity>(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The cast matches the Map returned by PayTask.payV2 in showPayInfo; the
                    // status under a configured key is compared with a configured value to choose
                    // between two toasts.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get(ConfigStrings.getString(""));
                    if (TextUtils.equals(resultStatus, ConfigStrings.getString(""))) {
                        toastMessage(ConfigStrings.getString(""));
                    } else {
                        toastMessage(ConfigStrings.getString(""));
                    }
                }
            }
        };
    }

    private void submitPayment() {

        // Checks run in order: amount chosen, channel data present, pay URL non-empty. With
        // rechargeId 0 the method toasts and returns before looking at the channel.
        if (rechargeId == 0) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        GetRechargeInfoRespBean.PaymentData paymentData = null;
        if (isFirstSelected){
            paymentData = firstPaymentData;
        }else{
            paymentData = secondPaymentData;
        }
        if (paymentData == null) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        if (TextUtils.isEmpty(paymentData.getPay_url())) {
            ToastUtils.show(this, ConfigStrings.getString(""));
            return;
        }
        // The fixed 1 and the string forms of activity, recharge and payment type values go to the
        // presenter, whose reply arrives in showPayInfo.
        mPresenter.pay(paymentData.getPay_url(), 1, String.valueOf(activityType), String.valueOf(activityId), String.valueOf(rechargeId), UserManager.getInstance(this).getRequestToken(),String.valueOf(paymentData.getPayment_type()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns early even for RESULT_OK, and only RESULT_OK results are
        // handled at all.
        if (null == data) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {//支付结果返回原生
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(ConfigStrings.getString(""));
                if (orderInfo != null) {
                    // A non-empty token id takes priority and opens the mini program; the trade
                    // URL is used only when the token id is empty.
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        launchWxMiniProgram(RechargeActivity.this, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showMessageDialog(RechargeActivity.this, orderInfo.getTradeUrl());
                    }

                }
            } else if (requestCode == 10) {
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                // Starts from a default tip that is replaced only when the returned status matches
                // one of three configured values, compared ignoring case.
                String tipText = ConfigStrings.getString("");
                String resultStatus = bundle.getString(ConfigStrings.getString(""));
                if (null != resultStatus) {
                    if (resultStatus.equalsIgnoreCase(ConfigStrings.getString(""))) {
                        tipText = ConfigStrings.getString("");
                    } else if (resultStatus.equalsIgnoreCase(ConfigStrings.getString(""))) {
                        tipText = ConfigStrings.getString("");
                    } else if (resultStatus.equalsIgnoreCase(ConfigStrings.getString(""))) {
                        tipText = ConfigStrings.getString("");
                    }
                }
                toastMessage(tipText);
            }
        }
    }

    private void requestRechargeInfo() {
        // Called from onResume, so the channels, amounts and balance reload each time the screen
        // comes back to the front, for example after leaving for a payment app.
        mPresenter.loadRechargeInfo();
    }

    @Override
    public void onClick(View view) {

        if (R.id.fl_first_layout == view.getId()) {
            // Guards against clicks before any recharge info has arrived or when the response has
            // an empty payment list.
            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }

            amountAdapter.setNewData(firstPaymentData.getRecharge_amount_lists());
            // The colour is applied only when the configured value is non-empty, because
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) firstNameView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            ImageLoader.loadImage(mContext, firstPaymentData.getIcon(), firstImage);
            // With only one channel there is no second tile to grey out.
            if (secondPaymentData != null) {
                ImageLoader.loadImage(mContext, secondPaymentData.getIcon_gray(), secondImage);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) secondNameView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            }

            isFirstSelected=true;
            firstAmountList = rechargeInfo.getPayment_lists().get(0).getRecharge_amount_lists();
            amountAdapter.setNewData(firstAmountList);
            // Selecting index 0 first gives a fallback. The loop then stops at the first item with
            // is_first == 1; before that, each is_recommend == 1 item overrides the previous one.
            // Flags [recommend, none, first] select 0, then 0, then 2; flags [recommend,
            // recommend] end on 1.
            selectAmount(0);

            for (int i = 0; i < firstAmountList.size(); i++) {
                if (firstAmountList.get(i).getIs_first() == 1) {
                    selectAmount(i);
                    break;
                }else if (firstAmountList.get(i).getIs_recommend() == 1){
                    selectAmount(i);
                }
            }

        } else if (R.id.fl_second_layout == view.getId()) {

            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }

            amountAdapter.setNewData(secondPaymentData.getRecharge_amount_lists());
            ImageLoader.loadImage(mContext, secondPaymentData.getIcon(), secondImage);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) secondNameView.setTextColor(Color.parseColor(ConfigStrings.getString("")));

            if (firstPaymentData != null) {
                ImageLoader.loadImage(mContext, firstPaymentData.getIcon_gray(), firstImage);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) firstNameView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            }

            // Reads index 1 of the payment list, matching secondPaymentData set in
            // showRechargeInfo.
            firstAmountList = rechargeInfo.getPayment_lists().get(1).getRecharge_amount_lists();
            amountAdapter.setNewData(firstAmountList);
            selectAmount(0);

            for (int i = 0; i < firstAmountList.size(); i++) {
                if (firstAmountList.get(i).getIs_first() == 1) {
                    selectAmount(i);
                    break;
                }else if (firstAmountList.get(i).getIs_recommend() == 1){
                    selectAmount(i);
                }
            }
            // Set only after the amount is chosen; submitPayment reads it to pick the second
            // channel's data.
            isFirstSelected = false;

        } else if (R.id.iv_submit == view.getId()) {
            submitPayment();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the H5 loader if a payment page was ever opened in it.
        if (h5Opener != null) h5Opener.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a return into this activity through a URI; a toast appears only when its code
        // query parameter equals a configured value.
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter(ConfigStrings.getString(""));
            //跳转成功
            if (ConfigStrings.getString("").equals(code)) {
                toastMessage(ConfigStrings.getString(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestRechargeInfo();
    }

    @Override
    protected PayPresenter initPresenter() {
        // The activity is passed twice to the presenter, which calls back showRechargeInfo and
        // showPayInfo.
        return new RechargePresenter(this, this);
    }

    @Override
    public void showPayInfo(PayInfoResp infoResp) {
        GetPayInfoBeanRespBean payInfo = infoResp.getInfo();
        // A missing pay info toasts and stops; mode 1 takes a native path and any other mode takes
        // the H5 path.
        if (payInfo == null) {
            ToastUtils.show(this, ConfigStrings.getString(""));
        } else {
            if (infoResp.getMode() == 1) {//原生不需要跳转
                String ident = infoResp.getIdent();
                // ident is compared with four configured values in order; an ident that matches
                // none of them does nothing.
                if (ident.equals(ConfigStrings.getString(""))) {//收银台支付
                    payWithCashier(payInfo);
                } else if (ident.equals(ConfigStrings.getString(""))) {//微信支付
                    // The API is created without an app id and then registered with the one from
                    // the response; each request field is copied directly from the pay info.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, null);
                    wxApi.registerApp(payInfo.getAppid());
                    PayReq req = new PayReq();
                    req.appId = payInfo.getAppid();
                    req.partnerId = payInfo.getPartnerid();
                    req.prepayId = payInfo.getPrepayid();
                    req.nonceStr = payInfo.getNoncestr();
                    req.timeStamp = payInfo.getTimestamp();
                    req.packageValue = payInfo.getPackageValue();
                    req.sign = payInfo.getSign();
                    wxApi.sendReq(req);
                } else if (ident.equals(ConfigStrings.getString(""))) {//微信小程序
                    String appId = payInfo.getAppid();
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext,appId);
                    //微信小程序
                    WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                    req2.userName = payInfo.getUserName();
                    req2.path = payInfo.getPath();
                    // Always launches the release build of the mini program.
                    req2.miniprogramType= WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req2);
                } else if (ident.equals(ConfigStrings.getString(""))) {//支付宝支付
                    // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread
                    // and posts its result to messageHandler as message 1.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mContext);
                            Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            messageHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else {//H5支付
                // H5 modes need a URL; an empty one toasts and stops before any loader is created.
                if (TextUtils.isEmpty(payInfo.getUrl())) {
                    ToastUtils.show(mContext, ConfigStrings.getString(""));
                    return;
                }
                // Type 1 loads the URL with a referrer in the reusable loader, type 2 opens it
                // through DeviceUtils, and type 3 passes the same field to loadHtml. Other values
                // do nothing.
                switch (infoResp.getH5OpenType()) {
                    case 1:
                        if (h5Opener == null) h5Opener = new WebPageLoader(mContext);
                        h5Opener.loadUrl(payInfo.getUrl(), infoResp.getReferrer());
                        break;
                    case 2:
                        DeviceUtils.openLink(mContext, payInfo.getUrl());
                        break;
                    case 3:
                        if (h5Opener == null) h5Opener = new WebPageLoader(mContext);
                        h5Opener.loadHtml(payInfo.getUrl());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 收银台下单跳转
     */
    private void payWithCashier(GetPayInfoBeanRespBean bean) {
        // Copies nineteen order fields from the bean into a JSON object under configured keys and
        // hands its string to PayUtil.CashierPay. An exception stops the remaining puts, but
        // CashierPay still runs with the fields added so far.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(ConfigStrings.getString(""), bean.getVersion());
            jsonObject.put(ConfigStrings.getString(""), bean.getSign_type());
            jsonObject.put(ConfigStrings.getString(""), bean.getMer_no());
            jsonObject.put(ConfigStrings.getString(""), bean.getMer_key());
            jsonObject.put(ConfigStrings.getString(""), bean.getMer_order_no());
            jsonObject.put(ConfigStrings.getString(""), bean.getCreate_time());
            jsonObject.put(ConfigStrings.getString(""), bean.getExpire_time());
            jsonObject.put(ConfigStrings.getString(""), bean.getOrder_amt());
            jsonObject.put(ConfigStrings.getString(""), bean.getNotify_url());
            jsonObject.put(ConfigStrings.getString(""), bean.getReturn_url());
            jsonObject.put(ConfigStrings.getString(""), bean.getCreate_ip());
            jsonObject.put(ConfigStrings.getString(""), bean.getGoods_name());
            jsonObject.put(ConfigStrings.getString(""), bean.getStore_id());
            jsonObject.put(ConfigStrings.getString(""), bean.getProduct_code());
            jsonObject.put(ConfigStrings.getString(""), bean.getClear_cycle());
            jsonObject.put(ConfigStrings.getString(""), bean.getPay_extra());
            jsonObject.put(ConfigStrings.getString(""), bean.getAccsplit_flag());
            jsonObject.put(ConfigStrings.getString(""), bean.getJump_scheme());
            jsonObject.put(ConfigStrings.getString(""), bean.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }

        PayUtil.CashierPay(this, jsonObject.toString());
    }

    /**
     * 微信小程序支付
     */
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // Called only when the order's token id is non-empty. The mini program path is the order's
        // path URL, a configured separator and the token id joined together.
        String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 填小程序原始id
        req.path = orderInfo.getPathUrl() + ConfigStrings.getString("") + orderInfo.getTokenId();
        // 拉起小程序页面的可带参路径
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        //可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void showMessageDialog(Context context, String text) {
        // Shows a configured message with a single negative button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ConfigStrings.getString(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(ConfigStrings.getString(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showRechargeInfo(GetRechargeInfoRespBean respData) {
        // Kept so the channel click handlers and the quota link can read the latest response.
        this.rechargeInfo = respData;
        List<GetRechargeInfoRespBean.PaymentData> paymentLists = respData.getPayment_lists();
        if (paymentLists != null) {
            // The adapter is rebuilt from the first channel on every response; the second tile and
            // divider stay hidden until a second channel is present.
            if (paymentLists.size() >= 1) {
                firstPaymentData = paymentLists.get(0);
                amountAdapter = new RechargeAdapter(mContext, firstPaymentData.getRecharge_amount_lists());
                rechargeRecycler.setAdapter(amountAdapter);
                ImageLoader.loadImage(mContext, firstPaymentData.getIcon(), firstImage);
                firstNameView.setText(firstPaymentData.getName());

                // The offer label appears only when this channel's payment type equals the offer
                // pay type and the offer text is non-empty.
                if (paymentLists.get(0).getPayment_type().equals(respData.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(respData.getRecharge_offer_flag_text())) {
                    firstOfferView.setVisibility(View.VISIBLE);
                    firstOfferView.setText(respData.getRecharge_offer_flag_text());
                } else {
                    firstOfferView.setVisibility(View.GONE);
                }
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // The second tile is filled only when there are exactly two channels; with three or
            // more it stays hidden.
            if (paymentLists.size() == 2) {
                secondPaymentData = paymentLists.get(1);
                ImageLoader.loadImage(mContext, secondPaymentData.getIcon_gray(), secondImage);
                secondNameView.setText(secondPaymentData.getName());
                if (paymentLists.get(1).getPayment_type().equals(respData.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(respData.getRecharge_offer_flag_text())) {
                    secondOfferView.setVisibility(View.VISIBLE);
                    secondOfferView.setText(respData.getRecharge_offer_flag_text());
                } else {
                    secondOfferView.setVisibility(View.GONE);
                }
                secondLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }


            /*
             * 第一个支付方式为默认支付方式时选第一个，否则只有一个支付方式时选第一个，
             * 有多个时选第二个
             */
            if (paymentLists.get(0).getPayment_type().equals(respData.getDefault_pay_type())) {
                // performClick runs onClick at once, so the grid data, isFirstSelected and
                // rechargeId are set before the item listener below is attached.
                firstLayout.performClick();
            } else {
                if (paymentLists.size() == 1) {
                    firstLayout.performClick();
                } else {
                    secondLayout.performClick();
                }
            }

            // Grid taps do the same work as selectAmount. The listener is attached again for each
            // response because a new adapter replaces the old one.
            amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    rechargeId = amountAdapter.getItem(position).getRecharge_id();
                    amountAdapter.setSelectedPosition(position);
                }
            });
        } else {
            // With no payment list, the dialog is shown only when the user id is empty and a
            // balance from an earlier response differs from the new one. On the first response
            // balance is still null, so nothing is shown.
            if (TextUtils.isEmpty(UserManager.getInstance(mContext).getUserId())) {
                if (balance != null && !balance.equals(respData.getBalance())) {
                    if (loadingView == null) {
                        loadingView = new PaySuccessDialog(mContext, ConfigStrings.getString(""));
                        loadingView.show();
                    } else {
                        loadingView.show();
                    }
                }
            }
        }
        // Runs for both branches: the first-call flag is copied into the user info, then the new
        // balance is stored for the next comparison and displayed.
        UserManager.getInstance(mContext).getUserInfo().setIsFistCalls(respData.getIsFistCalls());
        balance = respData.getBalance();
        balanceView.setText(balance);
    }

    /**
     * Last balance shown, compared with the next response's balance in showRechargeInfo.
     */
    private String balance;

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }
}
