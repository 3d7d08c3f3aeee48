/*
 * Shows the face-off screen after a PK invite. The user's own avatar and the opponent's avatar
 * slide in, and one second later an SVGA "VS" animation from assets starts and the PK button
 * appears. The constructor keeps none of its extra arguments; the title, opponent avatar and pkId
 * all come from bind, which must run before the back icon is used. The back icon calls
 * requestPk(4), which reports the operation for the stored pkId. Whatever the outcome, it then
 * closes this dialog and returns to the send page.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog2;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.mivomex.base.mvp.BaseDialogView;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class PkWaitingDialog extends BaseDialogView<PKArenaActivity> {

    ImageView backIcon;
    private ImageView leftImage;
    private ImageView rightImage;
    private SVGAImageView centerImage;

    private Button pkButton;

    private TextView titleText;

    /**
     * Zero means no PK is known, and requestPk then skips the server call.
     */
    private int pkId;


    public PkWaitingDialog(PKArenaActivity context, ViewGroup rootView, String pkuid, String leftUrl, int pkType) {
        super(context, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_waiting;
    }

    @Override
    public void show() {
        super.show();
        // The VS view is hidden and old animations are cleared, so each show restarts the entrance
        // from scratch.
        centerImage.setVisibility(View.INVISIBLE);
        leftImage.clearAnimation();
        rightImage.clearAnimation();
        ImageLoader.load(activity, UserManager.getInstance(activity).getUserInfo().getAvatar(), leftImage);
        Animation anim_left = AnimationUtils.loadAnimation(activity, R.anim.agora_pk_left_goin_animation);
        leftImage.startAnimation(anim_left);
        Animation anim_right = AnimationUtils.loadAnimation(activity, R.anim.agora_pk_right_goin_animation);
        rightImage.startAnimation(anim_right);
        // 头像入场动画之后再显示中间的VS动画和按钮
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerImage.setVisibility(View.VISIBLE);
                playSvga(centerImage, "agora_pk_center_vs_animation.svga", 0);
                pkButton.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    protected void initView() {
        backIcon = contentView.findViewById(R.id.iv_back);
        leftImage = contentView.findViewById(R.id.civ_pk_waiting_left_image);
        rightImage = contentView.findViewById(R.id.civ_pk_waiting_right_image);
        centerImage = contentView.findViewById(R.id.pk_waiting_center_image);
        pkButton = contentView.findViewById(R.id.btn_waiting_pk);
        titleText = contentView.findViewById(R.id.tv_waiting_title);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPk(4);
            }
        });
    }

    /**
     * id 1 gives the ranked title; otherwise the name argument overwrites the random title and
     * ends up shown. pkId is taken from the pkType argument.
     */
    public void bind(String leftUrl, String name, int pkType, int id) {
        if (id == 1) {
            titleText.setText("pk排位赛");
        } else {
            titleText.setText("随机pk");
            titleText.setText(name);
        }

        ImageLoader.load(activity, leftUrl, rightImage);
        this.pkId = pkType;
    }


    /**
     * 按类型提交当前PK的请求
     *
     * @param type 请求类型
     */
    public void requestPk(int type) {
        // With no PK id, the dialog just closes and returns to the send page without a request.
        if (pkId == 0) {
            activity.hideWaitDialog();
            activity.showSendPage();
        } else {
            // The loading view is hidden in both callbacks, so it cannot stay on screen after the
            // request ends.
            activity.showLoadingView();
            LiveRoomApi.operatePk(pkId, type)
                    .compose(RespTransformers.unwrapNewResp())
                    .subscribe(new BaseObserver<Void>(activity, activity.getCompositeDisposable()) {
                        @Override
                        public void handleResult(Void data) {
                            activity.hideLoadingView();
                            activity.hideWaitDialog();
                            activity.showSendPage();
                        }

                        @Override
                        public void handleException(Throwable e, String errorCode, String message) {
                            activity.hideLoadingView();
                            activity.hideWaitDialog();
                            // On failure, the server's message is toasted here directly, and the
                            // dialog still goes back to the send page as on success.
                            ToastUtils.show(activity, message);
                            activity.showSendPage();
                        }

                        @Override
                        public boolean isToastCommError() {
                            return false;
                        }

                        @Override
                        public boolean isToastBusinessError() {
                            return false;
                        }
                    });
        }
    }


    /**
     * Decodes the named asset asynchronously and starts it on the given view once parsing
     * completes. loops is passed through unchanged.
     */
    public void playSvga(SVGAImageView giftSvgaIv, String url, int loops) {
        SVGAParser parser = new SVGAParser(activity);
        parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (giftSvgaIv != null) {
                    giftSvgaIv.setVideoItem(videoItem);
                    giftSvgaIv.setLoops(loops);
                    giftSvgaIv.setClearsAfterDetached(false);
                    giftSvgaIv.setClearsAfterStop(false);
                    // Stop-clearing is disabled and the fill mode is Forward, so the view keeps
                    // its final frame after playback.
                    giftSvgaIv.setFillMode(SVGAImageView.FillMode.Forward);
                    giftSvgaIv.startAnimation();

                }
            }

            // If decoding fails, nothing is done, so the center view stays visible but shows no
            // animation.
            @Override
            public void onError() {

            }

        });

    }
}
