/*
 * Receives the result of a WeChat payment, shows a short message and closes itself. onCreate and
 * onNewIntent hand the incoming intent to the WeChat API handle, which calls back onResp; requests
 * arriving through onReq are ignored.
 */
package com.garletix.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import thirdparty.config.login.AppConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
  private IWXAPI api;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, AppConfig.payWechatAppId);
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {

  }

  @Override
  public void onResp(BaseResp resp) {
    String message = "";
    // Any nonzero error code counts as failure. A success whose type is not a payment leaves the
    // message empty, and the empty toast is still shown.
    if (resp.errCode != 0) {
      message = ConfigStrings.getString("");
    } else {
      // 支付成功
      if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
        message = ConfigStrings.getString("");
        String extData = ((PayResp) resp).extData;
      }
    }

    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    finish();
  }
}
