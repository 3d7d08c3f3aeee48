/*
 * Renders video messages in a chat list, with a pay-to-watch flow for videos that carry a price in
 * the message's remote extension. A price of 0 uses the base thumbnail rendering. A priced video
 * shows a blurred preview with its price and duration, or a "destroyed" overlay once the local
 * extension holds a marker key. Tapping a received priced video opens a confirm dialog, then
 * payPrivateVideoPrice, then onShowVideoDo, which notifies the session, writes the marker, saves a
 * tip and opens the player. video_price and price_unit are shared fields that getContentResId and
 * bindContentView write and the click and dialog code read.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.constant.ErrorCode;
import com.bumptech.glide.request.RequestOptions;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.PayPrivateVideo;
import com.raldalio.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.dialog.CommonDialog2;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.alibaba.fastjson.JSONObject;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    /**
     * Blurred preview for a priced video that has no local marker yet.
     */
    private ImageView message_item_snap_chat_image;
    /**
     * Overlay that showDestroyed makes visible once the local extension contains the configured
     * marker key.
     */
    private ImageView message_item_snap_chat_image_destroy;
    private TextView pic_price_text;
    private FrameLayout price_tip_layout;
    private TextView time_text;
    /**
     * Price read from the remote extension. 0 selects the free path in bindContentView and
     * onItemClick.
     */
    private int video_price = 0;
    /**
     * Unit text shown after the price. It is only assigned when the remote extension contains the
     * price key, so otherwise it keeps its previous value.
     */
    private String price_unit = "";

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Only turns the overlay on and leaves the other views unchanged.
     */
    private void showDestroyed() {
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a successful payment. It sends babyLevel (message uuid, price and unit under
     * configured keys) to the session, marks the message, saves a tip and starts the player. The
     * marker is written and persisted before the player opens, so later binds and clicks take the
     * unlocked branch.
     */
    private void onShowVideoDo(){
        JSONObject babyLevel = new JSONObject();
        babyLevel.put(ConfigStrings.getString(""), message.getUuid());
        babyLevel.put(ConfigStrings.getString(""), video_price);
        babyLevel.put(ConfigStrings.getString(""), price_unit);
        // push is false, so setSendToOnlineUserOnly(false) lets offline users receive it, as
        // sendCustomNotify documents.
        sendCustomNotify(message.getSessionId(), babyLevel, false);

        Map<String, Object> map = new HashMap<>();
        // setLocalExtension replaces the whole local map with this single entry. Callers test only
        // that the key exists, not the value 1.
        map.put(ConfigStrings.getString(""), 1);
        message.setLocalExtension(map);
        // 保存更新后的消息
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        // Tip message created in the same session and session type as the video.
        IMMessage imMessage = MessageBuilder.createTipMessage(
                message.getSessionId(),
                message.getSessionType()
        );
        imMessage.setContent(ConfigStrings.getString(""));
        // Marked as success before saving, so it is stored as a finished entry rather than a
        // pending one.
        imMessage.setStatus(MsgStatusEnum.success);
        // 保存tip到本地消息列表
        NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);

        WatchVideoActivity.start(context, message);
    }

    /**
     * Charges video_price, sent as a decimal string (30 becomes "30"), against the sender's
     * account. unwrapNewResp unwraps the response before BaseObserver routes it to handleResult or
     * handleException.
     */
    private void payPrivateVideoPrice(){
        MsgApi.payPrivateVideoPrice(String.valueOf(video_price), message.getFromAccount())
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PayPrivateVideo>(null) {
                    @Override
                    public void handleException(Throwable throwable, String code, String errorMsg) {
                        // Insufficient balance opens the recharge dialog with the server's
                        // message. A wrong-payment code shows a toast. Any other code has no
                        // visible effect here.
                        if(ErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(code)){
                            showRechargeDialog(errorMsg, OriginType.ORIGIN_BY_PERSONAL, 0);
                        }else if(ErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(code)){
                            ToastUtils.show(MsgViewHolderVideo.this.context, errorMsg);
                        }
                    }

                    @Override
                    public void handleResult(PayPrivateVideo payPrivateVideo) {
                        // A non-empty balance status in a successful response is handled like
                        // insufficient balance. Only a null or empty status unlocks the video.
                        if(!TextUtils.isEmpty(payPrivateVideo.getBalance_status())){
                            showRechargeDialog(ConfigStrings.getString(""), OriginType.ORIGIN_BY_PERSONAL, 0);
                        }else{
                            onShowVideoDo();
                        }
                    }
                });
    }

    /**
     * Draws the locked state. The preview and price layout become visible, the price and duration
     * text are filled in, and a blurred image loads.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        VideoAttachment file = (VideoAttachment) message.getAttachment();
        String path = file.getPath();
        final String thumbPath = file.getThumbPath();
        // Converts the attachment duration from milliseconds to whole seconds (65000 becomes 65),
        // which secToTime then formats.
        int secTime = (int) TimeUtil.getSecondsByMilliseconds(file.getDuration());

        pic_price_text.setText(String.format(ConfigStrings.getString(""), video_price, price_unit));
        time_text.setText(TimeUtil.secToTime(secTime));
        // Prefers the thumbnail path and falls back to the video file path, blurring either with
        // radius 25. With neither, it shows the default image and calls downloadAttachment.
        if (!TextUtils.isEmpty(thumbPath)) {
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.loadImageWithOptions(context, thumbPath
                            , message_item_snap_chat_image, options);
        } else if (!TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.loadImageWithOptions(context, path
                            , message_item_snap_chat_image, options);
        } else {
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            downloadAttachment();
        }

        // The cover is shown while the message is sending or its attachment is transferring. The
        // progress bar's visibility is only changed in this branch.
        if(message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring){
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressCover.setVisibility(View.GONE);
        }
        // The label is updated on every refresh from the adapter's progress for this message.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    /**
     * Builds a non-cancelable dialog showing msg. Confirm routes to a configured page with
     * mOriginType's type and originId as extras. Both callers pass ORIGIN_BY_PERSONAL and 0.
     */
    private void showRechargeDialog(String msg, OriginType mOriginType, int originId) {
        Dialog noticeDialog = new Dialog(context);
        // Inflated without a parent, so the size is set afterwards on the window attributes.
        RelativeLayout choicePhotoLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msgcenter_dialog_knight_balance_out_tip, null);
        TextView tipTextView = (TextView) choicePhotoLayout.findViewById(R.id.tip_text);
        tipTextView.setText(msg);

        ImageView cancel_btn = (ImageView) choicePhotoLayout.findViewById(R.id.button_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });

        ImageView confirm_btn = (ImageView) choicePhotoLayout.findViewById(R.id.button_confirm);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. Then the route is built from a configured path with two
                // extras and navigated from this holder's context.
                noticeDialog.dismiss();
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                routeBuilder.withExtra(ConfigStrings.getString(""), mOriginType.getType());
                routeBuilder.withExtra(ConfigStrings.getString(""), originId);
                routeBuilder.navigate(context);
            }
        });

        ImageView close_img =  (ImageView) choicePhotoLayout.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });

        noticeDialog.setContentView(choicePhotoLayout);

        android.view.Window window = noticeDialog.getWindow();
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(R.color.transparent);//设置window背景为 透明
        WindowManager.LayoutParams lp = window.getAttributes();//获取参数
        lp.gravity = Gravity.CENTER;
        // Fixed width of 285 dp converted to pixels for the device density, with height wrapping
        // the content.
        lp.width = DeviceUtils.dpToPx(context, 285.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Back and outside touches are both disabled, so only cancel, confirm or close dismiss the
        // dialog.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    /**
     * Confirmation before charging. The message is a configured format filled with video_price and
     * price_unit. The positive button starts payPrivateVideoPrice and the negative listener is
     * empty.
     */
    private void showTipDialog(){
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(context);
        builder.setMessage(String.format(ConfigStrings.getString(""), video_price, price_unit));
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(ConfigStrings.getString(""));
        builder.setNegativeText(ConfigStrings.getString(""));
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                payPrivateVideoPrice();
            }

            @Override
            public void onNegClick() {

            }
        });
        CommonDialog2 dialog = builder.build();
        dialog.show();

    }

    @Override
    protected void bindContentView() {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        // Reset so a reused holder doesn't keep the previous message's price when this message has
        // no price key.
        video_price = 0;
        if(null != remoteExtension && remoteExtension.containsKey(ConfigStrings.getString(""))) {
            // The cast requires the stored value to be an Integer.
            video_price = (int)remoteExtension.get(ConfigStrings.getString(""));
            price_unit = String.valueOf(remoteExtension.get(ConfigStrings.getString("")));
        }

        if(video_price == 0){
            pic_price_text.setVisibility(View.GONE);
        }else{
            pic_price_text.setVisibility(View.VISIBLE);
        }

        // Free video: shows the base thumbnail and the layout holding the duration text, then lets
        // the base class load the image and progress.
        if(video_price == 0){
            thumbnail.setVisibility(View.VISIBLE);
            price_tip_layout.setVisibility(View.VISIBLE);

            VideoAttachment file = (VideoAttachment) message.getAttachment();
            int secTime = (int) TimeUtil.getSecondsByMilliseconds(file.getDuration());
            time_text.setText(TimeUtil.secToTime(secTime));

            super.bindContentView();
        }else{
            // Priced video: the marker key means it was unlocked on this device, so the overlay is
            // shown. Otherwise the locked preview is drawn.
            Map<String, Object> local_map = message.getLocalExtension();

            if(null != local_map && local_map.containsKey(ConfigStrings.getString(""))){
                showDestroyed();
            }else{
                refreshStatus();
            }
        }
    }

    @Override
    protected int getContentResId() {
        // Reads the same price and unit as bindContentView but doesn't reset video_price when the
        // key is absent. The layout returned doesn't depend on the price.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if(null != remoteExtension && remoteExtension.containsKey(ConfigStrings.getString(""))){
            video_price = (int)remoteExtension.get(ConfigStrings.getString(""));
            price_unit = String.valueOf(remoteExtension.get(ConfigStrings.getString("")));
        }
        return R.layout.nim_message_item_video;
    }

    @Override
    protected void inflateContentView() {
        // Assigns the base class's thumb fields so MsgViewHolderThumbBase logic works on this
        // layout.
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);

        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);
        time_text = (TextView) view.findViewById(R.id.time_text);

        // Every optional view starts hidden, and bindContentView turns on what each state needs.
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick() {
        // Free video goes straight to the player. A priced, marked video opens
        // WatchSnapChatPictureActivity3 with 2. A priced, unmarked, received video asks to pay
        // first. The sender's own priced video plays without payment.
        if(video_price == 0){
            WatchVideoActivity.start(context, message);
        }else{
            Map<String, Object> local_map = message.getLocalExtension();
            if (null != local_map && local_map.containsKey(ConfigStrings.getString(""))) {
                WatchSnapChatPictureActivity3.actionStart(context, 2);
            }else if(isReceivedMessage()){
                showTipDialog();
            }else{
                WatchVideoActivity.start(context, message);
            }
        }

    }

    @Override
    protected int leftBackground() {
        // No background resource id is supplied for either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Read receipts are not displayed for video messages.
        return false;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // Extracts a frame from the local video into the attachment's thumbnail save path.
        VideoAttachment vattach = (VideoAttachment) message.getAttachment();
        String dstPath = vattach.getThumbPathForSave();

        boolean success = BitmapDecoder.extractThumbnail(path, dstPath);

        // Returns null if extraction fails, otherwise the saved thumbnail path.
        if (!success) {
            return null;
        }

        return dstPath;
    }

    /**
     * 发送自定义云信通知
     * @param sessionId
     * @param content
     * @param push  true仅发送给在线用户 false离线用户也可收到
     */
    public void sendCustomNotify(String sessionId, JSONObject content, boolean push){
        // The session type is always P2P, whatever the original message's session type. The
        // content is the JSONObject serialized to text.
        CustomNotification imMessage = new CustomNotification();
        imMessage.setSessionId(sessionId);
        imMessage.setSessionType(SessionTypeEnum.P2P);
        imMessage.setContent(content.toString());
        imMessage.setSendToOnlineUserOnly(push);
        NIMClient.getService(MsgService.class).sendCustomNotification(imMessage).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
