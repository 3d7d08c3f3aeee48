/*
 * Receives WeChat's callbacks after login, bind, share or mini-program launch, turns them into app
 * events or short messages, and then usually closes itself. onCreate builds the WeChat API handle
 * and passes the launching intent to it, and onNewIntent does the same for a reused instance. The
 * handle then calls back onReq or onResp on this activity. A successful auth response is routed by
 * its state value to either a login event or a bind event on the default EventBus, carrying the
 * auth code.
 */
package com.garletix.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.zalvotix.usermanager.event.WeChatBindEvent;
import com.zalvotix.usermanager.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import thirdparty.config.login.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  /**
   * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having run
   * first.
   */
  private IWXAPI api;


  /**
   * Publishes the auth code for subscribers that link WeChat to an existing account; who receives
   * it depends on what is registered with the default EventBus.
   */
  private void postBindEvent(String code) {
    EventBus.getDefault().post(new WeChatBindEvent(code));
  }

  private void postLoginEvent(String code) {
    EventBus.getDefault().post(new WeChatLoginEvent(code));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The third argument turns off signature checking for this handle; registering the same app id
    // next lets the WeChat app reach it.
    api = WXAPIFactory.createWXAPI(this, AppConfig.loginWechatAppId, false);
    api.registerApp(AppConfig.loginWechatAppId);

    // If parsing the intent throws, the error is only printed and no callback arrives, so the
    // activity is not closed from here.
    try {
      Intent intent = getIntent();
      api.handleIntent(intent, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent keeps getIntent in step with the one just handled.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    String msg = ConfigStrings.getString("");
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    // Mini-program results are checked first and only close the activity, with no event or
    // message.
    if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      WXLaunchMiniProgram.Resp miniResp = (WXLaunchMiniProgram.Resp) baseResp;
      String extraData = miniResp.extMsg;
      finish();
    } else {
      int errorCode = baseResp != null ? baseResp.errCode : 0;
      switch (errorCode) {
        case BaseResp.ErrCode.ERR_OK:
          if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            String code = resp.code;
            String state = resp.state;
            // The state sent with the auth request tells login from bind; if it matches neither
            // value, nothing is posted and the activity stays open.
            if (state.equals(ConfigStrings.getString(""))) {
              postLoginEvent(code);
              finish();
            } else if (state.equals(ConfigStrings.getString(""))) {
              postBindEvent(code);
              finish();
            }
          } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
          }
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          // Only auth responses carry a state; a cancelled share does not
          String state = baseResp instanceof SendAuth.Resp ? ((SendAuth.Resp) baseResp).state : null;
          String cancelMsg;
          // An auth cancel with the matching state gets its own message; any other cancel,
          // including a share cancel whose state is null, gets the second.
          if (state != null && state.equals(ConfigStrings.getString(""))) {
            cancelMsg = ConfigStrings.getString("");
            Toast.makeText(this, cancelMsg, Toast.LENGTH_SHORT).show();
          } else {
            cancelMsg = ConfigStrings.getString("");
            Toast.makeText(this, cancelMsg, Toast.LENGTH_SHORT).show();
          }
          finish();
          break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
          String authDeniedMsg = ConfigStrings.getString("");
          Toast.makeText(this, authDeniedMsg, Toast.LENGTH_SHORT).show();
          finish();
          break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
          String errorUnsupportMsg = ConfigStrings.getString("");
          Toast.makeText(this, errorUnsupportMsg, Toast.LENGTH_SHORT).show();
          finish();
          break;
        // Any other error code shows a generic message before closing.
        default:
          String msg = ConfigStrings.getString("");
          Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
          finish();
          break;
      }
    }
  }
}
