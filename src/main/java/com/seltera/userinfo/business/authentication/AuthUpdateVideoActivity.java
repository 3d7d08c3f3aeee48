/*
 * Lets the user pick two short videos from the gallery, uploads each one as soon as it is picked,
 * and then submits the two file names the server returned. If the launching intent carries a
 * non-empty preview URL, a preview dialog opens first. Tapping either image view opens the picker
 * with request code 1 or 2. onActivityResult reads that code to choose the slot, and uploadVideo
 * stores the server's name in videoName1 or videoName2. submit publishes only when both names are
 * set.
 */
package com.seltera.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.seltera.userinfo.business.authentication.dialog.PreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthUpdateVideoActivity extends YRBaseActivity {
    private String previewUrl;
    private ImageView ivImage1;
    private ImageView ivImage2;

    /**
     * Each slot holds a local path and a server-side name, all empty until filled. submit refuses
     * to go on while either name is still empty.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private String videoName1 = "";
    private String videoName2 = "";

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update_video;
    }

    @Override
    protected BasePresenter initPresenter() {
        // With no presenter, this activity makes its network calls itself.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        previewUrl = getIntent().getStringExtra(ConfigStrings.getString(""));
        // The dialog is shown only when the extra holds a non-empty URL; otherwise the screen
        // opens straight to the picker buttons.
        if (!TextUtils.isEmpty(previewUrl)) {
            PreviewDialog previewDialog = new PreviewDialog(this, previewUrl, ConfigStrings.getString(""));
            previewDialog.show();
        }

        ivImage1 = findViewById(R.id.iv_image1);
        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot number doubles as the picker request code, and onActivityResult reads
                // it back to know which slot the chosen video belongs to.
                chooseImage(1);
            }
        });

        ivImage2 = findViewById(R.id.iv_image2);
        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage(2);
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void chooseImage(int requestCode) {
        // The gallery shows only videos and allows exactly one pick. Clips must run between 5 and
        // 20 seconds, and recording is capped at 20 seconds.
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance())
                .previewVideo(true)
                .videoMaxSecond(20)
                .videoMinSecond(5)
                .recordVideoSecond(20)
                .minSelectNum(1)
                .maxSelectNum(1);
        model.forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, leaves both slots as they were.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list == null) {
                    return;
                }
                // Any request code other than 1 is treated as slot two.
                if (requestCode == 1) {
                    imagePath1 = list.get(0).getPath();
                    File file = new File(imagePath1);
                    // 50 * 1024 * 1024 is 52,428,800 bytes, so a file of 60 MB is refused here
                    // before its thumbnail is shown or any upload starts.
                    if (file.length() > 50 * 1024 * 1024) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    // The upload starts right after the thumbnail loads. The server name arrives
                    // later in uploadVideo's callback, so submit may still see an empty name for a
                    // short while.
                    ImageLoader.loadImage(mContext, file.toString(), ivImage1);
                    uploadVideo(imagePath1, 1);
                } else {
                    imagePath2 = list.get(0).getPath();
                    File file = new File(imagePath2);
                    if (file.length() > 50 * 1024 * 1024) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    ImageLoader.loadImage(mContext, file.toString(), ivImage2);
                    uploadVideo(imagePath2, 2);
                }
            }
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideo(String path, final int type) {
        if (TextUtils.isEmpty(path)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();

        File file = new File(path);
        String fileName = file.getName();
        try {
            // If encoding throws, fileName keeps the raw name it was set to above, so the upload
            // still goes ahead.
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestBody);
        showLoadingView();
        // The observer is registered with mCompositeDisposable, and its callbacks run after this
        // method has already returned.
        UserInfoApi.getVideoFileName(body).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<GetVideoFileNameFromAuthRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleResult(GetVideoFileNameFromAuthRespBean result) {
                hideLoadingView();
                // type is final so the anonymous observer can capture it. A value of 1 fills the
                // first name, and any other value fills the second.
                if (type == 1) {
                    videoName1 = result.getVideo();
                } else {
                    videoName2 = result.getVideo();
                }
            }

            @Override
            public void handleException(Throwable throwable, String errorCode, String msg) {
                hideLoadingView();
                toastMessage(msg);
            }
        });
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Both uploads must have succeeded before the two names can be published together.
        if (TextUtils.isEmpty(videoName1)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        if (TextUtils.isEmpty(videoName2)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        UserInfoApi.publishUserVideo(videoName1, videoName2).compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errorCode, String msg) {
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(Void result) {
                        // On success the activity shows a message and closes itself.
                        hideLoadingView();
                        toastMessage(ConfigStrings.getString(""));
                        finish();
                    }
                });
    }
}
