/*
 * Lets the user choose one image or one video plus a price, then publish it as a new resource or
 * in place of an existing one. initEventAndData reads the media type and any existing ResourceInfo
 * from the intent, fills the preview and price label, and wires the price row, the picker and the
 * top-bar menu. onActivityResult stores a picked file's path in mediaPath or a picked price in
 * price. The menu action uploads the file through uploadMedia when a new file was picked, and
 * otherwise sends only the price through updatePrice. On success either path returns a
 * ResourceInfo with result code 200 and finishes.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ResourceInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class AddMediaActivity extends YRBaseActivity {

    private ImageView previewImage;
    /**
     * Address of the existing resource's media, used for the preview; together with mediaPath it
     * decides whether the menu action has anything to submit.
     */
    private String content;
    /**
     * Local path of the file picked in this session; when non-empty, the menu action uploads it
     * instead of only updating the price.
     */
    private String mediaPath;
    /**
     * A value of 1 selects the video flow; any other value, including the default 0 when the extra
     * is absent, is handled as an image.
     */
    private int mediaType;/*交友-图片、视频的标识*/
    /**
     * The resource being edited, or null when adding; its id is sent to the server, with 0 used
     * when there is none.
     */
    private ResourceInfo resourceInfo;
    private ImageView iconImageView;
    private TextView tipsView, addTipsView;
    private TopBarView topBar;
    private TextView priceView;
    private ImageView videoIconView;
    /**
     * Price text taken from the existing resource or from the price screen; if empty at upload
     * time it is replaced by a default string.
     */
    private String price;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_media;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tipsView = findViewById(R.id.tv_tips);
        addTipsView = findViewById(R.id.tv_add_tips);
        topBar = findViewById(R.id.title_layout);
        priceView = findViewById(R.id.tv_price);
        iconImageView = findViewById(R.id.iv_icon_img);
        videoIconView = findViewById(R.id.iv_icon_video);
        previewImage = findViewById(R.id.riv_image);

        if (getIntent() != null) {
            mediaType = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
            if (getIntent().getSerializableExtra(ConfigStrings.getString("")) instanceof ResourceInfo) // keys hidden: a new step's slot holds the type
                resourceInfo = (ResourceInfo) getIntent().getSerializableExtra(ConfigStrings.getString(""));
            if (resourceInfo != null) {
                content = resourceInfo.getContent();
                price = resourceInfo.getPrice();
                // Both that fixed string and an empty price show the same label; any other price
                // is formatted together with the user's unit from AppConfig.
                if (ConfigStrings.getString("").equals(price) || TextUtils.isEmpty(price)) {
                    priceView.setText(ConfigStrings.getString(""));
                } else {
                    String userUnit = AppConfig.getInstance().getUserUnit();
                    priceView.setText(String.format(ConfigStrings.getString(""), price, userUnit));
                }
                ImageLoader.loadImage(this, content, previewImage);
                if (mediaType == 1) { /*交友-视频*/
                    videoIconView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs whether or not resourceInfo exists, so a new video entry also gets the video title,
        // tips and icon.
        if (mediaType == 1) {/*交友-视频*/
            topBar.setTitle(ConfigStrings.getString(""));
            tipsView.setText(ConfigStrings.getString(""));
            addTipsView.setText(ConfigStrings.getString(""));
            iconImageView.setImageResource(R.drawable.userinfo_add_media_video_icon);
        }

        findViewById(R.id.ll_btn_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectPriceActivity.class);
                intent.putExtra(ConfigStrings.getString(""), price);
                // Request code 100 routes the chosen price to case 100 in onActivityResult; the
                // current price is passed along with the request.
                startActivityForResult(intent, 100);
            }
        });
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Refuses to submit when there is neither existing media nor a newly picked file.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mediaPath)) {
                    toastMessage(ConfigStrings.getString(""));
                    return;
                }
                // A newly picked file takes priority; when only existing content is present, only
                // the price is sent.
                if (!TextUtils.isEmpty(mediaPath)) {
                    uploadMedia(mediaPath);
                } else {
                    updatePrice(price);
                }
            }

            @Override
            public void onClickImageMenu() {
            }
        });

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaType == 1) {/*交友-视频*/
                    // The video picker allows exactly one video and replies under request code 12.
                    PictureSelectionModel model = PictureSelector.create(mContext)
                            .openGallery(PictureMimeType.ofVideo()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
                    model.previewVideo(true);
                    model.minSelectNum(1);
                    model.maxSelectNum(1);
                    model.forResult(12);
                } else {/*图片*/
                    // The image picker compresses the image, shows 4 columns without a camera
                    // entry and replies under request code 11, so case 11 reads the compressed
                    // path.
                    PictureSelectionModel model = PictureSelector.create(mContext)
                            .openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
                    model.compress(true);
                    model.imageSpanCount(4);
                    model.isCamera(false);
                    model.selectionMode(1);
                    model.forResult(11);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> list;
        // A cancelled pick or a missing intent leaves the preview, mediaPath and price unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 11:
                    // 图片选择结果回调
                    list = PictureSelector.obtainMultipleResult(data);
                    if (null != list) {
                        // The first entry's compressed path is used both for the preview and as
                        // the file to upload.
                        previewImage.setImageURI(Uri.fromFile(new File(list.get(0).getCompressPath())));
                        mediaPath = list.get(0).getCompressPath();
                    }
                    break;
                case 12:
                    // 视频选择结果回调
                    list = PictureSelector.obtainMultipleResult(data);
                    if (null != list) {
                        File file = new File(list.get(0).getPath());
                        // 50 * 1024 * 1024 = 52,428,800 bytes; a larger file triggers a toast and
                        // returns before mediaPath or the preview changes, so an earlier pick
                        // stays in place.
                        if (file.length() > 50 * 1024 * 1024) {/*交友视频限制大小50M*/
                            toastMessage(ConfigStrings.getString(""));
                            return;
                        }
                        ImageLoader.loadImage(this, file.toString(), previewImage);
                        mediaPath = list.get(0).getPath();
                        videoIconView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 100:
                    // The price comes back from the price screen; the label follows the same
                    // special-string rule as the initial load, but the unit is appended directly
                    // and there is no empty check.
                    price = data.getStringExtra(ConfigStrings.getString(""));
                    if (ConfigStrings.getString("").equals(price)) {
                        priceView.setText(ConfigStrings.getString(""));
                    } else {
                        priceView.setText(price + AppConfig.getInstance().getUserUnit());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; network calls go directly through UserInfoApi.
        return null;
    }

    /**
     * 上传图片或者视频
     */
    private void uploadMedia(String mediaPath) {
        File file = new File(mediaPath);
        String fileName = file.getName();
        try {
            // The file name is URL-encoded with a charset from ConfigStrings; if encoding fails,
            // the raw name from the line above is kept.
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The whole file is sent as one multipart part under a form field name, with a media type
        // taken from ConfigStrings.
        RequestBody requestFile = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestFile);
        int resourceId = 0;
        if (resourceInfo != null) {
            resourceId = resourceInfo.getId();
        }
        showLoadingView();
        // Also overwrites the price field, so a later call sees the default value rather than an
        // empty one.
        if (TextUtils.isEmpty(price)) {
            price = ConfigStrings.getString("");
        }
        Observable<BaseNewRespBean<ResourceInfo>> baseNewRespBeanObservable;
        // Video and image use separate endpoints that take the same id, price and file part.
        if (mediaType == 1) {/*视频*/
            baseNewRespBeanObservable = UserInfoApi.publishVideo(resourceId, price, body);
        } else {/*图片*/
            baseNewRespBeanObservable = UserInfoApi.publishImage(resourceId, price, body);
        }
        baseNewRespBeanObservable.subscribe(new Observer<BaseNewRespBean<ResourceInfo>>() {

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<ResourceInfo> jsonBeanBaseRespBean) {
                // The loading view is hidden before anything else so it clears on every reply, and
                // the server's message is shown even when the call failed.
                hideLoadingView();
                if (jsonBeanBaseRespBean != null) {
                    ToastUtils.show(mContext, jsonBeanBaseRespBean.getMessage());
                }
                // The screen stays open on a missing reply or any code other than 200, so the user
                // can retry; it also stays open when the data is null.
                if (jsonBeanBaseRespBean == null || jsonBeanBaseRespBean.getCode() != 200) {
                    return;
                }
                if (jsonBeanBaseRespBean.getData() != null) {
                    Intent intent = new Intent();
                    intent.putExtra(ConfigStrings.getString(""), jsonBeanBaseRespBean.getData());
                    setResult(200, intent);
                    finish();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A network failure shows a generic message and keeps the screen and the picked
                // file as they were.
                ToastUtils.show(mContext, R.string.net_network_error);
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 如果更改价格，那么直接走更新价格的接口
     */
    private void updatePrice(String price) {
        // Only an existing resource can have its price changed; without one the method returns
        // silently, before any loading view is shown.
        if (resourceInfo == null) return;
        int resourceId = resourceInfo.getId();
        showLoadingView();
        // Sends just the resource id and the new price, with no file.
        UserInfoApi.submitComment(resourceId, price).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRespBean baseRespBean) {
                hideLoadingView();
                if (baseRespBean != null) {
                    ToastUtils.show(mContext, baseRespBean.getMessage());
                }
                if (baseRespBean != null && baseRespBean.getCode() == 200) {
                    Intent intent = new Intent();
                    // The reply carries no resource, so the local copy gets the new price before
                    // it is returned to the caller.
                    resourceInfo.setPrice(price);
                    intent.putExtra(ConfigStrings.getString(""), resourceInfo);
                    setResult(200, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with upload, the screen stays open after an error so the user can retry.
                e.printStackTrace();
                ToastUtils.show(mContext, R.string.net_network_error);
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
