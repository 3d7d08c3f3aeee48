/*
 * Adds a photo button that sends a priced image message. A click fetches price options from MsgApi
 * and shows a centered wheel dialog of them. On confirm it stores the chosen item's id and opens
 * the inherited image selector. The picked file comes back through onPicked, which attaches the
 * unit name and chosen price as the message's remote extension. The fetched price data and the
 * chosen price live in fields, so they link the dialog to onPicked and carry over to later clicks.
 */
package com.raldalio.messagecenter.session.action;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.PrivatePhotoPriceData;
import com.raldalio.messagecenter.session.widget.PickerItem;
import com.raldalio.messagecenter.session.widget.WheelView;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAction extends PickImageAction {

    /**
     * Null until the first successful price fetch. Once set it is never cleared, so every later
     * picked image carries a price extension.
     */
    private PrivatePhotoPriceData mPrivatePhotoPriceData;
    /**
     * Starts at 0 and keeps the last confirmed choice, so a pick that skips the dialog reuses it.
     */
    private int selectPrice = 0;

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, false);
    }

    @Override
    public void onClick() {
        getInfo();
    }

    private void getInfo() {

        MsgApi.getPrivatePhotoPrice().compose(RespTransformers.<PrivatePhotoPriceData>unwrapNewResp()).subscribeWith(new BaseObserver<PrivatePhotoPriceData>(null) {
            @Override
            public void handleResult(PrivatePhotoPriceData data) {
                mPrivatePhotoPriceData = data;
                showPriceDialog();
            }

            // A failed fetch is dropped silently: no dialog appears and the selector does not
            // open.
            @Override
            public void handleException(Throwable e, String status, String msg) {
            }
        });
    }

    private void showPriceDialog() {
        final Dialog mBottomPrizeDialog;
        mBottomPrizeDialog = new Dialog(getActivity());
        // The inflated layout must contain prize_picker, prize_unit, sf_text, cancel and submit
        // views, because each is looked up by id and used without a null check.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.msgcenter_prize_dialog_2, null);
        final WheelView wva = (WheelView) root.findViewById(R.id.prize_picker);
        TextView prizeUnit = root.findViewById(R.id.prize_unit);
        prizeUnit.setText(mPrivatePhotoPriceData.getGold_name());
        TextView sfText=root.findViewById(R.id.sf_text);
        sfText.setText(mPrivatePhotoPriceData.getText_a());
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomPrizeDialog.cancel();
            }
        });
        root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomPrizeDialog.cancel();
                // The wheel is read after the dialog is cancelled, which still works because the
                // captured view reference stays reachable.
                selectPrice = wva.getSeletedItem().getId();
                showSelectorAfterPrice();
            }
        });
        List<PickerItem> priceItems = new ArrayList<>();
        // One picker item is made per server entry, from its price and name, in server order; an
        // empty list leaves the wheel empty.
        for (PrivatePhotoPriceData.PriceData priceData : mPrivatePhotoPriceData.getPrice_lists()) {
            priceItems.add(new PickerItem(priceData.getPrice(), priceData.getName()));
        }
        wva.setOffset(1);
        wva.setItems(priceItems);

        mBottomPrizeDialog.setContentView(root);
        Window dialogWindow = mBottomPrizeDialog.getWindow();

        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;//控件位置
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//窗口宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//窗口高度
        lp.alpha = 9f; //透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }


    @Override
    protected void onPicked(File file) {
        // The file name becomes the display name of the image message.
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        Map<String, Object> content = new HashMap<>();
        // Until a fetch has succeeded there is no price data, and the image goes out as a plain
        // image with no remote extension.
        if (mPrivatePhotoPriceData != null) {
            content.put(ConfigStrings.getString(""), mPrivatePhotoPriceData.getGold_name());
            content.put(ConfigStrings.getString(""), selectPrice);
            message.setRemoteExtension(content);
        }
        sendMessage(message);
    }


    @Override
    public void onClick(boolean isPicture) {
        if (isPicture) {
            showSelectorAfterPrice();
        }
    }
}
