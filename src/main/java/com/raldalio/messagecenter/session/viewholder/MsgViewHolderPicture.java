/*
 * Renders a picture message in the chat list, and puts it behind a payment when the message's
 * remote extension carries a price. bindContentView reads the price and unit into fields, then
 * picks one of three displays: the base thumbnail for a price of 0, the destroyed overlay when the
 * local extension already holds the viewed marker, or a blurred preview with a price label. A
 * click on an unpaid received picture opens a confirm dialog, and its positive button calls the
 * pay API. A success with no balance status runs onShowPicDo, which notifies the peer, marks the
 * message locally, stores a tip message and opens the viewer. Insufficient funds open a recharge
 * dialog instead.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.bumptech.glide.request.RequestOptions;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.PayPrivatePhoto;
import com.raldalio.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.raldalio.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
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

/**
 * Holder state belongs to whichever message is bound: pic_price and price_unit are written during
 * binding and read later by the click handling and the dialogs.
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    /**
     * Price read from the remote extension; 0 means the picture is free and shown normally.
     * bindContentView sets it back to 0 before reading, so a reused holder does not keep the
     * previous message's price.
     */
    private int pic_price = 0;
    /**
     * Unit text shown with the price and sent in the notification. Only the price is reset on each
     * bind, so this keeps the last value read until a priced message overwrites it.
     */
    private String price_unit = "";

    /**
     * Blurred preview, and the overlay for a paid picture that has already been viewed.
     * inflateContentView hides both at first.
     */
    private ImageView message_item_snap_chat_image, message_item_snap_chat_image_destroy;
    private LinearLayout price_tip_layout;
    private TextView pic_price_text;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Only makes the overlay visible; the preview and price tip visibility are left unchanged.
     */
    private void showDestroyed(){
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a successful payment. The order is: notify the peer, store the viewed marker so
     * later binds and clicks take the destroyed path, add a local tip to the conversation, then
     * open the viewer.
     */
    private void onShowPicDo() {
        // The payload names the paid message by its uuid, together with the price and unit;
        // sendCustomNotify sends it as JSON text.
        JSONObject levelInfo = new JSONObject();
        levelInfo.put(ConfigStrings.getString(""), message.getUuid());
        levelInfo.put(ConfigStrings.getString(""), pic_price);
        levelInfo.put(ConfigStrings.getString(""), price_unit);
        // false means the notification is not limited to users who are online.
        sendCustomNotify(message.getSessionId(), levelInfo, false);

        // The local extension is replaced rather than merged, with a single marker entry of value
        // 1. bindContentView and onItemClick check only whether the key is present.
        Map<String, Object> localExtension = new HashMap<>();
        localExtension.put(ConfigStrings.getString(""), 1);
        message.setLocalExtension(localExtension);
        // Writes the changed message through the message service so the marker is stored with it.
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        // The tip is created in the same session and marked success. It is saved locally, not
        // sent.
        IMMessage tipMessage = MessageBuilder.createTipMessage(message.getSessionId(),
                message.getSessionType());
        tipMessage.setContent(ConfigStrings.getString(""));
        tipMessage.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);

        NavigationHelper.toWatchSnapChatPictureActivity2(context, message);
    }

    /**
     * Sends the price as a string, along with the sender's account, to the pay endpoint, then
     * unwraps the response before the observer handles it.
     */
    private void payPrivatePhotoPrice() {
        MsgApi.payPrivatePhotoPrice(String.valueOf(pic_price), message.getFromAccount())
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PayPrivatePhoto>(null) {
                    @Override
                    public void handleException(Throwable throwable, String s, String msg) {
                        // For insufficient funds, the server message becomes the recharge dialog
                        // text. A payment error is shown as a toast, and any other code shows
                        // nothing.
                        if (ErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(s)) {
                            showRechargeDialog(msg, OriginType.ORIGIN_BY_PERSONAL, 0);
                        } else if (ErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(s)) {
                            ToastUtils.show(context, msg);
                        }
                    }

                    @Override
                    public void handleResult(PayPrivatePhoto data) {
                        // A non-empty balance status counts as a failed charge: the recharge
                        // dialog appears and the picture stays locked.
                        if (!TextUtils.isEmpty(data.getBalance_status())) {
                            showRechargeDialog(ConfigStrings.getString(""),
                                    OriginType.ORIGIN_BY_PERSONAL, 0);
                            return;
                        }
                        onShowPicDo();
                    }
                });
    }

    /**
     * Draws the locked state, a blurred preview plus the price tip. The thumbnail path is tried
     * first, then the full path. If neither is set, a placeholder is shown and a download of the
     * attachment is started.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        isReceivedMessage();
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();

        // The format string takes the price and then the unit, for example 10 and the unit text.
        pic_price_text.setText(String.format(ConfigStrings.getString(""), pic_price, price_unit));

        if (!TextUtils.isEmpty(thumbPath)) {
            // A blur radius of 25 keeps the content unreadable until payment; the placeholder and
            // error image are both the default picture.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.loadImageWithOptions(context, thumbPath, message_item_snap_chat_image, requestOptions);

        } else if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.loadImageWithOptions(context, path, message_item_snap_chat_image, requestOptions);

        } else {
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);

            this.downloadAttachment();
        }

        // The progress cover shows while the message is sending or its attachment is transferring.
        // The label is updated in every case from the adapter's progress for this message.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    /**
     * recordId is used only as the tip text, while the origin type and bookId go as extras to the
     * routed recharge page. Touches outside and the back key are both disabled, so only the three
     * buttons close the dialog.
     */
    private void showRechargeDialog(String recordId, OriginType originType, int bookId) {
        Dialog tipDialog = new Dialog(context);
        final RelativeLayout root = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.msgcenter_dialog_knight_balance_out_tip, null);
        // 初始化控件
        TextView tipText = root.findViewById(R.id.tip_text);
        tipText.setText(recordId);

        ImageView cancelImg = root.findViewById(R.id.button_cancel);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        ImageView rechargeImg = root.findViewById(R.id.button_confirm);
        rechargeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // The route path and the extra keys all come from ConfigStrings.
                RouteBuilder rechargeCoinActivity = Router.getInstance().build(ConfigStrings.getString(""));

                rechargeCoinActivity.withValue(ConfigStrings.getString(""), originType.getType());
                rechargeCoinActivity.withValue(ConfigStrings.getString(""), bookId);
                rechargeCoinActivity.navigate(context);
            }
        });

        ImageView closeImageView = root.findViewById(R.id.close_img);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        tipDialog.setContentView(root);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A fixed width of 285dp is converted to pixels, and the height wraps the content.
        lp.width = DeviceUtils.dpToPx(context, 285.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Confirm dialog that quotes the price and unit. Only the positive button acts, by starting
     * the payment; the negative one has no handler body.
     */
    @SuppressLint("DefaultLocale")
    private void showTipDialog() {
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(context);
        builder.setMessage(String.format(ConfigStrings.getString(""), pic_price, price_unit));
        builder.setGravity(Gravity.CENTER);
        builder.setPosText(ConfigStrings.getString(""));
        builder.setNegText(ConfigStrings.getString(""));
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                payPrivatePhotoPrice();
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.build().show();
    }

    @Override
    protected void bindContentView() {
        // Chooses one of three states. For example, an extension with price 20 and no local marker
        // leads to refreshStatus. The same message after payment has the marker and shows the
        // destroyed overlay. A missing price key keeps pic_price at 0 and uses the base thumbnail
        // display.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        pic_price = 0;
        if (remoteExtension != null && remoteExtension.containsKey(ConfigStrings.getString(""))) {
            // The cast requires the stored value to be an Integer; any other boxed type would
            // throw ClassCastException.
            pic_price = (int) remoteExtension.get(ConfigStrings.getString(""));
            price_unit = String.valueOf(remoteExtension.get(ConfigStrings.getString("")));
        }

        if (pic_price == 0) {
            thumbnail.setVisibility(View.VISIBLE);
            super.bindContentView();
        } else {
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension != null &&
                    localExtension.containsKey(ConfigStrings.getString(""))) {
                showDestroyed();
            } else {
                refreshStatus();
            }
        }
    }

    @Override
    protected int getContentResId() {
        // The same layout is returned whatever the price. Unlike bindContentView, this read does
        // not reset pic_price when the key is absent.
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension != null && remoteExtension.containsKey(ConfigStrings.getString(""))) {
            pic_price = (int) remoteExtension.get(ConfigStrings.getString(""));
            price_unit = String.valueOf(remoteExtension.get(ConfigStrings.getString("")));
        }

        return R.layout.nim_message_item_snapchat;
    }

    @Override
    protected void inflateContentView() {
        // Binds both the base thumbnail views and the paid-picture views from the one layout, then
        // hides all four content views. Each bind path then makes visible only the view it needs.
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) view.findViewById(R.id.message_item_thumb_progress_text);

        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = (LinearLayout) view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);

        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick() {
        // Click handling follows bindContentView. A free picture opens the standard viewer, and a
        // viewed paid one opens the snapchat viewer with 1. An unpaid picture asks the receiver to
        // pay, and the sender sees its own picture directly.
        if (pic_price == 0) {
            WatchMessagePictureActivity.start(context, message);
        } else {
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension != null &&
                    localExtension.containsKey(ConfigStrings.getString(""))) {
                WatchSnapChatPictureActivity3.actionStart(context, 1);
            } else {
                if (isReceivedMessage()) {
                    showTipDialog();
                }else{
                    NavigationHelper.toWatchMessagePictureActivity(context, message);
                }
            }
        }
    }

    /**
     * No read receipt is shown for these messages.
     */
    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * 0 is returned for the left and right backgrounds, so no bubble background resource is
     * supplied.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * The source file path is used as the thumbnail path as is.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }

    /**
     * Builds a P2P custom notification whose content is the JSON text, addressed to the given
     * session id. All three callback methods have empty bodies.
     */
    public void sendCustomNotify(String toAccount, JSONObject levelInfo, boolean isOnlineOnly) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(toAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(levelInfo.toString());
        notification.setSendToOnlineUserOnly(isOnlineOnly);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }
}
