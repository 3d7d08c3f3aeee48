/*
 * Runs the membership purchase screen: each onResume asks the presenter for membership data, and
 * showVipData fills in the profile, the membership card, up to two payment-method tabs and a
 * package list. Tapping a tab restyles both tabs, swaps the package list and records the active
 * tab in firstSelected; tapping a package stores its vip id and price through selectVipItem. The
 * submit button sends the active tab's pay URL, the chosen vip id, the entry extras and the user
 * token to the presenter, whose answer comes back in showPayInfo. That method passes the payment
 * to a cashier SDK, WeChat Pay, Alipay on a worker thread whose result returns through the
 * handler, a WeChat mini-program, or an H5 page, chosen by the response's mode, ident and open
 * type. Results that come back as activity results or deep-link intents become toasts or, for an
 * OrderInfo, a mini-program launch or a dialog.
 */
package com.cydalin.pay.bevip;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.dialog.PaySuccessDialog;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetPayInfoBeanRespBean;
import com.cydalin.pay.bean.GetVipDataRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.view.MyScrollView;
import com.cydalin.pay.web.WebPageLoader;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.valmedor.uikit.handler.WeakHandler;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 会员中心
 */
public class VipActivity extends YRBaseActivity<VipPresenter> implements VipView, View.OnClickListener {
    /**
     * Message code the Alipay worker thread in showPayInfo uses to post its result; it is the only
     * case the handler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Public so the scroll listener set up in showVipData can change its alpha.
     */
    public TopBarView topBar;
    private YRCircleImageView avatarView;
    private TextView nicknameView, vipInfoView, firstName, secondName;
    private FrameLayout vipBgLayout;
    private ImageView vipTagImage, firstImage, secondImage, rechargeImage;
    private LinearLayout firstLayout, secondLayout;
    private RecyclerView recyclerView;
    private TextView submitButton, priceView;

    /**
     * Its scroll callback drives the top bar's fade; the listener is attached again on every
     * showVipData call.
     */
    public MyScrollView scrollView;

    /**
     * Created in showVipData, not in initView, so it is null until the first data load; onClick
     * and selectVipItem depend on that order.
     */
    private VipPackageAdapter vipAdapter;
    /**
     * Last response passed to showVipData; both tab clicks refuse to act while it is null or has
     * no payment lists.
     */
    private GetVipDataRespBean vipData;
    private PaySuccessDialog renewDialog;
    /**
     * Chooses the payment item in submitPayment: true uses firstPaymentItem, false uses
     * secondPaymentItem; it is false until a tab click sets it.
     */
    private boolean firstSelected;
    private String expireText;
    /**
     * Set from index 0 of the payment list in showVipData.
     */
    private GetVipDataRespBean.PaymentItem firstPaymentItem;
    /**
     * Set from index 1 only when the payment list has two or more entries; the second tab and its
     * restyling are skipped while this is null.
     */
    private GetVipDataRespBean.PaymentItem secondPaymentItem;
    /**
     * Created lazily in showPayInfo for H5 open types 1 and 3 and reused afterwards; released in
     * onDestroy.
     */
    private WebPageLoader h5Helper;
    public WeakHandler<VipActivity> handler;
    /**
     * Read from the launch intent, default 0, and sent as strings with every pay request.
     */
    private int entryType = 0;
    private int entryId = 0;
    /**
     * Zero means no package is chosen, and submitPayment stops there.
     */
    private int selectedVipId;


    /**
     * Binds every view used later; only the two payment tabs and the submit button get this
     * activity as click listener, because package clicks are wired to the adapter in showVipData.
     */
    private void initView() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        vipTagImage = findViewById(R.id.iv_vip);
        vipBgLayout = findViewById(R.id.fl_vip_bg);
        vipInfoView = findViewById(R.id.tv_vip_info);
        firstImage = findViewById(R.id.iv_first_img);
        secondImage = findViewById(R.id.iv_second_img);
        firstName = findViewById(R.id.tv_first_name);
        secondName = findViewById(R.id.tv_second_name);
        firstLayout = findViewById(R.id.ll_first_layout);
        secondLayout = findViewById(R.id.ll_second_layout);
        recyclerView = findViewById(R.id.recycler);
        submitButton = findViewById(R.id.tv_submit);
        priceView = findViewById(R.id.tv_price);
        topBar = findViewById(R.id.title_float);
        scrollView = findViewById(R.id.scroll_bg);
        rechargeImage = findViewById(R.id.iv_hycz);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_vip;
    }

    /**
     * Extras are read before the views are bound; data loading is left to onResume so the page
     * reloads each time it returns to the foreground, for example after a payment app closes.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            entryType = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
            entryId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        }
        initView();
        initHandler();

    }

    /**
     * Reads the item at pos from the adapter's current list, so vipAdapter must exist and pos must
     * be inside that list; stores its vip id for submitPayment, shows its price and highlights the
     * row.
     */
    public void selectVipItem(int pos) {
        selectedVipId = vipAdapter.getItem(pos).getVip_id();
        priceView.setText(vipAdapter.getItem(pos).getPrice());
        vipAdapter.setSelectedPosition(pos);
    }


    /**
     * Results posted by the Alipay worker thread in showPayInfo arrive here; the anonymous
     * subclass keeps the activity through WeakHandler.
     */
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        handler = new WeakHandler<VipActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        Map<String, String> payResult = (Map<String, String>) msg.obj;
                        String status = payResult.get(ConfigStrings.getString(""));
                        if (TextUtils.equals(status, ConfigStrings.getString(""))) {
                            toastMessage(ConfigStrings.getString(""));
                        } else {
                            toastMessage(ConfigStrings.getString(""));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Does nothing when data is null or the result is not RESULT_OK. Request 10 turns a result
     * string from the extras into a message, and request 100 carries an OrderInfo to continue the
     * payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // Default message, kept when the result is absent or matches none of the three
                    // configured values, compared case-insensitively.
                    String msg = ConfigStrings.getString("");
                    String result = bundle.getString(ConfigStrings.getString(""));
                    if (result != null) {
                        if (result.equalsIgnoreCase(ConfigStrings.getString(""))) {
                            msg = ConfigStrings.getString("");

                        } else if (result.equalsIgnoreCase(ConfigStrings.getString(""))) {
                            msg = ConfigStrings.getString("");

                        } else if (result.equalsIgnoreCase(ConfigStrings.getString(""))) {
                            msg = ConfigStrings.getString("");
                        }
                    }
                    toastMessage(msg);

                    break;
                case 100:
                    // The OrderInfo comes back as a Serializable extra; if it is missing, nothing
                    // further happens.
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(ConfigStrings.getString(""));
                    if (orderInfo == null) {
                        break;
                    }
                    // A non-empty token id is chosen over the trade URL, and when both are empty
                    // the result is ignored.
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        launchWxMiniProgram(this, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showTradeDialog(this, orderInfo.getTradeUrl());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tab click checks that data is loaded, restyles the tab pair, puts that tab's package
     * list in the adapter and sets firstSelected; the submit button goes to submitPayment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_first_layout) {
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            // Text colours are applied only when the configured colour string is non-empty,
            // because Color.parseColor throws on an unparsable string.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) firstName.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_checked);
            // With a single payment method the second tab is hidden and left unstyled.
            if (secondPaymentItem != null) {
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) secondName.setTextColor(Color.parseColor(ConfigStrings.getString("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_normal);
            }
            // The null check lets showVipData call performClick before the adapter exists on the
            // first load; then only styling and the flag change.
            if (vipAdapter != null) {
                List<GetVipDataRespBean.VipItem> lists = vipData.getPayment_lists().get(0).getVip_lists();
                vipAdapter.setNewData(lists);
                vipAdapter.notifyDataSetChanged();
            }
            firstSelected = true;
        } else if (v.getId() == R.id.ll_second_layout) {
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) firstName.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_normal);
            if (secondPaymentItem != null) {
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) secondName.setTextColor(Color.parseColor(ConfigStrings.getString("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_checked);
            }
            if (vipAdapter != null) {
                List<GetVipDataRespBean.VipItem> lists = vipData.getPayment_lists().get(1).getVip_lists();
                vipAdapter.setNewData(lists);
                vipAdapter.notifyDataSetChanged();
            }
            firstSelected = false;
        } else if (v.getId() == R.id.tv_submit) {
            submitPayment();
        }
    }

    /**
     * Releases the lazily created web loader, if one was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5Helper != null) {
            h5Helper.destroy();
        }
    }

    /**
     * Handles a return through a deep link to this running activity: a query parameter from the
     * URI is compared with a configured value, and on a match a toast is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String type = uri.getQueryParameter(ConfigStrings.getString(""));
            if (ConfigStrings.getString("").equals(type)) {
                toastMessage(ConfigStrings.getString(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload on every resume; showVipData then rebuilds the adapter and the selection from the
        // fresh response.
        mPresenter.loadVipData();
    }

    /**
     * Checks in order that a package is chosen, that the active tab has a payment item and that
     * the item has a pay URL, showing a toast and stopping at the first failure.
     */
    private void submitPayment() {
        if (selectedVipId == 0) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        // firstSelected decides which tab's payment method is charged; see the field comment.
        GetVipDataRespBean.PaymentItem paymentItem = firstSelected ? firstPaymentItem : secondPaymentItem;
        if (paymentItem == null) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        if (TextUtils.isEmpty(paymentItem.getPay_url())) {
            ToastUtils.show(this, ConfigStrings.getString(""));
            return;
        }
        // Every value except the fixed 2 is sent as a string, including the user token and the
        // payment type; the presenter's reply arrives in showPayInfo.
        mPresenter.requestPayInfo(paymentItem.getPay_url(), 2, String.valueOf(entryType), String.valueOf(entryId), String.valueOf(selectedVipId), UserManager.getInstance(this).getToken(), String.valueOf(paymentItem.getPayment_type()));
    }

    @Override
    protected VipPresenter initPresenter() {
        return new VipPresenter(this, this);
    }

    /**
     * A null response only shows a toast. Otherwise it fills the profile and card, builds the tabs
     * and package list, and picks a default tab and package; when the response has no payment list
     * it may instead show the renewal dialog.
     */
    @Override
    public void showVipData(GetVipDataRespBean respBean) {
        if (respBean == null) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        vipData = respBean;
        ImageLoader.loadImage(this, vipData.getAvatar(), avatarView);
        // The recharge banner is loaded only when the app's startup data holds recharge image
        // info.
        AppImageInfoBean imageInfoBean = AppContext.getInstance().getAppInitData().getAppImageInfoBean();
        if (imageInfoBean != null && imageInfoBean.getRecharge() != null) {
            ImageLoader.loadImage(this, imageInfoBean.getRecharge().getHycz(), rechargeImage);
        }
        nicknameView.setText(vipData.getNickname());
        expireText = vipData.getExpire_time_text();
        // Level 1 gets the grey tag, one card background and fixed text; every other level gets
        // the coloured tag, the other card and text that ends with the expiry time.
        if (vipData.getVip_level() == 1) {
            vipTagImage.setImageResource(R.mipmap.pay_ic_vip_tag_grey);
            vipBgLayout.setBackgroundResource(R.mipmap.pay_ic_vip_card_wkt);
            vipInfoView.setText(ConfigStrings.getString(""));
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) vipInfoView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            submitButton.setText(ConfigStrings.getString(""));
        } else {
            vipTagImage.setImageResource(R.mipmap.pay_ic_vip_tag);
            vipBgLayout.setBackgroundResource(R.mipmap.pay_ic_vip_card_ykt);
            vipInfoView.setText(ConfigStrings.getString("") + vipData.getExpire_time_text());
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) vipInfoView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            submitButton.setText(ConfigStrings.getString(""));
        }
        List<GetVipDataRespBean.PaymentItem> paymentItems = vipData.getPayment_lists();
        if (paymentItems != null) {
            // Index 0 fills the first tab; the second tab is shown and filled only when a second
            // entry exists, otherwise it is hidden.
            if (paymentItems.size() > 0) {
                firstPaymentItem = paymentItems.get(0);
                firstName.setText(firstPaymentItem.getName());
                ImageLoader.loadImage(mContext, firstPaymentItem.getIcon(), firstImage);
                if (paymentItems.size() > 1) {
                    secondPaymentItem = paymentItems.get(1);
                    secondLayout.setVisibility(View.VISIBLE);
                    secondName.setText(secondPaymentItem.getName());
                    ImageLoader.loadImage(mContext, secondPaymentItem.getIcon(), secondImage);

                } else {
                    secondLayout.setVisibility(View.GONE);
                }
            }
            List<GetVipDataRespBean.VipItem> vipItems;
            // Picks the default tab by matching each payment type with default_pay_type, first
            // then second, falling back to the first; performClick runs onClick, so the tab
            // styling and firstSelected are set just as if the user had tapped.
            if (paymentItems.get(0).getPayment_type().equals(vipData.getDefault_pay_type())) {
                vipItems = paymentItems.get(0).getVip_lists();
                firstLayout.performClick();
            } else if (paymentItems.size() > 1 && paymentItems.get(1).getPayment_type().equals(vipData.getDefault_pay_type())) {
                vipItems = paymentItems.get(1).getVip_lists();
                secondLayout.performClick();
            } else {
                vipItems = paymentItems.get(0).getVip_lists();
                firstLayout.performClick();
            }
            // A new adapter is made on every load, starting from the first payment item's
            // packages.
            vipAdapter = new VipPackageAdapter(R.layout.pay_item_vip, firstPaymentItem.getVip_lists());
            recyclerView.setAdapter(vipAdapter);
            scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    // The bar fades in over its own height: alpha = min(scrollY, height) / height,
                    // so with a 120 px bar a scroll of 60 gives 0.5 and a scroll of 300 is capped
                    // to 1.0. The height check avoids division by zero before layout.
                    int topHeight = topBar.getHeight();
                    int alphaCenter = scrollY > topHeight ? topHeight : scrollY;
                    if (topHeight > 0) {
                        topBar.setAlpha((float) alphaCenter / topHeight);
                    }
                }
            });
            vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectVipItem(position);
                }
            });
            // Index 0 is the fallback. The loop then stops at the first package with is_first set;
            // until then each is_recommend package it passes overrides the selection. Flags
            // [recommend, none, recommend] end on index 2, and [recommend, first] end on index 1.
            selectVipItem(0);
            for (int i = 0; i < vipItems.size(); i++) {
                if (vipItems.get(i).getIs_first() == 1) {
                    // 赠送vip
                    selectVipItem(i);
                    break;
                } else if (vipItems.get(i).getIs_recommend() == 1) {
                    // 推荐vip
                    selectVipItem(i);
                }
            }
        } else if (vipData.getVip_level() == 2 && TextUtils.isEmpty(UserManager.getInstance(mContext).getRenewRemindFlag())) {
            // 续费弹窗
            if (TextUtils.isEmpty(expireText) || !expireText.equals(vipData.getExpire_time_text())) {
                // The dialog is created once and reused on later loads; this branch runs only when
                // the response has no payment list, the level is 2 and no renew-remind flag is
                // stored for the user.
                if (renewDialog == null) {
                    renewDialog = new PaySuccessDialog(mContext);
                }
                renewDialog.show();
            }
        }
    }

    @Override
    public void showPayInfo(final PayInfoResp payInfoResp) {
        // Mode 1 means a native payment chosen by ident; any other mode opens the response URL as
        // H5 content. An ident that matches none of the four configured values does nothing.
        final GetPayInfoBeanRespBean infoBean = payInfoResp.getInfo();
        if (infoBean == null) {
            ToastUtils.show(mContext, ConfigStrings.getString(""));
            return;
        }
        if (payInfoResp.getMode() == 1) {
            String ident = payInfoResp.getIdent();
            if (ident.equals(ConfigStrings.getString(""))) {
                launchCashierPay(infoBean);
            } else if (ident.equals(ConfigStrings.getString(""))) {
                // The API is created without an app id, then registered with the app id from the
                // response. Every PayReq field is copied as-is from the response, including the
                // signature, which is not computed here.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                msgApi.registerApp(infoBean.getAppid());
                PayReq request = new PayReq();
                request.appId = infoBean.getAppid();
                request.partnerId = infoBean.getPartnerid();
                request.prepayId = infoBean.getPrepayid();
                request.nonceStr = infoBean.getNoncestr();
                request.timeStamp = infoBean.getTimestamp();
                request.packageValue = infoBean.getPackageValue();
                request.sign = infoBean.getSign();
                msgApi.sendReq(request);
            } else if (ident.equals(ConfigStrings.getString(""))) {
                // PayTask.payV2 blocks until the payment ends, so it runs on a new thread and its
                // result map is posted to the handler under SDK_PAY_FLAG instead of being handled
                // here.
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(mContext)
                                .payV2(infoBean.getPay_info(), true);
                        Message message = new Message();
                        message.what = SDK_PAY_FLAG;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (ident.equals(ConfigStrings.getString(""))) {
                // Launches the release build of the mini-program whose id and path come from the
                // response, using the response app id.
                String wxAppid = infoBean.getAppid();
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, wxAppid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = infoBean.getUserName(); // 填小程序原始id
                req.path = infoBean.getPath();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                iwxapi.sendReq(req);
            }
        } else {
            // H5 modes need a URL. Open type 1 loads it in the web loader with the referrer, 2
            // hands it to an external opener, 3 passes the same field to loadHtml as page content,
            // and other types are ignored.
            if (TextUtils.isEmpty(infoBean.getUrl())) {
                ToastUtils.show(mContext, ConfigStrings.getString(""));
                return;
            }
            switch (payInfoResp.getH5OpenType()) {
                case 1:
                    if (h5Helper == null) {
                        h5Helper = new WebPageLoader(mContext);
                    }
                    h5Helper.loadUrl(infoBean.getUrl(), payInfoResp.getReferrer());
                    break;
                case 2:
                    DeviceUtils.openLink(mContext, infoBean.getUrl());
                    break;
                case 3:
                    if (h5Helper == null) {
                        h5Helper = new WebPageLoader(mContext);
                    }
                    h5Helper.loadHtml(infoBean.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies 19 response fields into a JSON object under configured keys and passes its text to
     * PayUtil.CashierPay. A field whose getter returns null is left out, because org.json's put
     * removes a key given a null value.
     */
    private void launchCashierPay(GetPayInfoBeanRespBean data) {
        JSONObject order = new JSONObject();
        try {
            order.put(ConfigStrings.getString(""), data.getVersion());
            order.put(ConfigStrings.getString(""), data.getSign_type());
            order.put(ConfigStrings.getString(""), data.getMer_no());
            order.put(ConfigStrings.getString(""), data.getMer_key());
            order.put(ConfigStrings.getString(""), data.getMer_order_no());
            order.put(ConfigStrings.getString(""), data.getCreate_time());
            order.put(ConfigStrings.getString(""), data.getExpire_time());
            order.put(ConfigStrings.getString(""), data.getOrder_amt());
            order.put(ConfigStrings.getString(""), data.getNotify_url());
            order.put(ConfigStrings.getString(""), data.getReturn_url());
            order.put(ConfigStrings.getString(""), data.getCreate_ip());
            order.put(ConfigStrings.getString(""), data.getGoods_name());
            order.put(ConfigStrings.getString(""), data.getStore_id());
            order.put(ConfigStrings.getString(""), data.getProduct_code());
            order.put(ConfigStrings.getString(""), data.getClear_cycle());
            order.put(ConfigStrings.getString(""), data.getPay_extra());
            order.put(ConfigStrings.getString(""), data.getAccsplit_flag());
            order.put(ConfigStrings.getString(""), data.getJump_scheme());
            order.put(ConfigStrings.getString(""), data.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(this, order.toString());
    }

    /**
     * 小程序方式启动
     */
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // Registers the order's WeChat app id, then opens the mini-program given by the order's
        // original id. Its path is the order path, a configured separator and the token id joined
        // together.
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId);
        // 将自己的appid注册到微信
        iwxapi.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        req.path = orderInfo.getPathUrl()
                + ConfigStrings.getString("")
                + orderInfo.getTokenId();
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric type, and
        // nothing here catches it.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        iwxapi.sendReq(req);
    }

    /**
     * 交易弹出框
     */
    public static void showTradeDialog(final Context context, final String tradeUrl) {
        // Shows a configured message with a single negative button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ConfigStrings.getString(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(ConfigStrings.getString(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
