/*
 * Renders a gift message from a BoySendGiftAttachment. The first line is picked by whether the
 * message was received or sent. The second line is built from the gift name and count, and the
 * gift image is loaded into the ImageView. An extra income line appears only when lucky text is
 * present. Tapping the item does nothing, and no read receipt is shown.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.attachment.BoySendGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sollanor.tool.ImageLoader;

public class MsgViewHolderBoySendGift extends MsgViewHolderBase {

    private ImageView gift_images;
    private TextView tip_text, tip_text2, mTvLuckGiftIncome;

    public MsgViewHolderBoySendGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_send_gift;
    }

    @Override
    protected void inflateContentView() {
        gift_images = (ImageView) view.findViewById(R.id.gift_images);
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
        mTvLuckGiftIncome = (TextView) view.findViewById(R.id.tv_luck_gift_income);
    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }

        // The cast assumes a BoySendGiftAttachment; any other non-null attachment type throws
        // ClassCastException.
        BoySendGiftAttachment attachment = (BoySendGiftAttachment) message.getAttachment();

        // This local String shadows the ImageView field of the same name, which is why the load
        // below uses this.gift_images for the view.
        String gift_images = attachment.getGift_images();
        String gift_name = attachment.getGift_name();
        int gift_num = attachment.getGift_num();
        // The else branch hides the income view explicitly, so visibility set during an earlier
        // bind of this holder does not carry over to a gift without lucky text.
        if (!TextUtils.isEmpty(attachment.getLucky_get())) {
            mTvLuckGiftIncome.setVisibility(View.VISIBLE);
            mTvLuckGiftIncome.setText(attachment.getLucky_get());
        } else {
            mTvLuckGiftIncome.setVisibility(View.GONE);
        }
        String gift_price_text = attachment.getGift_price_text();

        if (isReceivedMessage()) {
            tip_text.setText(ConfigStrings.getString(""));
        } else {
            tip_text.setText(ConfigStrings.getString(""));
        }

        // Joins a prefix, the name, a separator and the count; for example, name "Rose" and count
        // 3 give prefix + "Rose" + separator + "3".
        tip_text2.setText(ConfigStrings.getString("") + gift_name + ConfigStrings.getString("") + gift_num);

        // The context, the image value taken from the attachment and the target ImageView are
        // handed to ImageLoader.
        ImageLoader.loadImage(context, gift_images, this.gift_images);

    }


    @Override
    protected void onItemClick() {


    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
