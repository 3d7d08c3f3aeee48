/*
 * Runs a paid membership purchase screen. On every resume the presenter reloads the member and
 * payment data, and showRiceInfo uses that reply to fill up to two payment-channel toggles, a tab
 * pager of packages and a package list, then picks a default channel by simulating a click. The
 * toggles, list clicks and pager page changes all write the shared fields isFirstSelected and
 * selectedRiceId. submitPay reads those fields and sends an order to the presenter, whose reply
 * reaches showPayInfo and is routed to a cashier, a WeChat mini program, WeChat pay, Alipay on a
 * worker thread, or a web page. Outcomes return through the handler, onActivityResult and
 * onNewIntent.
 */
package com.cydalin.pay.bemizuvip;

import com.cymenia.ConfigStrings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetPayInfoBeanRespBean;
import com.cydalin.pay.bean.MizuInfo;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.RiceInfoBean;
import com.cydalin.pay.web.WebPageLoader;
import com.zalvotix.usermanager.UserManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.valmedor.uikit.TopBarView;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * desc:米粒会员支付页面
 */
public class MiZuVipActivity extends YRBaseActivity<MiZuVipPresenter> implements MiZuVipView, LiveInvitePolicy, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * These keys are used both for intent extras and for saved state, so readArguments and
     * onSaveInstanceState must keep using the same three constants. EXTRA_TAB_INDEX fills
     * extraType and EXTRA_LEVEL fills extraId.
     */
    public static final String EXTRA_TAB_INDEX = ConfigStrings.decode("");
    public static final String EXTRA_LEVEL = ConfigStrings.decode("");
    public static final String EXTRA_PAY_TOKEN = ConfigStrings.decode("");

    /**
     * Defaults to 0 when no extra was passed; submitPay sends it to the presenter as a string.
     */
    private int extraType = 0;

    /**
     * Also defaults to 0 and is sent as a string beside extraType.
     */
    private int extraId = 0;

    /**
     * Passed unchanged to the presenter on submit; it stays null when neither the intent nor the
     * saved state holds it.
     */
    private String payToken;//支付验证token
    /**
     * 米粒信息
     */
    private MizuInfo mizuInfo;
    /**
     * 支付方式
     */
    private LinearLayout payTypeLayout;
    private TextView firstNameView;
    private LinearLayout firstLayout;
    private ImageView firstImage;
    private TextView secondNameView;
    private LinearLayout secondLayout;
    private ImageView secondImage;
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * 提交
     */
    private SVGAImageView submitView;


    /**
     * Replaced on every showRiceInfo call; its level chooses the pager's starting tab on the first
     * build.
     */
    private RiceInfoBean riceInfo;  //获取米粒通道以及米粒信息
    /**
     * Hold entries 0 and 1 of the server's pay_list. secondPayList is assigned only when that list
     * has two or more entries.
     */
    private RiceInfoBean.PayList firstPayList;
    private RiceInfoBean.PayList secondPayList;
    /**
     * Chooses which channel's package list onItemClick and submitPay read from.
     */
    private boolean isFirstSelected;
    /**
     * 0 means no package is chosen, and submitPay refuses to continue in that case.
     */
    private int selectedRiceId;//选中的米粒id
    /**
     * Receives the Alipay result as message what == 1, posted from the worker thread started in
     * showPayInfo.
     */
    public WeakHandler handler;
    /**
     * Created lazily by showPayInfo for H5 open types 1 and 3, and released in onDestroy.
     */
    private WebPageLoader webPageLoader;// h5页面加载。

    /**
     * 支付方式适配器
     */
    private PayMethodAdapter payTypeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_mizu_vip;
    }

    /**
     * Arguments are read before any view work, and the handler is built here, before any Alipay
     * payment can be started.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
        initView();
        initHandler();
    }

    /**
     * Wires both channel toggles and the submit view to onClick, then attaches the package adapter
     * so the channel selection methods can fill it.
     */
    private void initView() {
        ((TopBarView) findViewById(R.id.title)).setTitle(AppConfig.getInstance().getString2(R.string.pay_clan_privilege));
        payTypeLayout = findViewById(R.id.ll_pay_type_layout);
        firstNameView = findViewById(R.id.tv_first_name);
        secondNameView = findViewById(R.id.tv_second_name);

        firstImage = findViewById(R.id.iv_first_img);
        secondImage = findViewById(R.id.iv_second_img);
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler);
        submitView = findViewById(R.id.submit);
        firstLayout = findViewById(R.id.ll_first_layout);
        secondLayout = findViewById(R.id.ll_second_layout);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        initPayTypeAdapter();//支付方式列表
    }

    /**
     * Marks the first channel as active, loads its packages into the adapter and reads the rice id
     * at the adapter's current selected position. The adapter keeps that position across channel
     * switches, so with position 2 selected the id comes from index 2 of the new list.
     * firstPayList must be non-null and its list must be long enough.
     */
    private void selectFirstPayType() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_normal);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_checked);
        payTypeAdapter.setNewData(firstPayList.getPayment_list());
        //记录用户选中的米粒id
        selectedRiceId = firstPayList.getPayment_list().get(payTypeAdapter.getSelectedPosition()).getRice_id();
        isFirstSelected = true;
    }

    /**
     * Item taps on this adapter go to onItemClick.
     */
    private void initPayTypeAdapter() {
        payTypeAdapter = new PayMethodAdapter();
        recyclerView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(this);
    }


    /**
     * Mirror of selectFirstPayType for the second channel. It needs secondPayList to be set, which
     * showRiceInfo only does when two or more channels exist.
     */
    private void selectSecondPayType() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_checked);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_normal);
        payTypeAdapter.setNewData(secondPayList.getPayment_list());
        //记录用户选中的米粒id
        selectedRiceId = secondPayList.getPayment_list().get(payTypeAdapter.getSelectedPosition()).getRice_id();
        isFirstSelected = false;
    }

    /**
     * The first call builds one fragment per package of the first channel. Later calls only push
     * the new mizuInfo to the existing fragments and return, so the pages keep the package set
     * from the first load. The starting tab is the last recommended package when the level is 0,
     * otherwise the last package whose level matches. For example, level 0 with recommend flags
     * [0,1,1] gives tab 2.
     */
    private void initViewPager() {
        if (fragments.size() > 0) {
            for (BaseMvpFragment fragment : fragments) {
                ((MiZuVipFragment) fragment).updateView(mizuInfo);
            }
            return;
        }
        int tabDefaultPosition = 0;
        List<RiceInfoBean.Payment> paymentList = firstPayList.getPayment_list();
        for (int i = 0; i < paymentList.size(); i++) {
            RiceInfoBean.Payment payment = paymentList.get(i);
            if (riceInfo.getLevel() == 0) {
                if (payment.getIs_recommend() == 1) {
                    tabDefaultPosition = i;
                }
            } else {
                if (payment.getLevel() == riceInfo.getLevel()) {
                    tabDefaultPosition = i;
                }
            }
            fragments.add(MiZuVipFragment.newInstance(payment, mizuInfo, payment.getLevel()));
        }
        //viewpager處理
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive means updateView reaches a live fragment for each tab.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages and adapter rows share the same index, so a swipe also moves the package
                // highlight and the chosen rice id.
                payTypeAdapter.setSelectedPosition(position);
                if (payTypeAdapter.getItem(position) != null) { // the packages fill in after the start page is set
                    selectedRiceId = payTypeAdapter.getItem(position).getRice_id();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip is bound before the starting tab is applied.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(tabDefaultPosition);
    }


    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // On message 1 it reads one status entry from the Alipay result map and shows one of two
        // toasts. It reloads the member info in both cases so the screen reflects the new state.
        handler = new WeakHandler<MiZuVipActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String value = payResult.get(ConfigStrings.decode(""));
                    if (TextUtils.equals(value, ConfigStrings.decode(""))) {
                        toastMessage(ConfigStrings.decode(""));
                    } else {
                        toastMessage(ConfigStrings.decode(""));
                    }
                    mPresenter.loadRiceInfo();
                }
            }

        };
    }


    /**
     * Runs three checks in order before any request: a package is chosen, the active channel list
     * exists, and that channel has a non-empty pay URL. Only then does it show the loading view
     * and call the presenter.
     */
    public void submitPay() {
        if (selectedRiceId == 0) {
            toastMessage(ConfigStrings.decode(""));
            return;
        }
        RiceInfoBean.PayList selectedPayList = isFirstSelected ? firstPayList : secondPayList;
        if (selectedPayList == null) {
            toastMessage(ConfigStrings.decode(""));
            return;
        }
        if (TextUtils.isEmpty(selectedPayList.getPay_url())) {
            ToastUtils.show(this, ConfigStrings.decode(""));
            return;
        }
        showLoadingView();
        // The arguments go in this order: pay URL, fixed value 3, extraType, extraId, rice id,
        // current user id, the channel's payment_type, then payToken, with the numbers converted
        // to strings.
        mPresenter.submitPay(selectedPayList.getPay_url(), 3, String.valueOf(extraType), String.valueOf(extraId), String.valueOf(selectedRiceId), UserManager.getInstance(this).getUserId(), String.valueOf(selectedPayList.getPayment_type()), payToken);
    }

    /**
     * Acts only on RESULT_OK with non-null data. Request 10 maps a status string from the extras
     * to one of three messages and toasts a fallback when the string is missing or unmatched.
     * Request 100 reads an OrderInfo, opens the mini program when it has a token id and otherwise
     * shows the dialog when it has a trade URL.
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
                    if (bundle == null) return;
                    String result = ConfigStrings.decode("");
                    String msg = bundle.getString(ConfigStrings.decode(""));
                    if (msg != null) {
                        if (msg.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            result = ConfigStrings.decode("");
                        } else if (msg.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            result = ConfigStrings.decode("");
                        } else if (msg.equalsIgnoreCase(ConfigStrings.decode(""))) {
                            result = ConfigStrings.decode("");
                        }
                    }
                    toastMessage(result);
                    break;
                case 100:
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(ConfigStrings.decode(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchMiniProgram(this, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showErrorDialog(this, orderInfo.getTradeUrl());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The performClick calls in showRiceInfo also land here, so a default channel choice follows
     * the same path as a user tap.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_first_layout) {
            selectFirstPayType();
        } else if (v.getId() == R.id.ll_second_layout) {
            selectSecondPayType();
        } else if (v.getId() == R.id.submit) {
            submitPay();
        }
    }

    /**
     * The loader exists only if an H5 payment was opened, hence the null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webPageLoader != null) {
            webPageLoader.destroy();
        }
    }

    /**
     * Answers false for any params map.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }

    /**
     * @param adapter  The adapter where the click happened.
     * @param view     The view that was clicked
     * @param position The position of the view in the adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RiceInfoBean.Payment payment = (RiceInfoBean.Payment) adapter.getItem(position);
        if (isFirstSelected) {
            selectedRiceId = firstPayList.getPayment_list().get(position).getRice_id();
        } else {
            selectedRiceId = secondPayList.getPayment_list().get(position).getRice_id();
        }
        payTypeAdapter.setSelectedPosition(position);
        //更新米粒信息
        viewPager.setCurrentItem(position);
    }

    /**
     * The expected value is the receiver of equals, so a URI without the query parameter gives a
     * null queryValue and simply shows no toast.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String queryValue = data.getQueryParameter(ConfigStrings.decode(""));
            String expected = ConfigStrings.decode("");
            if (expected.equals(queryValue)) {
                toastMessage(ConfigStrings.decode(""));
            }
        }
    }

    /**
     * The reload runs again each time the user returns from a payment app, which is when
     * initViewPager takes its refresh-only path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //拉取VIP信息
        mPresenter.loadRiceInfo();
    }

    /**
     * Intent extras are read first and saved state then overrides them. A missing saved key gives
     * 0 for the ints and null for the token.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (getIntent() != null) {
            extraType = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
            extraId = getIntent().getIntExtra(EXTRA_LEVEL, 0);
            payToken = getIntent().getStringExtra(EXTRA_PAY_TOKEN);
        }
        if (savedInstanceState != null) {
            extraType = savedInstanceState.getInt(EXTRA_TAB_INDEX);
            extraId = savedInstanceState.getInt(EXTRA_LEVEL);
            payToken = savedInstanceState.getString(EXTRA_PAY_TOKEN);
        }
    }

    @Override
    protected MiZuVipPresenter initPresenter() {
        // The activity serves both as the presenter's context and as its view.
        return new MiZuVipPresenterImpl(this, this);
    }

    /**
     * Rebuilds mizuInfo and picks one of two SVGA assets for the submit view, depending on whether
     * an end-time text exists. An empty or null pay list returns early and leaves the previous
     * channel fields and views as they were. With channel types [2,1] and default 1, the first
     * type does not match, so the second toggle is clicked. A single channel always selects the
     * first toggle and hides the channel row.
     */
    @Override
    public void showRiceInfo(RiceInfoBean riceInfoBean) {
        riceInfo = riceInfoBean;
        //米粒信息
        mizuInfo = new MizuInfo(riceInfo.getLevel(), riceInfo.getRice_end_time_text(), riceInfo.getAvatar(), riceInfo.getNickname());
        if (!TextUtils.isEmpty(riceInfo.getRice_end_time_text())) {//已是米粒会员
            loadSvgaImage(submitView, ConfigStrings.decode(""));
        } else {
            loadSvgaImage(submitView, ConfigStrings.decode(""));
        }

        //支付信息
        List<RiceInfoBean.PayList> payLists = riceInfo.getPay_list();
        if (payLists == null || payLists.size() == 0) return;
        if (payLists.size() > 0) {
            //初始化第一个支付方式
            firstPayList = payLists.get(0);
            //初始化米粒等级列表
            initViewPager();
            firstLayout.setVisibility(View.VISIBLE);
            // Payment type 1 gets the WeChat icon; every other type gets the Alipay icon.
            if (firstPayList.getPayment_type() == 1) {
                firstNameView.setText(ConfigStrings.decode(""));
                firstImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
            } else {
                firstNameView.setText(ConfigStrings.decode(""));
                firstImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
            }
            secondLayout.setVisibility(View.GONE);
        }
        if (payLists.size() > 1) {
            secondPayList = payLists.get(1);
            // With two channels both labels are set together, and the icons are swapped according
            // to which type comes first.
            if (firstPayList.getPayment_type() == 1) {
                firstNameView.setText(ConfigStrings.decode(""));
                firstImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                secondNameView.setText(ConfigStrings.decode(""));
                secondImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
            } else {
                secondNameView.setText(ConfigStrings.decode(""));
                secondImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                firstNameView.setText(ConfigStrings.decode(""));
                firstImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
            }
            secondLayout.setVisibility(View.VISIBLE);
        }
        //默认支付方式处理
        if (riceInfo.getDefault_pay_type() == firstPayList.getPayment_type()) {
            // performClick runs onClick synchronously, so the adapter data and selectedRiceId are
            // set before this method returns.
            firstLayout.performClick();
        } else {
            if (payLists.size() == 1) {
                firstLayout.performClick();
            } else {
                secondLayout.performClick();
            }
        }

        if(payLists.size() == 1){
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 hands off to an SDK chosen by ident, and a value that matches no branch does nothing.
     * Any other mode opens info.getUrl() by h5OpenType: 1 loads it with the referrer, 2 opens it
     * as an external link, 3 loads it as HTML, and other values do nothing.
     */
    @Override
    public void showPayInfo(PayInfoResp payInfoResp) {
        GetPayInfoBeanRespBean info = payInfoResp.getInfo();
        if (info == null) {
            ToastUtils.show(mContext, ConfigStrings.decode(""));
            return;
        }
        if (payInfoResp.getMode() == 1) {
            String ident = payInfoResp.getIdent();
            if (ident.equals(ConfigStrings.decode(""))) {
                startCashierPay(info);
            } else if (ident.equals(ConfigStrings.decode(""))) {
                String appId = info.getAppid();
                // The mini program is launched through an API instance created with the reply's
                // app id.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //需要跳转的小程序原始ID
                req.userName = info.getUserName();
                //拉起小程序页面路径
                req.path = info.getPath();
                //可选打开 开发版，体验版和正式版
                req.miniprogramType = 0;
                wxapi.sendReq(req);
            } else if (ident.equals(ConfigStrings.decode(""))) {
                // The API is created without an app id and then registered with the reply's app id
                // before the pay request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                api.registerApp(info.getAppid());
                PayReq payReq = new PayReq();
                payReq.appId = info.getAppid();
                payReq.partnerId = info.getPartnerid();
                payReq.prepayId = info.getPrepayid();
                payReq.nonceStr = info.getNoncestr();
                payReq.timeStamp = info.getTimestamp();
                payReq.packageValue = info.getPackageValue();
                payReq.sign = info.getSign();
                api.sendReq(payReq);
            } else if (ident.equals(ConfigStrings.decode(""))) {
                // payV2 blocks until the user finishes, so it runs on a new thread. Its result map
                // is handed to the handler as message 1 for the toasts and the reload.
                Runnable payRunnable = () -> {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mContext);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(info.getPay_info(), true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {//url跳转
            if (TextUtils.isEmpty(info.getUrl())) {
                ToastUtils.show(mContext, ConfigStrings.decode(""));
                return;
            }
            int h5OpenType = payInfoResp.getH5OpenType();
            switch (h5OpenType) {
                case 1:
                    if (webPageLoader == null) {
                        webPageLoader = new WebPageLoader(mContext);
                    }
                    webPageLoader.loadUrl(info.getUrl(), payInfoResp.getReferrer());
                    break;
                case 2:
                    DeviceUtils.openLink(mContext, info.getUrl());
                    break;
                case 3:
                    if (webPageLoader == null) {
                        webPageLoader = new WebPageLoader(mContext);
                    }
                    webPageLoader.loadHtml(info.getUrl());
                    break;
            }
        }
    }

    /**
     * Decodes the asset asynchronously. Once it completes, a loop count of 0 makes SVGA repeat
     * without end, and stepToFrame(0, true) starts playback from the first frame. The null check
     * covers an image view that was passed in as null.
     */
    public void loadSvgaImage(SVGAImageView imageView, String svgaPath) {
        SVGAParser svgaParser = new SVGAParser(mContext);
        svgaParser.decodeFromAssets(svgaPath, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (imageView != null) {
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(0);
                    imageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 组装收银台参数并调起收银台
     */
    private void startCashierPay(GetPayInfoBeanRespBean info) {
        JSONObject payParams = new JSONObject();
        try {
            payParams.put(ConfigStrings.decode(""), info.getVersion());
            payParams.put(ConfigStrings.decode(""), info.getSign_type());
            payParams.put(ConfigStrings.decode(""), info.getMer_no());
            payParams.put(ConfigStrings.decode(""), info.getMer_key());
            payParams.put(ConfigStrings.decode(""), info.getMer_order_no());
            payParams.put(ConfigStrings.decode(""), info.getCreate_time());
            payParams.put(ConfigStrings.decode(""), info.getExpire_time());
            payParams.put(ConfigStrings.decode(""), info.getOrder_amt());
            payParams.put(ConfigStrings.decode(""), info.getNotify_url());
            payParams.put(ConfigStrings.decode(""), info.getReturn_url());
            payParams.put(ConfigStrings.decode(""), info.getCreate_ip());
            payParams.put(ConfigStrings.decode(""), info.getGoods_name());
            payParams.put(ConfigStrings.decode(""), info.getStore_id());
            payParams.put(ConfigStrings.decode(""), info.getProduct_code());
            payParams.put(ConfigStrings.decode(""), info.getClear_cycle());
            payParams.put(ConfigStrings.decode(""), info.getPay_extra());
            payParams.put(ConfigStrings.decode(""), info.getAccsplit_flag());
            payParams.put(ConfigStrings.decode(""), info.getJump_scheme());
            payParams.put(ConfigStrings.decode(""), info.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(this, payParams.toString());
    }

    /**
     * 按订单信息拉起微信小程序
     */
    public static void launchMiniProgram(Context context, OrderInfo orderInfo) {
        String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String userName = orderInfo.getGhOriId();
        req.userName = userName;
        String pathUrl = orderInfo.getPathUrl();
        String tokenId = pathUrl + ConfigStrings.decode("") + orderInfo.getTokenId();
        req.path = tokenId;
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    /**
     * 提示框显示
     */
    public static void showErrorDialog(Context context, String tradeUrl) {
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

    /**
     * Writes the same three keys that readArguments prefers over the intent when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TAB_INDEX, extraType);
        outState.putInt(EXTRA_LEVEL, extraId);
        outState.putString(EXTRA_PAY_TOKEN, payToken);
    }
}
