/*
 * Shows a real-name form with three identity photos, a name, an ID number and one more text field.
 * On start, initData loads any saved details and shows them, keeps each photo's server path and
 * shows the remark in a dialog if there is one. Tapping a photo opens a single-image picker whose
 * request code (11, 12 or 13) picks the slot. The picked file is previewed, then uploaded, and the
 * server path it returns replaces that slot's stored path. Text fields are edited in
 * ModifyActivity under codes 1 to 3. submit needs all three paths plus the name and ID number,
 * calls realNameAuth and closes the screen on success.
 */
package com.seltera.userinfo.business.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.seltera.userinfo.business.authentication.dialog.PreviewDialog;
import com.seltera.userinfo.business.child.editmydata.ModifyActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class SettingIDActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Appended to the server H5 base when the protocol link is tapped, the same way as in
     * BaseSettingIDActivity.
     */
    private static String protocolPath = ConfigStrings.getString("");

    ImageView image1View;
    ImageView image2View;
    ImageView image3View;
    TextView nameView;
    TextView cardView;
    TextView unionIdView;
    /**
     * These three fields hold server-side photo paths, not local files. They are set by initData
     * or by a successful upload, and submit sends them as they are. Picking a photo changes only
     * the preview until its upload succeeds.
     */
    String backIdPhoto;
    String frontIdPhoto;
    String handIdPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting_id;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    /**
     * Binds the views and sends every clickable, from the three photo slots to submit, to onClick.
     */
    public void initView() {
        image1View = (ImageView) findViewById(R.id.image1);
        image2View = (ImageView) findViewById(R.id.image2);
        image3View = (ImageView) findViewById(R.id.image3);
        nameView = (TextView) findViewById(R.id.name);
        cardView = (TextView) findViewById(R.id.card);
        unionIdView = (TextView) findViewById(R.id.tv_union_id);

        View unionIdRowView = findViewById(R.id.union_id);
        unionIdRowView.setOnClickListener(this);

        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);

        View submitView = findViewById(R.id.iv_submit);
        submitView.setOnClickListener(this);
    }

    /**
     * Preloads existing auth data behind the loading view. A failure only hides the loading view
     * and leaves the form empty. This observer is built with the activity as its first argument
     * and overrides isToastBusinessError to return false.
     */
    public void initData() {
        showLoadingView();
        UserInfoApi.getRealNameAuthUserinfo()
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetAuthRealNameUserinfoRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetAuthRealNameUserinfoRespBean data) {
                        hideLoadingView();
                        if (data != null) {

                            // The image is loaded from the _abs value, but the field keeps the
                            // plain value, which is what realNameAuth receives later. Each part is
                            // applied only when the server returned it non-empty.
                            if (!TextUtils.isEmpty(data.getBack_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, data.getBack_ident_photo_abs(), image1View);
                                backIdPhoto = data.getBack_ident_photo();
                            }

                            if (!TextUtils.isEmpty(data.getFront_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, data.getFront_ident_photo_abs(), image2View);
                                frontIdPhoto = data.getFront_ident_photo();
                            }

                            if (!TextUtils.isEmpty(data.getHand_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, data.getHand_ident_photo_abs(), image3View);
                                handIdPhoto = data.getHand_ident_photo();
                            }

                            if (!TextUtils.isEmpty(data.getName())) {
                                nameView.setText(data.getName());
                            }

                            if (!TextUtils.isEmpty(data.getIdent_number())) {
                                cardView.setText(data.getIdent_number());
                            }

                            // A non-empty remark is shown in a PreviewDialog together with a
                            // configured second string.
                            if (!TextUtils.isEmpty(data.getRemark())) {
                                new PreviewDialog(SettingIDActivity.this, data.getRemark(), ConfigStrings.getString("")).show();
                            }
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled. The string extra is read for every code, but only
        // codes 1 to 3 use it.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra(ConfigStrings.getString(""));
            // 1-3: edited text fields, 11-13: picked identity photos
            switch (requestCode) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        nameView.setText(result);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(result)) {
                        cardView.setText(result);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(result)) {
                        unionIdView.setText(result);
                    }
                    break;
                case 11:
                    // openImagePicker sets selectionMode 1, so only the first item is used.
                    // compress(true) is why the compressed path is both previewed and uploaded.
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList != null) {
                        image1View.setImageURI(Uri.fromFile(new File(mediaList.get(0).getCompressPath())));
                        uploadImage(mediaList.get(0).getCompressPath(), 11);
                    }
                    break;
                case 12:
                    List<LocalMedia> mediaList2 = PictureSelector.obtainMultipleResult(data);
                    if (mediaList2 != null) {
                        image2View.setImageURI(Uri.fromFile(new File(mediaList2.get(0).getCompressPath())));
                        uploadImage(mediaList2.get(0).getCompressPath(), 12);
                    }
                    break;
                case 13:
                    List<LocalMedia> mediaList3 = PictureSelector.obtainMultipleResult(data);
                    if (mediaList3 != null) {
                        image3View.setImageURI(Uri.fromFile(new File(mediaList3.get(0).getCompressPath())));
                        uploadImage(mediaList3.get(0).getCompressPath(), 13);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image1) {
            openImagePicker(11);
        } else if (view.getId() == R.id.image2) {
            openImagePicker(12);
        } else if (view.getId() == R.id.image3) {
            openImagePicker(13);
        } else if (view.getId() == R.id.real_name) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 1);
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.id_card) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 2);
            startActivityForResult(intent, 2);
        } else if (view.getId() == R.id.union_id) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 3);
            startActivityForResult(intent, 3);
        } else if (view.getId() == R.id.tv_protocol) {
            RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
            routeBuilder.withString(
                    ConfigStrings.getString(""),
                    AppContext.getInstance().getServerH5() + protocolPath);
            routeBuilder.navigation(this);
        } else if (view.getId() == R.id.iv_submit) {
            submit();
        }
    }


    /**
     * The typeId becomes the request code, so onActivityResult and uploadImage can both tell the
     * slots apart: 11 is the back photo, 12 the front and 13 the hand-held one. The picker shows
     * images only, in a 4-column grid, with at least one pick required.
     */
    private void openImagePicker(int typeId) {
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
        pictureSelectionModel.compress(true);
        pictureSelectionModel.minSelectNum(1);
        pictureSelectionModel.imageSpanCount(4);
        pictureSelectionModel.selectionMode(1);
        // The request code tells onActivityResult which photo was picked
        pictureSelectionModel.forResult(typeId);
    }

    /**
     * The checks run in a fixed order: back, front and hand photo, then name and ID number. The
     * first one that fails shows its own toast and stops. For example, with all three photos
     * present and an empty name, only the last message appears.
     */
    private void submit() {
        final String realName = nameView.getText().toString();
        String idCard = cardView.getText().toString();
        if (TextUtils.isEmpty(backIdPhoto)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }

        if (TextUtils.isEmpty(frontIdPhoto)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }

        if (TextUtils.isEmpty(handIdPhoto)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }

        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }

        showLoadingView();
        // realNameAuth gets the stored server paths, not the local files. On success a configured
        // message is toasted and the screen closes. A BaseSettingIDActivity that opened this
        // screen with code 10 then closes too.
        UserInfoApi.realNameAuth(realName, idCard, backIdPhoto, frontIdPhoto, handIdPhoto)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(Void data) {
                        hideLoadingView();
                        toastMessage(ConfigStrings.getString(""));
                        finish();
                    }
                });
    }

    /**
     * The file name is URL-encoded with a configured charset. If that charset is unsupported, the
     * raw name is kept. The part uses a configured media type and form field name. All three photo
     * types go through uploadHandIdentPhoto, and typeId decides which field gets the returned
     * path.
     */
    private void uploadImage(String path, final int typeId) {
        File file = new File(path);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestFile);

        // This is a plain Observer, not a BaseObserver. It shows no loading view, and onSubscribe
        // keeps nothing, so the subscription is not added to mCompositeDisposable.
        UserInfoApi.uploadHandIdentPhoto(body).subscribe(new Observer<BaseNewRespBean<GetUpdateImageRespBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUpdateImageRespBean> bean) {
                if (bean == null) {
                    ToastUtils.show(mContext, R.string.net_network_error);
                    return;
                }
                // The server message is toasted for every non-null response. Only code 200 updates
                // a stored path.
                ToastUtils.show(mContext, bean.getMessage());
                if (bean.getCode() == 200) {
                    GetUpdateImageRespBean data = bean.getData();

                    // 11 maps to back, 12 to front, and anything else to hand. openImagePicker is
                    // only ever called with 11, 12 or 13, so "anything else" means 13.
                    if (11 == typeId) {
                        backIdPhoto = data.getImages();
                    } else if (12 == typeId) {
                        frontIdPhoto = data.getImages();
                    } else {
                        handIdPhoto = data.getImages();
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A transport error shows a generic network toast and leaves the stored paths
                // unchanged.
                ToastUtils.show(mContext, R.string.net_network_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
