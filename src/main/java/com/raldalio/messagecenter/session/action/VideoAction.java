/*
 * Adds a video button that sends a priced video message. A click fetches price options, shows a
 * wheel dialog, and on confirm stores the chosen item's id and opens a lazily created
 * VideoMessageHelper to capture or pick a video. Activity results are passed to that helper. Its
 * callback reads duration and size with MediaPlayer, builds the video message, and sends it. When
 * price data exists, the unit name and chosen price are attached as the remote extension.
 */
package com.raldalio.messagecenter.session.action;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.raldalio.messagecenter.bean.PrivateVideoPriceData;
import com.raldalio.messagecenter.session.widget.PickerItem;
import com.raldalio.messagecenter.session.widget.WheelView;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频按钮
 */
public class VideoAction extends BaseAction {

    /**
     * Set on a successful fetch and never cleared, so later videos keep carrying a price
     * extension, even those sent through the dialog-free entry.
     */
    private PrivateVideoPriceData mPrivateVideoPriceData;
    /**
     * Stays 0 until a price is confirmed, and the last confirmed value is reused by later sends.
     */
    private int selectPrice = 0;

    public VideoAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_video);
    }

    @Override
    public void onClick() {
        getInfo();
    }

    private void getInfo() {

        MsgApi.getPrivateVideoPrice().compose(RespTransformers.<PrivateVideoPriceData>unwrapNewResp()).subscribeWith(new BaseObserver<PrivateVideoPriceData>(null) {
            @Override
            public void handleResult(PrivateVideoPriceData data) {
                mPrivateVideoPriceData = data;
                showPriceDialog();
            }

            // A failed fetch ends silently: no dialog appears and no video picker opens.
            @Override
            public void handleException(Throwable e, String status, String msg) {
            }
        });
    }
    private void showPriceDialog() {
        final Dialog mBottomPrizeDialog;
        // Unlike the photo dialog, this one is built with a style and keeps the default window
        // background and gravity.
        mBottomPrizeDialog = new Dialog(getActivity(), R.style.UikitAlertDialogStyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.msgcenter_prize_dialog_2, null);
        final WheelView wva = (WheelView) root.findViewById(R.id.prize_picker);
        TextView prizeUnit = root.findViewById(R.id.prize_unit);
        prizeUnit.setText(mPrivateVideoPriceData.getGold_name());
        TextView sfText=root.findViewById(R.id.sf_text);
        sfText.setText(mPrivateVideoPriceData.getText_a());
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

                // The wheel is read after cancel, which works because the captured view reference
                // stays valid.
                selectPrice = wva.getSeletedItem().getId();
                // The request codes are built from 2 and 1, the same numbers onActivityResult
                // branches on, so they must stay in step with those branches.
                videoHelper().showVideoSource(makeRequestCode(2), makeRequestCode(1));
            }
        });
        List<PickerItem> priceItems = new ArrayList<>();
        // One picker item is made per server entry, in server order; an empty list leaves the
        // wheel empty.
        for (PrivateVideoPriceData.PriceData priceData : mPrivateVideoPriceData.getPrice_lists()) {
            priceItems.add(new PickerItem(priceData.getPrice(), priceData.getName()));
        }
        wva.setOffset(1);
        wva.setItems(priceItems);

        mBottomPrizeDialog.setContentView(root);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//窗口宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//窗口高度
        lp.alpha = 9f; //透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    @Override
    public void onClick(boolean isVideo) {
        if (isVideo) {
            videoHelper().showVideoSource(makeRequestCode(2), makeRequestCode(1));
        }
    }

    // 处理Activity请求返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 goes to the captured-video handler and code 2 to the local-video handler; any
        // other code is ignored.
        if (requestCode == 1) {
            videoHelper().onCaptureVideoResult(data);
        } else if (requestCode == 2) {
            videoHelper().onGetLocalVideoResult(data);
        }
    }

    /// 使用MediaPlayer获取多媒体文件元数据
    private MediaPlayer getVideoMediaPlayer(File file) {

        MediaPlayer mediaPlayer;
        try {
            // MediaPlayer.create returns null when it cannot open the file, and a thrown exception
            // also yields null, so callers must handle null.
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(file));
            return mediaPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created on first use and reused after that, bound to the activity available at that moment.
     */
    protected transient VideoMessageHelper videoMessageHelper;

    private VideoMessageHelper videoHelper() {
        // This lazy check ensures both the click paths and onActivityResult share one helper
        // instance.
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }
        return videoMessageHelper;
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoPicked(File file, String outFileName) {

                MediaPlayer mediaPlayer = getVideoMediaPlayer(file);

                // Without a player the message still goes out, with duration, width and height all
                // 0, as in 0 ms at 0x0.
                long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();

                // The outFileName supplied by the helper becomes the message's display name.
                IMMessage message = MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, duration, width, height, outFileName);
                Map<String, Object> content = new HashMap<>();
                // Before any successful price fetch, the video is sent with no remote extension.
                if (mPrivateVideoPriceData != null) {
                    content.put(ConfigStrings.getString(""), mPrivateVideoPriceData.getGold_name());
                    content.put(ConfigStrings.getString(""), selectPrice);
                    message.setRemoteExtension(content);
                }
                sendMessage(message);
            }
        });
    }
}
