/*
 * Lets the user pick three to six gallery images and upload them together in one multipart
 * request. Tapping the placeholder photo, or an image cell in the three-column grid, opens the
 * picker. Its result replaces mediaLists as a whole, hides the placeholder and refreshes the
 * adapter. Submit checks the count, builds one form part per image (using the compressed file when
 * one exists) and closes the screen once the upload succeeds. If the launching intent carries an
 * image path, that image is first shown in a preview dialog.
 */
package com.seltera.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.business.authentication.dialog.PreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthImage6UpdateActivity extends YRBaseActivity {
    /**
     * Read from the launching intent. It is used only to decide whether the preview dialog is
     * shown.
     */
    private String imagePath;

    private ImageView photoImage;
    private RecyclerView imageList;
    /**
     * Holds the current picker result. The same list instance is passed to the adapter, so submit
     * uploads exactly what the grid shows.
     */
    private ArrayList<LocalMedia> mediaLists = new ArrayList<>();

    private AuthImageAdapter imageAdapter;

    private void openImagePicker() {
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
        model.compress(true);
        model.imageSpanCount(4);
        model.selectionMode(2);
        // The picker's own limits of six at most and three at least match the count check in
        // submitImages. The picks come back through onActivityResult.
        model.maxSelectNum(6);
        model.minSelectNum(3);
        model.forResult(1);
    }

    private void submitImages() {
        // Stops an upload of fewer than three images, for example when the picker was never opened
        // and the size is 0. A message is toasted and nothing is sent.
        if (mediaLists.size() < 3) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();

        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < mediaLists.size(); i++) {
            String imgPath;
            // Because compress(true) is set, the compressed copy's path is used when the picker
            // made one; otherwise the original path is used.
            if (mediaLists.get(i).isCompressed()) {
                imgPath = mediaLists.get(i).getCompressPath();
            } else {
                imgPath = mediaLists.get(i).getPath();
            }
            File imgFile = new File(imgPath);
            // The raw file name is kept as a fallback if URL-encoding throws, so a part is still
            // built for every image.
            String imgFileName = imgFile.getName();
            try {
                imgFileName = URLEncoder.encode(imgFile.getName(), ConfigStrings.getString(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Every part is created under the same form field name, so all images go out as
            // repeated parts under one key.
            MultipartBody.Part part = buildPart(ConfigStrings.getString(""), imgFile, imgFileName);
            parts.add(part);
        }

        // A single request carries all parts. On success the activity closes. On failure only the
        // loading view is hidden, and the picks stay in place for another try.
        UserInfoApi.uploadImages(parts)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable ) {
                    public void handleException(Throwable throwable, String status, String message) {
                        hideLoadingView();
                    }

                    public void handleResult(Void o) {
                        hideLoadingView();
                        toastMessage(ConfigStrings.getString(""));
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update6;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra(ConfigStrings.getString(""));
        photoImage = (ImageView) findViewById(R.id.iv_image);
        imageList = (RecyclerView) findViewById(R.id.rcv_images);
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitImages();
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openImagePicker();
            }
        });

        if (!TextUtils.isEmpty(imagePath)) {
            PreviewDialog previewDialog = new PreviewDialog(this, imagePath, ConfigStrings.getString(""));
            previewDialog.show();
        }

        imageAdapter = new AuthImageAdapter();
        // The grid has three columns, so a full pick of six images fills two rows.
        imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.iv_image == view.getId()) {
                    openImagePicker();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any result other than RESULT_OK) or a missing intent leaves the
        // previous list and the placeholder as they were.
        if (RESULT_OK == resultCode && data != null) {
            photoImage.setVisibility(View.GONE);
            // Clearing first makes a new pick replace the old set rather than add to it, so the
            // six-image cap still holds after repeated picks.
            mediaLists.clear();
            mediaLists.addAll(PictureSelector.obtainMultipleResult(data));
            imageAdapter.setNewData(mediaLists);
        }
    }

    private MultipartBody.Part buildPart(String name, File imgFile, String imgFileName) {
        // The part's content type comes from a configured string, and the file itself is the
        // request body.
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, imgFileName, RequestBody.create(MediaType.parse(ConfigStrings.getString("")), imgFile));
        return part;
    }
}
