/*
 * Handles a failed message send according to its error code. Code 2 opens a membership dialog
 * whose pay button routes to a payment screen. Code 3 shows the error text as a toast, and every
 * other code is ignored. It reads and clears the static extMap and reads sessionId on
 * MessageFragment, so it depends on that fragment having set them first.
 */
package com.raldalio.messagecenter.session.action;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.widget.MiZuVipDialogPop;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.ToastUtils;

/**
 * 消息发送失败的处理
 *
 */
public class InfoSendFailAction extends BaseAction {

    public InfoSendFailAction(){
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_infosendfail);
    }

    /**
     * The plain click does nothing; all the work is in the error-code overload.
     */
    @Override
    public void onClick() {

    }

    @Override
    public void onClick(int errorCode, String errorMsg) {
        switch (errorCode){
            case 2:{ //需要开通密芝

                int fromId=0;
                // The map is set to null whenever it is non-empty, even if the keys are missing.
                // So only the first failure after it is filled can pick up a fromId, and later
                // ones use 0.
                if (MessageFragment.extMap != null && !MessageFragment.extMap.isEmpty()) {
                    if (MessageFragment.extMap.containsKey(ConfigStrings.getString("")) && MessageFragment.extMap.containsKey(ConfigStrings.getString(""))) {
                        fromId=(int)MessageFragment.extMap.get(ConfigStrings.getString(""));
                    }
                    MessageFragment.extMap = null;

                }
                // fromId is reassigned above, so the anonymous callback needs this final copy to
                // capture.
                final int finalFromId = fromId;
                // The dialog text is a ConfigStrings prefix, AppConfig's clan and a suffix joined
                // together. The session id is passed with its first two characters removed.
                MiZuVipDialogPop miZuVipDialogPop = new MiZuVipDialogPop(getActivity(), errorMsg,
                        ConfigStrings.getString("")+ AppConfig.getInstance().getClan()+ConfigStrings.getString(""),
                        false, false,
                        OriginType.ORIGIN_BY_DIALOG_MIZU, fromId, MessageFragment.sessionId.substring(2), new MiZuVipDialogPop.OnCloseclick() {
                    @Override
                    public void onCloseclick() {
                        //取消

                    }

                    @Override
                    public void payMoney() {
                        RouteBuilder routeBuilder= Router.getInstance().build(ConfigStrings.getString(""));
                        // The route receives the same origin type, trimmed session id and fromId
                        // that the dialog was given.
                        routeBuilder.withInt(ConfigStrings.getString(""),OriginType.ORIGIN_BY_DIALOG_MIZU.getType());
                        routeBuilder.withString(ConfigStrings.getString(""), MessageFragment.sessionId.substring(2));
                        routeBuilder.withInt(ConfigStrings.getString(""), finalFromId);
                        routeBuilder.navigate(getActivity());
                    }

                });
                miZuVipDialogPop.show();
            }

            break;

            // Case 3 falls through into default, which does nothing, so the toast is the only
            // effect.
            case 3:{
                ToastUtils.show(getActivity(),errorMsg);
            }
            default:{

            }
            break;
        }
    }
}
