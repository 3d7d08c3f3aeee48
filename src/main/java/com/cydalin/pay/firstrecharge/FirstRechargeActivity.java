/*
 * Shows a first-recharge offer. requestData fetches charge packages and payment methods from
 * PayApi, then initData pages the packages in a ViewPager whose selection keeps the tip text and
 * productId in step. Tapping the request button runs startPay, directly or through a
 * method-picking dialog. startPay asks the server for payment info and, by the returned mode,
 * ident and h5OpenType, hands off to the WeChat SDK, the Alipay SDK on a background thread,
 * PayUtil's cashier, an in-app WebPageLoader or the system browser. The payInProgress flag set in
 * startPay makes onStart and onResume finish the page once the user comes back from a payment
 * screen.
 */
package com.cydalin.pay.firstrecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * isEnabled, isAllowCallVideoChat and isAllowShowMsgNotification all return false whatever extras
 * they get, so this page answers no to each of the three policy checks.
 */
public class FirstRechargeActivity extends YRBaseActivity implements View.OnClickListener,
        CallPolicy,
        MsgNotificationPolicy,
        FeatureGate {
    /**
     * Each page is a horizontal RecyclerView listing the bag items of one charge package, built by
     * the adapter set in initData.
     */
    private ViewPager viewPager;
    /**
     * Created lazily in startPay only for h5OpenType 1 or 3, then reused by later web payments and
     * destroyed in onDestroy; it stays null if no in-app web payment was started.
     */
    private WebPageLoader webPageLoader;
    private TextView tipView;
    /**
     * Filled by requestData; pager positions index straight into this list, so the adapter and
     * page listener both assume it is non-null and non-empty once initData has run.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> charges;
    /**
     * Payment options from the same response; null or empty makes the request button only toast,
     * one entry skips the picker dialog.
     */
    private List<PayTypeInfo> payTypes;
    // 充值商品id
    private int productId;
    // 支付状态，为true时表示用户已被拉到其他支付渠道界面，返回之后需要finish掉
    private boolean payInProgress;
    // 接收支付宝支付结果
    public WeakHandler handler;
    /**
     * Message.what value the Alipay thread uses when posting its result map to handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 来源id
     */
    int sourceId = 0;
    /**
     * 来源类型
     */
    int sourceType = 0;

    /**
     * viewpager初始化数据
     */
    private void initData() {
        // Keeps the tip text and productId in step with the visible page; handleResult sets them
        // for page 0 itself, because this listener does not fire for the initial page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 提示修改
                tipView.setText(charges.get(position).getRemark());
                // 商品id 保存 已备后续支付使用
                productId = charges.get(position).getProductId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Adapter over charges: the key object for each page is the RecyclerView itself, which
        // isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this position.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // One page per charge package; getCount would throw if charges were still null,
                // which is why initData runs only after handleResult assigns it.
                return charges.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The package's price string serves as the page title.
                return charges.get(position).getPrice();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GetFirstChargeListRespBean.ChargeInfo chargeInfo = charges.get(position);
                // A package with an empty bag gets no page view: null is returned and nothing is
                // added to the container.
                if (chargeInfo.getBag().size() < 1) {
                    return null;
                }
                // A fresh RecyclerView is built for every instantiated page, laid out horizontally
                // and not reversed, with a BagAdapter over this package's bag list.
                RecyclerView recyclerView = new RecyclerView(getBaseContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new BagAdapter(mContext, chargeInfo.getBag()));
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity check, since instantiateItem returns the added view as its key.
                return view == o;
            }
        });
    }

    /**
     * 显示支付方式弹窗
     */
    private void showPayTypeDialog() {
        // The dialog gets the full payTypes list; the option the user confirms goes straight to
        // startPay, and the dialog is dismissed afterwards.
        final FirstRechargeDialog dlg = new FirstRechargeDialog(this, payTypes);
        dlg.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo payTypeInfo) {
                startPay(payTypeInfo);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * 加载页面需要的数据
     */
    private void requestData() {
        // Both callbacks below hide this loading view before doing anything else, so it never
        // stays on screen after the request ends.
        showLoadingView();
        // The response is unwrapped by RespTransformers.unwrapNewResp before BaseObserver routes
        // it to handleResult or handleException.
        PayApi.getFirstChargeList().compose(RespTransformers.<GetFirstChargeListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(GetFirstChargeListRespBean respBean) {
                        hideLoadingView();
                        charges = respBean.getCharge();
                        // With no packages there is nothing to offer, so the page closes right
                        // away.
                        if (charges == null || charges.size() == 0) {
                            finish();
                            return;
                        }
                        payTypes = respBean.getPay();
                        // Packages but no payment methods: this returns before initData, so the
                        // pager gets no adapter and the tip is not set, and the request button
                        // later just shows a toast.
                        if (payTypes == null || payTypes.size() == 0) {
                            return;
                        }
                        // 页面提示修改
                        tipView.setText(charges.get(0).getRemark());
                        // 商品id 保存 已备后续支付使用
                        productId = charges.get(0).getProductId();
                        // Called last, after charges, payTypes and productId are set, because the
                        // adapter and listener read them.
                        initData();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_first_recharge_activity;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Source id and source type default to 0 when the extras are absent; startPay forwards
        // both as strings to getPayInfo.
        if (getIntent() != null) {
            sourceId = getIntent().getIntExtra(ConfigStrings.decode(""), 0);
            sourceType = getIntent().getIntExtra(ConfigStrings.decode(""), 0);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        tipView = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_request).setOnClickListener(this);
        ImageLoader.loadResourceImage(mContext, R.mipmap.pay_first_charge_bg, (ImageView) findViewById(R.id.iv_background));
        // The data request runs asynchronously, while the popup date is recorded immediately,
        // whether or not the load later succeeds.
        requestData();
        PrefsFlags.recordPopupDate(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 手动返回时data可能为空，需进行判空处理
        if (null == data) {
            return;
        }
        // Only RESULT_OK results are handled. Request code 10 carries a result string in its
        // extras bundle, and request code 100 carries a serialized OrderInfo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    // The string is compared case-insensitively with three fixed values, and only
                    // the first match also finishes the page. A null or unmatched value keeps the
                    // default message, which is toasted in every case.
                    String payInfo = bundle.getString(ConfigStrings.decode(""));
                    String msg = ConfigStrings.decode("");
                    if (payInfo != null) {
                        if (payInfo.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            msg = ConfigStrings.decode("");
                            finish();
                        } else if (payInfo.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            msg = ConfigStrings.decode("");
                        } else if (payInfo.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            msg = ConfigStrings.decode("");
                        }
                    }
                    toastMessage(msg);
                    break;
                case 100:
                    // A non-empty token id takes precedence and opens the WeChat mini program;
                    // otherwise a non-empty trade URL shows the alert. With neither, or no
                    // OrderInfo, nothing happens.
                    OrderInfo o = (OrderInfo) data.getSerializableExtra(ConfigStrings.decode(""));
                    if (null != o) {
                        if (!TextUtils.isEmpty(o.getTokenId())) {
                            launchWxMiniProgram(this, o);
                        } else if (!TextUtils.isEmpty(o.getTradeUrl())) {
                            showAlert(this, o.getTradeUrl());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_close == id) {
            finish();
        } else if (R.id.iv_request == id) {
            // No payment methods loaded, for example when requestData failed or returned none, so
            // a toast is shown instead of paying.
            if (payTypes == null || payTypes.size() == 0) {
                toastMessage(ConfigStrings.decode(""));
                return;
            }
            // 如果只有一种支付方式 支付的时候跳过弹窗直接请求支付
            if (payTypes.size() == 1) {
                // A single option is used directly without showing the picker.
                startPay(payTypes.get(0));
            } else {
                showPayTypeDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, paid or not, so other screens reload user info such as balance
        // after this page closes.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        if (webPageLoader != null) {
            webPageLoader.destroy();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep-link return: the query parameter is compared by calling equals on the fixed
        // value, so a missing parameter (null) just fails the match and shows no toast.
        Uri uri = intent.getData();
        if (uri != null) {
            String payResult = uri.getQueryParameter(ConfigStrings.decode(""));
            if (ConfigStrings.decode("").equals(payResult)) {
                toastMessage(ConfigStrings.decode(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 去支付界面以后返回到这个界面 直接finish掉
        if (payInProgress) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 去支付界面以后返回到这个界面 直接finish掉
        if (payInProgress) {
            finish();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: this page calls PayApi directly.
        return null;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> extras) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> extras) {
        return false;
    }


    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> extras) {
        return false;
    }

    private void startPay(PayTypeInfo payTypeInfo) {
        // A null option shows a toast and closes the page instead of just returning.
        if (null == payTypeInfo) {
            ToastUtils.show(mContext, ConfigStrings.decode(""));
            closeCurrPage();
            return;
        }
        // 申明去到支付界面的标志
        payInProgress = true;
        // Without a pay URL there is no endpoint to ask, so a toast is shown and no request is
        // made.
        if (TextUtils.isEmpty(payTypeInfo.getPay_url())) {
            ToastUtils.show(mContext, ConfigStrings.decode(""));
            return;
        }
        showLoadingView();
        // Arguments in order: the option's pay URL, the fixed value 4, source id, source type, the
        // productId of the page selected at tap time, the user token, and the option's payment
        // type, all but the URL and 4 passed as strings.
        PayApi.getPayInfo(payTypeInfo.getPay_url(), 4, String.valueOf(sourceId),
                String.valueOf(sourceType), String.valueOf(productId), UserManager.getInstance(this).getToken(),
                String.valueOf(payTypeInfo.getPayment_type()))
                .compose(RespTransformers.<PayInfoResp>unwrapNewResp())
                .subscribe(
                        new BaseObserver<PayInfoResp>(FirstRechargeActivity.this, mCompositeDisposable) {
                            @Override
                            public void handleException(Throwable e, String code, String msg) {
                                hideLoadingView();
                                toastMessage(msg);
                            }

                            @Override
                            public void handleResult(PayInfoResp payInfoResp) {
                                hideLoadingView();
                                final GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                                // A response without info is treated as failure, and a toast
                                // replaces any payment launch.
                                if (null == payInfo) {
                                    ToastUtils.show(mContext, ConfigStrings.decode(""));
                                    return;
                                }
                                // 支付mode为1，表示采用app支付sdk支付；否则用网页支付
                                if (payInfoResp.getMode() == 1) {
                                    // app支付，按支付标识区分支付方式
                                    String ident = payInfoResp.getIdent();
                                    // Stays -1 when ident matches none of the four values, and -1
                                    // has no case below, so nothing launches after the loading
                                    // view is hidden.
                                    int payType = -1;
                                    // Each case first matches the ident's hashCode and then
                                    // confirms with equals, so only an exact string match sets
                                    // payType; a different string with the same hash falls through
                                    // to -1.
                                    switch (ident.hashCode()) {
                                        case -1903027586:
                                            if (ident.equals(ConfigStrings.decode(""))) {
                                                payType = 0;
                                            }
                                            break;
                                        case -1414960566:
                                            if (ident.equals(ConfigStrings.decode(""))) {
                                                payType = 3;
                                            }
                                            break;
                                        case -791770330:
                                            if (ident.equals(ConfigStrings.decode(""))) {
                                                payType = 2;
                                            }
                                            break;
                                        case 1518412814:
                                            if (ident.equals(ConfigStrings.decode(""))) {
                                                payType = 1;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (payType) {
                                        // 小程序
                                        case 1:
                                            // Mini-program path: the API is created with the app
                                            // id from payInfo, and the mini program is opened by
                                            // its user name and path with type 0.
                                            String wxAppKey = payInfo.getAppid();
                                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppKey);
                                            // 小程序
                                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                            req.userName = payInfo.getUserName();
                                            req.path = payInfo.getPath();
                                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                            api.sendReq(req);
                                            break;
                                        // 微信支付
                                        case 2:
                                            // App-pay path: the API is created with no app id and
                                            // then registered with payInfo's app id. Every PayReq
                                            // field, including the signature, is copied unchanged
                                            // from the server response.
                                            IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                                            msgApi.registerApp(payInfo.getAppid());
                                            PayReq request = new PayReq();
                                            request.appId = payInfo.getAppid();
                                            request.partnerId = payInfo.getPartnerid();
                                            request.prepayId = payInfo.getPrepayid();
                                            request.nonceStr = payInfo.getNoncestr();
                                            request.timeStamp = payInfo.getTimestamp();
                                            request.packageValue = payInfo.getPackageValue();
                                            request.sign = payInfo.getSign();
                                            msgApi.sendReq(request);
                                            break;
                                        // 支付宝
                                        case 3:
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on a new thread. Its result map is posted to handler
                                            // under SDK_PAY_FLAG, so handler must already be
                                            // assigned by then.
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(FirstRechargeActivity.this.mContext);
                                                    Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                                    Message msg = new Message();
                                                    msg.what = SDK_PAY_FLAG;
                                                    msg.obj = result;
                                                    handler.sendMessage(msg);
                                                }
                                            };
                                            // 必须异步调用
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                            break;
                                        case 0:
                                            // Cashier path: payInfo's merchant fields are packed
                                            // into JSON by launchCashier.
                                            launchCashier(payInfo);
                                            break;
                                    }
                                } else {
                                    // 网页支付h5
                                    if (TextUtils.isEmpty(payInfo.getUrl())) {
                                        ToastUtils.show(mContext, ConfigStrings.decode(""));
                                        return;
                                    }
                                    // h5OpenType为1或3，表示调用内置WebView打开；为2，表示调用系统浏览器打开
                                    switch (payInfoResp.getH5OpenType()) {
                                        case 1:
                                            if (webPageLoader == null) {
                                                webPageLoader = new WebPageLoader(mContext);
                                            }
                                            webPageLoader.loadUrl(payInfo.getUrl(), payInfoResp.getReferrer());
                                            break;
                                        case 2:
                                            // 走系统浏览器通道
                                            DeviceUtils.openLink(mContext, payInfo.getUrl());
                                            break;
                                        case 3:
                                            if (webPageLoader == null) {
                                                webPageLoader = new WebPageLoader(mContext);
                                            }
                                            webPageLoader.loadHtml(payInfo.getUrl());
                                            break;
                                    }


                                }
                            }
                        });
    }

    private void launchCashier(GetPayInfoBeanRespBean payInfo) {
        // 组装支付包需要的参数
        JSONObject json = new JSONObject();
        try {
            json.put(ConfigStrings.decode(""), payInfo.getVersion());
            json.put(ConfigStrings.decode(""), payInfo.getSign_type());
            json.put(ConfigStrings.decode(""), payInfo.getMer_no());
            json.put(ConfigStrings.decode(""), payInfo.getMer_key());
            json.put(ConfigStrings.decode(""), payInfo.getMer_order_no());
            json.put(ConfigStrings.decode(""), payInfo.getCreate_time());
            json.put(ConfigStrings.decode(""), payInfo.getExpire_time());
            json.put(ConfigStrings.decode(""), payInfo.getOrder_amt());
            json.put(ConfigStrings.decode(""), payInfo.getNotify_url());
            json.put(ConfigStrings.decode(""), payInfo.getReturn_url());
            json.put(ConfigStrings.decode(""), payInfo.getCreate_ip());
            json.put(ConfigStrings.decode(""), payInfo.getGoods_name());
            json.put(ConfigStrings.decode(""), payInfo.getStore_id());
            json.put(ConfigStrings.decode(""), payInfo.getProduct_code());
            json.put(ConfigStrings.decode(""), payInfo.getClear_cycle());
            json.put(ConfigStrings.decode(""), payInfo.getPay_extra());
            json.put(ConfigStrings.decode(""), payInfo.getAccsplit_flag());
            json.put(ConfigStrings.decode(""), payInfo.getJump_scheme());
            json.put(ConfigStrings.decode(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The JSON text goes to PayUtil's cashier with this activity as host.
        PayUtil.CashierPay(this, json.toString());
    }

    /**
     * 启动微信支付小程序
     *
     * @param context   上下文
     * @param orderInfo 订单信息
     */

    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // Registers the app id from OrderInfo with the WeChat API before sending the launch
        // request.
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The mini-program path is the order's path URL, then a fixed separator, then the token
        // id.
        req.path = orderInfo.getPathUrl() + ConfigStrings.decode("") + orderInfo.getTokenId();
        // parseInt throws NumberFormatException if the order's mini-program type is null or not
        // numeric, and then no request is sent.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType()); // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 弹出提示对话框
     */
    public static void showAlert(Context context, String tradeUrl) {
        // Builds a fixed-text dialog whose only button, the negative one, dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ConfigStrings.decode(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(ConfigStrings.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
