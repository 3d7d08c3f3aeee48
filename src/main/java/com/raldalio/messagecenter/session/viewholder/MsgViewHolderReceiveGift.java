/*
 * Shows a gift message with the gift image, name and count, and when the receiver clicks it,
 * fetches the gift details to show in a dialog. bindContentView reads the ReceiveGiftAttachment
 * and picks the label text by message direction. onItemClick passes the gift id and count to
 * getInfo, which calls the gift API and replaces any open dialog with a new one.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.OneGiftData;
import com.raldalio.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.raldalio.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sollanor.tool.ImageLoader;

public class MsgViewHolderReceiveGift extends MsgViewHolderBase {

    private ImageView gift_images;
    private TextView tip_text, tip_text2;

    /**
     * Holds the last dialog shown, so that a later result can dismiss it before the new one
     * appears.
     */
    private ReceiveQuestGiftInfoDialog mReceiveQuestGiftInfoDialog;

    public MsgViewHolderReceiveGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_receive_gift;
    }

    @Override
    protected void inflateContentView() {
        gift_images = (ImageView) view.findViewById(R.id.gift_images);

        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
    }

    /**
     * On success, any earlier dialog is dismissed and a new one is built from the sender account
     * and the response. It is shown only when the context is a FragmentActivity, because showing
     * it needs that activity's fragment manager. Errors show nothing.
     */
    private void getInfo(int giftId, int count) {
        MsgApi.getGiftInfo(giftId, count)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<OneGiftData>(null) {
                    @Override
                    public void handleException(Throwable throwable, String s, String s1) {

                    }

                    @Override
                    public void handleResult(OneGiftData oneGiftData) {
                        if (mReceiveQuestGiftInfoDialog != null) {
                            mReceiveQuestGiftInfoDialog.dismiss();
                        }
                        mReceiveQuestGiftInfoDialog = ReceiveQuestGiftInfoDialog.getInstance(message.getFromAccount(), oneGiftData);
                        if (context instanceof FragmentActivity) {
                            FragmentActivity activity = (FragmentActivity) context;
                            mReceiveQuestGiftInfoDialog.show(activity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
                        }
                    }
                });
    }

    @Override
    protected void bindContentView() {

        // With no attachment, the views keep whatever they showed before.
        if (message.getAttachment() == null) {
            return;
        }

        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment) message.getAttachment();

        String gift_images = attachment.getGift_images();
        int gift_num = attachment.getGift_num();
        String gift_name = attachment.getGift_name();

        // There are separate texts for received and sent gifts. Each one joins a prefix, the gift
        // name, a separator and the count, for example the name followed by 3.
        if(isReceivedMessage()){
            tip_text.setText(ConfigStrings.getString("") + gift_name + ConfigStrings.getString("") + gift_num);
            tip_text2.setText(ConfigStrings.getString(""));
        }else{
            tip_text.setText(ConfigStrings.getString("") + gift_name + ConfigStrings.getString("") + gift_num);
            tip_text2.setText(ConfigStrings.getString(""));
        }

        // Loads the image from the attachment's gift_images value into the image view field of the
        // same name.
        ImageLoader.loadImage(context, gift_images, this.gift_images);


    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {
        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment) message.getAttachment();

        int gift_id = attachment.getGift_id();
        int gift_num = attachment.getGift_num();

        // Only received gifts react; a click on a sent gift does nothing.
        if (isReceivedMessage()) {
            getInfo(gift_id, gift_num);
        }

    }
}
