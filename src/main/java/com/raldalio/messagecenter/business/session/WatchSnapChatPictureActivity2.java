/*
 * Shows a burn-after-reading picture message, where a blurred preview layer covers the real
 * picture. Pressing the layer reveals the picture and releasing covers it again. The first press
 * starts a one-shot timer that hides both images and shows the destroyed panel on the UI thread.
 * initEventAndData binds the views before initData loads images into them, and onDestroy cancels
 * the timer.
 */
package com.raldalio.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.raldalio.messagecenter.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sollanor.tool.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class WatchSnapChatPictureActivity2 extends YRBaseActivity {

    private static final String INTENT_EXTRA_IMAGE =  ConfigStrings.getString("");
    private ImageView show_photo;
    private FrameLayout show_mh_photo_layout;
    private IMMessage message;
    private ImageView show_mh_photo;
    private LinearLayout photo_destroy;

    //销毁
    private Timer timer = null;

    /**
     * The whole message travels as a Serializable extra, and initData casts its attachment to
     * FileAttachment, so callers must pass a message with a file-type attachment.
     */
    public static void start(Context context, final IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, WatchSnapChatPictureActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Only the first call creates the timer and later presses return early, so the countdown
     * begins at the first touch and repeated presses never restart it.
     */
    private void startDestroyTimer() {
        if (timer != null) {
            return;
        }     //不要重复创建
        timer = new Timer();
        // The task runs once, 10 * 1000 = 10000 ms after the first press.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, and views may only be changed
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //这里是UI主线程
                        show_mh_photo_layout.setVisibility(View.GONE);
                        show_photo.setVisibility(View.GONE);
                        photo_destroy.setVisibility(View.VISIBLE);

                    }
                });
            }
        }, 10 * 1000); // 延时多长时间 单位毫秒
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity;
    }

    public void initData() {
        message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path;
        // The preview source prefers the local thumbnail, then the local file, then the remote
        // URL; for example, with no thumbnail but a downloaded file, the local path is used.
        if (!TextUtils.isEmpty(attachment.getThumbPath())) {
            path = attachment.getThumbPath();
        } else if (!TextUtils.isEmpty(attachment.getPath())) {
            path = attachment.getPath();
        } else {
            path = attachment.getUrl();//显示网络图片
        }
        RequestOptions options = new RequestOptions()
                .transform(new jp.wasabeef.glide.transformations.BlurTransformation(30))
                .placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default);
        ImageLoader.loadImageWithOptions(WatchSnapChatPictureActivity2.this, path, show_mh_photo, options);
        // The sharp picture always loads from the remote URL, even when the preview used a local
        // copy.
        String url = attachment.getUrl();
        ImageLoader.loadImage(mContext, url, show_photo);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView() {
        show_photo = (ImageView) findViewById(R.id.show_photo);
        show_mh_photo = (ImageView) findViewById(R.id.show_mh_photo);
        photo_destroy = (LinearLayout) findViewById(R.id.photo_destroy);
        show_mh_photo_layout = (FrameLayout) findViewById(R.id.show_mh_photo_layout);

        show_mh_photo_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN://  0
                        show_mh_photo_layout.setVisibility(View.GONE);
                        startDestroyTimer();
                        break;
                    case MotionEvent.ACTION_UP:// 1
                        show_mh_photo_layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, so the listener keeps receiving the later
                // ACTION_UP that restores the cover.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending task from touching views after destruction, and resetting to
        // null matches startDestroyTimer's check.
        if (timer != null) {     //判断定时器是否已经创建
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
