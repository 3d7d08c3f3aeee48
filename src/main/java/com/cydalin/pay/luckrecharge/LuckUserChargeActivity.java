/*
 * Shows a luck-user recharge page: on open it reads activity and channel ids from the launching
 * intent, fetches a recharge package, lists the first package entry's bags horizontally and keeps
 * the offered payment types. The pay button, or the pay action in the dialog shown on close, pays
 * directly when exactly one payment type exists and otherwise lets the user pick one. Paying asks
 * the server for order data and then hands off to Alipay, the WeChat app, a WeChat mini program, a
 * cashier SDK or a web page, depending on the reply. Once a payment has been started, the page
 * closes itself on its next start or resume, and it posts a user-info refresh event when
 * destroyed.
 */
package com.cydalin.pay.luckrecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.MsgNotificationPolicy;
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
import com.cydalin.pay.firstrecharge.FirstRechargeDialog;
import com.cydalin.pay.web.WebPageLoader;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshUserInfoEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 幸运用户充值界面
 */
public class LuckUserChargeActivity extends YRBaseActivity implements View.OnClickListener, CallPolicy, MsgNotificationPolicy, FeatureGate {
	/**
	 * Charge entries from the package response; only the first entry is used, for its bags and its
	 * product id.
	 */
	List<GetFirstChargeListRespBean.ChargeInfo> chargeInfos;
	private RecyclerView packageList;
	private LuckPackageAdapter packageAdapter;
	/**
	 * Payment types from the package response; null until a response with charge entries arrives.
	 */
	private List<PayTypeInfo> payTypes;
	/**
	 * Created on the first in-app H5 payment and reused for later ones; destroyed in onDestroy.
	 */
	private WebPageLoader payWebHelper;
	/**
	 * Set by startPay for any non-null payment type, after which onStart and onResume close the
	 * page, so returning from a payment app or browser ends this screen.
	 */
	private boolean shouldCloseOnResume;
	/**
	 * Receives the Alipay result map as a message with what = 1, sent from the worker thread in
	 * startPay.
	 */
	public WeakHandler payHandler;
	/**
	 * Stay 0 when the intent lacks the extras; sent as strings with every pay-info request,
	 * together with channelId.
	 */
	int activityId = 0;
	int channelId = 0;
	/**
	 * Product id of the first charge entry, set in the package response handler and sent with the
	 * pay-info request.
	 */
	private int productId;

	@Override
	protected int getLayoutId() {
		return R.layout.pay_luck_user_recharge_activity;
	}

	@Override
	protected BasePresenter initPresenter() {
		// No presenter; both network calls are made directly from this activity.
		return null;
	}

	@Override
	protected void initEventAndData(Bundle savedInstanceState) {
		 if (getIntent() != null) {
            activityId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
            channelId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        }
		findViewById(R.id.iv_request).setOnClickListener(this);

		packageList = findViewById(R.id.rv_luck_package);
		packageList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));

		ImageLoader.loadResourceImage(mContext, R.mipmap.pay_luck_user_recharge_bg, (ImageView) findViewById(R.id.iv_background));
		// The close button does not close the page directly; it opens a dialog whose close action
		// finishes the page and whose pay action starts payment.
		findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LuckUserPackageDialog dialog = new LuckUserPackageDialog(mContext);
				dialog.setListener(new LuckUserPackageDialog.LuckDialogListener() {
					@Override
					public void onCloseClick() {
						closeCurrPage();
					}

					@Override
					public void payMoney() {
						// Same routing as the pay button: a single type pays straight away,
						// several open the chooser dialog.
						if (payTypes.size() == 1) {
							startPay(payTypes.get(0));
						} else {
							showPayTypeDialog();
						}
					}
				});
				dialog.show();

			}
		});
		// Requested after the list view and its layout manager exist, because the result handler
		// attaches the adapter to that view.
		requestData();
	}

	private void initData() {
		// Relies on chargeInfos being non-empty, which the response handler checks before calling
		// this.
		packageAdapter = new LuckPackageAdapter(chargeInfos.get(0).getBag());
		packageList.setAdapter(packageAdapter);
	}

	private void showPayTypeDialog() {
		// Lists every payment type; the chosen one is paid and the dialog dismissed.
		FirstRechargeDialog dialog = new FirstRechargeDialog(mContext, payTypes);
		dialog.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
			@Override
			public void onOkClick(PayTypeInfo curPayType) {
				LuckUserChargeActivity.this.startPay(curPayType);
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	private void requestData() {
		// 显示loading
		showLoadingView();
		// The loading view shown above stays up until one of the two callbacks hides it.
		PayApi.getRechargePackage(2).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
			@Override
			public void handleException(Throwable throwable, String code, String msg) {
				// 隐藏loading
				hideLoadingView();
				// 提示错误信息
				toastMessage(msg);
			}

			@Override
			public void handleResult(GetFirstChargeListRespBean getFirstChargeListRespBean) {
				// 隐藏loading
				hideLoadingView();
				// 刷新布局
				chargeInfos = getFirstChargeListRespBean.getCharge();
				// With no charge entries there is nothing to offer, so the page finishes.
				if (chargeInfos == null || chargeInfos.size() == 0) {
					finish();
					return;
				}
				payTypes = getFirstChargeListRespBean.getPay();
				// With no payment types the list is left without an adapter, and the pay button
				// later only shows a toast.
				if (payTypes == null || payTypes.size() == 0) return;
				productId = chargeInfos.get(0).getProductId();
				initData();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 获取传回的参数值
		Uri uri = intent.getData();
		if (uri != null) {
			// A return link opened after a web payment is delivered here; a toast shows only when
			// its query parameter equals the configured value.
			String result = uri.getQueryParameter(ConfigStrings.getString(""));
			if (ConfigStrings.getString("").equals(result)) {
				toastMessage(ConfigStrings.getString(""));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, or with any code other than RESULT_OK, are ignored.
		if (data == null) return;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request 10 carries a payment result string that is matched case-insensitively
				// against three configured values to pick the toast text; only the first match
				// also closes the page, and a missing or unmatched result toasts the default text.
				case 10:
					Bundle extras = data.getExtras();
					if (extras == null) return;
					String htmlResult = ConfigStrings.getString("");
					String payResult = extras.getString(ConfigStrings.getString(""));
					if (payResult != null) {
						if (payResult.equalsIgnoreCase(ConfigStrings.getString(""))) {
							htmlResult = ConfigStrings.getString("");
							closeCurrPage();
						} else if (payResult.equalsIgnoreCase(ConfigStrings.getString(""))) {
							htmlResult = ConfigStrings.getString("");
						} else if (payResult.equalsIgnoreCase(ConfigStrings.getString(""))) {
							htmlResult = ConfigStrings.getString("");
						}
					}
					toastMessage(htmlResult);
					break;
				// Request 100 returns an OrderInfo: a token id opens the WeChat mini program,
				// otherwise a trade URL shows the error dialog, and with neither nothing happens.
				case 100:
					// 微信小程序
					OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(ConfigStrings.getString(""));
					if (orderInfo == null)
						break;
					if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
						LuckUserChargeActivity.launchWxMiniProgram(mContext, orderInfo);
					} else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
						LuckUserChargeActivity.showErrorDialog(mContext, orderInfo.getTradeUrl());
					}
					break;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells event subscribers to reload user info once this page goes away.
		EventBus.getDefault().post(new RefreshUserInfoEvent());
		if (payWebHelper != null) payWebHelper.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldCloseOnResume) closeCurrPage();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Checked in onStart as well as onResume, so whichever runs first after returning closes
		// the page.
		if (shouldCloseOnResume) closeCurrPage();
	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_request == v.getId()) {
			// Payment types are absent until the package request succeeds, so a tap before then
			// only toasts.
			if (payTypes == null || payTypes.size() == 0) {
				toastMessage(ConfigStrings.getString(""));
				return;
			}
			if (payTypes.size() == 1) {
				startPay(payTypes.get(0));
			} else {
				showPayTypeDialog();
			}
		}
	}

	@SuppressLint("CheckResult")
	private void startPay(PayTypeInfo curPayType) {
		// A null type toasts and closes the page without contacting the server.
		if (null == curPayType) {
			ToastUtils.show(mContext, ConfigStrings.getString(""));
			closeCurrPage();
			return;
		}
		// Set before the URL check, so even a type with an empty pay URL makes the page close on
		// its next start or resume.
		shouldCloseOnResume = true;
		String payUrl = curPayType.getPay_url();
		if (TextUtils.isEmpty(payUrl)) {
			ToastUtils.show(mContext, ConfigStrings.getString(""));
			return;
		}
		showLoadingView();
		// Sends the pay URL, the fixed value 4, the activity, channel and product ids, the user id
		// and the chosen payment type; the response decides which payment channel is opened.
		PayApi.getPayInfo(payUrl, 4, String.valueOf(activityId), String.valueOf(channelId), String.valueOf(productId), UserManager.getInstance(mContext).getUserId(), String.valueOf(curPayType.getPayment_type())).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<PayInfoResp>(this, mCompositeDisposable) {
			@Override
			public void handleException(Throwable throwable, String code, String msg) {
				hideLoadingView();
				toastMessage(msg);
			}

			@Override
			public void handleResult(PayInfoResp payInfoResp) {
				hideLoadingView();
				GetPayInfoBeanRespBean getPayInfoBeanRespBean = payInfoResp.getInfo();
				if (getPayInfoBeanRespBean == null) {
					ToastUtils.show(mContext, ConfigStrings.getString(""));
					return;
				}
				// In native mode the ident string chooses among four configured channels; an ident
				// matching none of them does nothing.
				if (payInfoResp.getMode() == 1) {
					//mode：1表示原生支付，其他表示H5支付
					String ident = payInfoResp.getIdent();
					if (ident.equals(ConfigStrings.getString(""))) {
						// payV2 blocks until the Alipay flow ends, so it runs on a new thread and
						// hands its result map back through payHandler.
						Runnable payRun = new Runnable() {
							@Override
							public void run() {
								Map<String, String> result = new PayTask(mContext).payV2(getPayInfoBeanRespBean.getPay_info(), true);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								payHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRun);
						payThread.start();
					} else if (ident.equals(ConfigStrings.getString(""))) {
						// Registers the server-supplied app id and sends a PayReq filled entirely
						// from the server's signed order fields.
						IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
						api.registerApp(getPayInfoBeanRespBean.getAppid());
						PayReq request = new PayReq();//调起微信APP所需要的数据信息统一下单接口返回的prepayId参数值
						request.appId = getPayInfoBeanRespBean.getAppid();
						request.partnerId = getPayInfoBeanRespBean.getPartnerid();
						request.prepayId = getPayInfoBeanRespBean.getPrepayid();
						request.nonceStr = getPayInfoBeanRespBean.getNoncestr();
						request.timeStamp = getPayInfoBeanRespBean.getTimestamp();
						request.packageValue = getPayInfoBeanRespBean.getPackageValue();
						request.sign = getPayInfoBeanRespBean.getSign();
						api.sendReq(request);
					} else if (ident.equals(ConfigStrings.getString(""))) {
						// Opens the release build of the mini program named by the user name, at
						// the given path.
						String appID = getPayInfoBeanRespBean.getAppid();
						IWXAPI api1 = WXAPIFactory.createWXAPI(mContext, appID);
						//jump to wx mini program
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = getPayInfoBeanRespBean.getUserName(); // 填小程序原始id
						req.path = getPayInfoBeanRespBean.getPath(); // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版、体验版和正式版
						api1.sendReq(req);
					} else if (ident.equals(ConfigStrings.getString(""))) {
						cashierPay(getPayInfoBeanRespBean);
					}
				} else {
					// H5 mode needs a URL; without one only a toast is shown.
					if (TextUtils.isEmpty(getPayInfoBeanRespBean.getUrl())) {
						ToastUtils.show(mContext, ConfigStrings.getString(""));
						return;
					}
					// Open type 1 loads the URL in the in-app loader with the referrer, 2 opens it
					// outside the app, and 3 loads the url field as HTML content; any other value
					// does nothing.
					switch (payInfoResp.getH5OpenType()) {
						case 1:
							//内部打开
							if (null == payWebHelper) {
								payWebHelper = new WebPageLoader(mContext);
							}
							payWebHelper.loadUrl(getPayInfoBeanRespBean.getUrl(), payInfoResp.getReferrer());
							break;
						case 2:
							//外部打开
							DeviceUtils.openLink(mContext, getPayInfoBeanRespBean.getUrl());
							break;
						case 3:
							if (null == payWebHelper) {
								payWebHelper = new WebPageLoader(mContext);
							}
							payWebHelper.loadHtml(getPayInfoBeanRespBean.getUrl());
							break;
					}

				}
			}
		});
	}


	private void cashierPay(GetPayInfoBeanRespBean getPayInfoBeanRespBean) {
		// Copies the order fields into a JSON object under configured keys; if a put throws, the
		// fields added before it are kept and that partial object is still passed to the cashier
		// SDK.
		JSONObject params = new JSONObject();
		try {
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getVersion());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getSign_type());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getMer_no());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getMer_key());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getMer_order_no());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getCreate_time());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getExpire_time());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getOrder_amt());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getNotify_url());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getReturn_url());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getCreate_ip());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getGoods_name());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getStore_id());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getProduct_code());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getClear_cycle());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getPay_extra());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getAccsplit_flag());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getJump_scheme());
			params.put(ConfigStrings.getString(""), getPayInfoBeanRespBean.getSign());
		} catch (Exception e) {
			e.getStackTrace();
		}
		PayUtil.CashierPay(mContext, params.toString());
	}

	/**
	 * 微信调起小程序，跳转商家小程序
	 */
	public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
		// The same id both creates and registers the WeChat API before the mini-program request is
		// sent.
		String wxAppId = orderInfo.getWxAppId();
		IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
		api.registerApp(wxAppId);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = orderInfo.getGhOriId();
		// The launch path is the order's path URL, then a configured separator, then the token id.
		String path = orderInfo.getPathUrl()
				+ ConfigStrings.getString("")
				+ orderInfo.getTokenId();
		req.path = path;
		// The mini-program type arrives as a string, so a non-numeric value makes parseInt throw
		// NumberFormatException.
		req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
		api.sendReq(req);
	}

	/**
	 * 订单信息缺少tokenId时，弹窗提示
	 */
	public static void showErrorDialog(Context context, String tradeUrl) {
		// Shows a configured message with a single button that only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(ConfigStrings.getString(""));
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton(ConfigStrings.getString(""), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public boolean isAllowShowMsgNotification(HashMap<String, String> map) {
		// This and the two other policy methods answer false for any map passed in.
		return false;
	}

	@Override
	public boolean isEnabled(HashMap<String, String> featureKey) {
		return false;
	}

	@Override
	public boolean isAllowCallVideoChat(HashMap<String, String> map) {
		return false;
	}
}
