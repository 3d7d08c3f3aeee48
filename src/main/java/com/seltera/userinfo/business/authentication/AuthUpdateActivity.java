/*
 * Screen for picking and uploading an authentication file: a video when the mode extra is 2,
 * otherwise a compressed image cropped square. Tapping the image view opens the picture selector.
 * onActivityResult stores the chosen file's path in imagePath and shows the file in the same view,
 * and the submit button sends that path as a multipart upload. mode decides the title and tips,
 * the selector settings, the request code and which upload method runs, so it is read from the
 * intent before any of these. When an existing URL is passed in, a preview dialog for it is shown
 * on open.
 */
package com.seltera.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.business.authentication.dialog.PreviewDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传认证图片或视频
 */
public class AuthUpdateActivity extends YRBaseActivity {
    private ImageView imageView;
    private TopBarView topBar;
    private TextView tipsText;
    /**
     * URL from the launch intent; when it is non-empty it is only shown in a preview dialog and is
     * never uploaded.
     */
    private String existingUrl;
    /**
     * Local path of the picked file, either the compressed image or the video; it stays null until
     * a pick succeeds, and the upload methods check it before sending.
     */
    private String imagePath;
    /**
     * A value of 2 selects video handling; 0, the default when the extra is absent, and any other
     * value select image handling.
     */
    private int mode;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mode = intent.getIntExtra(ConfigStrings.getString(""), 0);
        existingUrl = intent.getStringExtra(ConfigStrings.getString(""));
        imageView = findViewById(R.id.iv_image);
        topBar = findViewById(R.id.title_layout);
        tipsText = findViewById(R.id.tv_tips);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when the button is tapped, so the latest successful pick is the
                // one uploaded.
                if (mode == 2) {
                    uploadUpdateImage(imagePath);
                } else {
                    uploadAuthImage(imagePath);
                }
            }
        });

        // Only video mode sets the title and tips here; image mode keeps whatever the layout
        // provides.
        if (mode == 2) {
            topBar.setTitle(ConfigStrings.getString(""));
            tipsText.setText(ConfigStrings.getString(""));
        }
        // Both branches show the same PreviewDialog and differ only in the configured caption
        // string.
        if (!TextUtils.isEmpty(existingUrl)) {
            if (mode == 2) {
                PreviewDialog dialog = new PreviewDialog(this, existingUrl,
                        ConfigStrings.getString(""));
                dialog.show();
            } else {
                PreviewDialog dialog = new PreviewDialog(this, existingUrl,
                        ConfigStrings.getString(""));
                dialog.show();
            }
        }
    }

    /**
     * The request code given to forResult, 2 for video and 1 for image, is what onActivityResult
     * uses to tell the two kinds apart.
     */
    private void openImagePicker() {
        if (mode == 2) {
            PictureSelectionModel pictureSelectionModel = PictureSelector
                    .create(this).openGallery(PictureMimeType.ofVideo()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
            pictureSelectionModel.previewVideo(true);
            // Video picks are limited to between 5 and 20 seconds, recording is capped at 20
            // seconds, and exactly one video is selected.
            pictureSelectionModel.videoMaxSecond(20);
            pictureSelectionModel.videoMinSecond(5);
            pictureSelectionModel.recordVideoSecond(20);
            pictureSelectionModel.minSelectNum(1);
            pictureSelectionModel.maxSelectNum(1);
            pictureSelectionModel.forResult(2);
        } else {
            PictureSelectionModel pictureSelectionModel = PictureSelector
                    .create(this).openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
            // Images are compressed and cropped to a 1:1 ratio and shown four per row in the
            // picker grid.
            pictureSelectionModel.compress(true);
            pictureSelectionModel.enableCrop(true);
            pictureSelectionModel.withAspectRatio(1, 1);
            pictureSelectionModel.minSelectNum(1);
            pictureSelectionModel.imageSpanCount(4);
            pictureSelectionModel.selectionMode(1);
            pictureSelectionModel.forResult(1);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both imagePath and the displayed file unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null) {
                // Only the first selected item is used.
                if (requestCode == 2) {
                    String videoPath = localMedias.get(0).getPath();
                    File file = new File(videoPath);
                    // Files larger than 50 * 1024 * 1024 = 52,428,800 bytes are rejected before
                    // imagePath is set, so an earlier pick stays the one that will be uploaded.
                    if (file.length() > (50 * 1024 * 1024)) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    imagePath = videoPath;
                    // ImageLoader is given the video file's path to display in the image view.
                    ImageLoader.loadImage(mContext, file.toString(), imageView);
                } else {
                    // Stores the path of the compressed copy rather than the original, because
                    // compress(true) was requested for images.
                    imagePath = localMedias.get(0).getCompressPath();
                    ImageLoader.loadImage(mContext, imagePath, imageView);
                }
            }
        }
    }

    /**
     * Without a picked file it only shows a toast and never shows the loading view.
     */
    private void uploadAuthImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        File file = new File(imagePath);
        String fileName = file.getName();
        try {
            // The file name is URL-encoded with a configured charset; if that charset is
            // unsupported, the raw name is kept.
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole file is sent as one form-data part, with a configured media type and field
        // name.
        RequestBody requestFile = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestFile);
        // A null response or any error toasts the network error string. Otherwise the server
        // message is toasted, and the screen closes only on code 200, so any other code leaves it
        // open for another attempt.
        UserInfoApi.uploadCallImages(body)
                .subscribe(new Consumer<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean baseNewRespBean) throws Exception {
                      hideLoadingView();
                      if(baseNewRespBean == null) {
                          ToastUtils.show(mContext, R.string.net_network_error);
                      } else {
                          toastMessage(baseNewRespBean.getMessage());
                          if(baseNewRespBean.getCode() == 200) {
                              finish();
                          }
                      }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingView();
                        ToastUtils.show(mContext, R.string.net_network_error);
                    }
                } );

    }

    /**
     * Used in video mode. It builds the encoded name, the multipart part and the uploadCallImages
     * call the same way uploadAuthImage does, after the empty-path check and the loading view.
     */
    private void uploadUpdateImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        if (TextUtils.isEmpty(imagePath)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        File file = new File(imagePath);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString("") );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestFile);
        UserInfoApi.uploadCallImages(body)
                .subscribe(new Consumer<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean baseNewRespBean) throws Exception {
                      hideLoadingView();
                      if(baseNewRespBean == null) {
                          ToastUtils.show(mContext, R.string.net_network_error);
                      } else {
                          toastMessage(baseNewRespBean.getMessage());
                          // Only code 200 closes the screen; any other code keeps the picked video
                          // in place so it can be sent again.
                          if(baseNewRespBean.getCode() == 200) {
                              finish();
                          }
                      }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingView();
                        ToastUtils.show(mContext, R.string.net_network_error);
                    }
                } );

    }

}
