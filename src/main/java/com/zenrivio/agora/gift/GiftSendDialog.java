/*
 * Shows a centered confirmation dialog for one MedalInfo gift and lets the user send it to a room.
 * onCreate fills the layout from the medal and decides whether the button sends anything. A click
 * calls sendGift, which posts the request through MsgApi and reacts to the result code in onNext.
 * The sending flag is shared between taps and the async callbacks, so a second request cannot
 * start while one is pending. On success the dialog dismisses itself, and on a low-balance or
 * first-recharge code it opens recharge screens instead.
 */
package com.zenrivio.agora.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MedalInfo;
import com.mivomex.base.ui.AppConfig;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.dialog.CommonDialog2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class GiftSendDialog extends Dialog {


    /**
     * Set to true when a request is issued and stays true until onNext or onError runs. While it
     * is true, repeat taps are blocked.
     */
    private boolean sending;
    private Context context;
    private MedalInfo medal;
    /**
     * When true, the button always sends, whatever the medal's status.
     */
    private boolean rankCompete;
    private String roomId;


    public GiftSendDialog(Context context, MedalInfo medal, boolean rankCompete, String roomId) {
        super(context);
        this.context =context;
        this.medal =medal;
        this.rankCompete = rankCompete;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's own layout params are dropped. The window
        // attributes set below size the dialog instead.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.agora_dialog_liveroom_media_show,null);
        TextView tv_btn_ok = layout.findViewById(R.id.tv_btn_ok);
        TextView tv_price = layout.findViewById(R.id.tv_price);
        TextView tv_name = layout.findViewById(R.id.tv_name);
        TextView tv_tips = layout.findViewById(R.id.tv_tips);
        ImageView iv_avatar = layout.findViewById(R.id.iv_avatar);
        ImageView iv_media_icon = layout.findViewById(R.id.iv_media_icon);
        setContentView(layout);


        Window window = getWindow();
        // A transparent window background lets the layout's own drawing show in place of the
        // default dialog background.
        window.setBackgroundDrawableResource(R.color.transparent);
        //设置宽高
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Window sizing is applied before the null check, so even an empty dialog is centered and
        // wraps its content.
        window.setAttributes(params);

        // Without a medal, nothing is filled in and the button gets no click listener, so tapping
        // it does nothing.
        if(medal==null){
            return;
        }
        tv_price.setText(medal.getGift_price());
        tv_name.setText(medal.getGift_name());
        ImageLoader.loadImage(context,medal.getUser_avatar(),iv_avatar);
        ImageLoader.loadImage(context,medal.getGift_icon(),iv_media_icon);

        if(TextUtils.isEmpty(medal.getSend_require_content())){
            // INVISIBLE rather than GONE keeps the tips view's space, so the layout does not shift
            // when there is no requirement text.
            tv_tips.setVisibility(View.INVISIBLE);
        }else{
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(medal.getSend_require_content());
        }
        // Rank competition skips the status check; otherwise only a status of exactly "1" enables
        // sending. Both sending paths use type 0, origin "1" and enforce true.
        if(rankCompete){
            tv_btn_ok.setText("争夺上榜");
            tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(0,medal.getGift_id(),roomId,"1",true);
                }
            });
        }else{
            if(!TextUtils.isEmpty(medal.getStatus()) && medal.getStatus().equals("1")){
                tv_btn_ok.setText("我要点亮");
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGift(0,medal.getGift_id(),roomId,"1",true);
                    }
                });
            }else{
                // Unsendable medals get this label, no listener and no background, so the button
                // does nothing.
                tv_btn_ok.setText("该礼物无法赠送");
                tv_btn_ok.setBackground(null);
            }
        }
    }



    /**
     * enforce is forwarded to the API and also chooses the origin extra used if the user moves on
     * to recharge.
     */
    public void sendGift(int type, int giftId, String roomId,String origin,boolean enforce) {

        // A second tap while a request is pending only shows a wait toast.
        if (sending) {
            ToastUtils.show(context, "请稍等，上个礼物赠送中...");
            return;
        }
        sending = true;
        MsgApi.postSendGift(type, giftId, roomId,origin,enforce).subscribe(new Observer<BaseNewRespBean<SendGiftResp>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<SendGiftResp> sendGiftRespBaseRespBean) {
                // The flag is cleared before branching, so any result code, including ones not
                // handled below, lets the user tap again.
                sending = false;
                // On 200 the server's message is shown and the dialog closes; every other code
                // leaves it open.
                if (sendGiftRespBaseRespBean.getCode() == 200) {
                    ToastUtils.show(context,sendGiftRespBaseRespBean.getMessage());
                    dismiss();
                } else if (sendGiftRespBaseRespBean.getCode() == 120011) {
                    //用户金额不足，提示充值
                    CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(context);
                    builder.setTitle("余额不足");
                    builder.setContent("你的" + AppConfig.getInstance().getUserUnit() + "不足，充值后可送给主播礼物哦～");
                    builder.setContentGravity(Gravity.CENTER);
                    builder.setPositiveText("充值");
                    builder.setNegativeText("取消");
                    builder.setListener(new CommonDialog2.CommonDialogListener() {
                        @Override
                        public void onPosClick() {
                            //跳转到充值界面
                            RouteBuilder routeBuilder = Router.getInstance()
                                    .build("mmffapp://com.mmff.ffmm/pay/recharge");
                            // The callers in this dialog always pass enforce true, so this sends
                            // the live-list origin type. origin_id is fixed at 0.
                            routeBuilder.putExtra("origin", enforce ? OriginType.ORIGIN_BY_LiveList.getType() : OriginType.ORIGIN_BY_MESSAGE.getType());
                            routeBuilder.putExtra("origin_id", 0);
                            routeBuilder.navigation(context);
                        }
                        @Override
                        public void onNegClick() {
                        }
                    });
                    // The recharge prompt is a separate dialog shown over this one, which stays
                    // open underneath.
                    builder.build().show();
                } else if (sendGiftRespBaseRespBean.getCode() == 120010) {
                    //跳转到首充充值界面
                    Router.getInstance()
                            .build("mmffapp://com.mmff.ffmm/pay/first_recharge").navigation(context);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A failure is logged and shown to the user. The dialog stays open and can be tapped again.
                sending = false;
                e.printStackTrace();
                ToastUtils.show(context, "礼物赠送失败，请稍后重试");
            }
        });
    }

}
