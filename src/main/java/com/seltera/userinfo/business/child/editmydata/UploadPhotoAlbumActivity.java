/*
 * Lets the user review and extend a photo album of at most four images, then sends the changes in
 * one multipart upload. On start the album is fetched from the server and each entry becomes a
 * checked LocalMedia in selectedMedia. A four-column grid is bound to that list through
 * PhotoAdapter, whose callbacks preview, remove or add items. Images the user picks come back
 * through onActivityResult and are appended to the same list. Submitting splits the list by its
 * checked flag, sends checked entries as joined id and path text fields and unchecked ones as file
 * parts, and closes the screen with result code 104 when the server answers 200.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.JsonAlbum;
import com.seltera.userinfo.utils.FullyGridLayoutManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：上传相册视图类
 */
public class UploadPhotoAlbumActivity extends YRBaseActivity implements View.OnClickListener, PhotoAdapter.OnPhotoActionListener {

    private TextView submitButton;
    private RecyclerView recyclerView;
    private PhotoAdapter adapter;

    /**
     * Upper bound on photos in the grid. It is passed to the adapter and also used to size each
     * picker session to the free slots.
     */
    private int maxCount = 4;
    /**
     * The single list the grid shows: server-loaded entries, which are checked, followed by images
     * picked during this session.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Replaced by the server reply, so it stays an empty list when the fetch fails.
     */
    private List<JsonAlbum> albums = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_photo;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        submitButton = findViewById(R.id.application);
        submitButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        getPhotoAlbum();

    }

    /**
     * 功能描述:获取 user相册
     */
    private void getPhotoAlbum() {
        // The subscription is registered in mCompositeDisposable. Either outcome hides the loader
        // and builds the grid, so after a failure the grid starts empty and the user can still add
        // photos.
        UserInfoApi.getAlbumInit().compose(RespTransformers.<List<JsonAlbum>>unwrapNewResp()).
        subscribeWith(new BaseObserver<List<JsonAlbum>>(UploadPhotoAlbumActivity.this, mCompositeDisposable) {

            @Override
            public void handleException(Throwable e, String code, String msg) {
                UploadPhotoAlbumActivity.this.hideLoadingView();
                setupPhotoGrid();
            }

            @Override
            public void handleResult(List<JsonAlbum> s) {
                UploadPhotoAlbumActivity.this.hideLoadingView();
                albums = s;
                setupPhotoGrid();
            }
        });
    }

    /**
     * 功能描述: 刷新照片列表数据
     */
    private void setupPhotoGrid() {

        // Server entries are marked checked, and submitUpload relies on that flag to send them as
        // id and path text instead of as files.
        for (int i = 0; i < albums.size(); i++) {
            LocalMedia lm = new LocalMedia();
            lm.setPath(albums.get(i).getImages());
            lm.setCompressPath(albums.get(i).getImages2());
            lm.setId(albums.get(i).getId());
            lm.setChecked(true);
            selectedMedia.add(lm);
        }

        // Four columns, vertical, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UploadPhotoAlbumActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoAdapter(UploadPhotoAlbumActivity.this);
        adapter.setData(selectedMedia);
        adapter.setMaxCount(maxCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // This only guards against an empty list; position comes from the adapter. The media type
        // picks the viewer: 1 previews images across the whole list starting at this position, 2
        // plays the video path and 3 plays the audio path. Any other value does nothing.
        if (selectedMedia.size() > 0) {
            LocalMedia media = selectedMedia.get(position);
            String pictureType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(pictureType);

            switch (mediaType) {
                case 1:
                    // 预览图片
                    PictureSelector.create(UploadPhotoAlbumActivity.this)
                            .themeStyle(R.style.SelectPic_picture_default_style)
                            .openExternalPreview(position, selectedMedia);
                    break;
                case 2:
                    PictureSelector.create(UploadPhotoAlbumActivity.this)
                            .externalPictureVideo(media.getPath());
                    break;
                case 3:
                    PictureSelector.create(this)
                            .externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @Override
    public void onItemDelete(int position, View view) {
        if (selectedMedia.size() > 0) {
            selectedMedia.remove(position);
            // Notifying the changed range after the removal makes the rows from this index on
            // rebind, so they pick up their shifted positions.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, selectedMedia.size());
        }
    }

    @Override
    public void openAlbumPicker() {
        PictureSelectionModel mPictureSelectModel = PictureSelector
                .create(UploadPhotoAlbumActivity.this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
        // Picked images are cropped to a square and compressed. submitUpload then uses the
        // compress path whenever isCompressed is true.
        mPictureSelectModel.enableCrop(true);
        mPictureSelectModel.withAspectRatio(1, 1);
        mPictureSelectModel.compress(true);
        mPictureSelectModel.minSelectNum(1);
        // Limits this session to the free slots. For example, with maxCount 4 and three photos
        // already in the grid, only one more can be picked.
        mPictureSelectModel.maxSelectNum(maxCount - selectedMedia.size());
        mPictureSelectModel.imageSpanCount(4);
        mPictureSelectModel.setOutputCameraPath(ConfigStrings.decode(""));

        mPictureSelectModel.selectionMode(2);
        // Request code 188 must match the case handled in onActivityResult.
        mPictureSelectModel.forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    // Picked items are appended after the existing ones, and the whole grid is
                    // then redrawn.
                    List<LocalMedia> temples = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(temples);
                    adapter.setData(selectedMedia);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 功能描述:  数据提交 List
     */
    private void submitUpload() {

        // Re-enable the button on this early exit, because onClick disabled it before calling.
        if (selectedMedia.size() < 1) {
            toastMessage(ConfigStrings.decode(""));
            submitButton.setEnabled(true);
            return;
        }
        showLoadingView(ConfigStrings.decode(""));

        List<LocalMedia> tempDelList = new ArrayList<>();
        List<LocalMedia> tempAddList = new ArrayList<>();

        // Checked items (loaded from the server) are separated from unchecked ones, and only the
        // unchecked items are uploaded as files.
        for (LocalMedia l : selectedMedia) {
            if (l.isChecked()) {
                tempDelList.add(l);
            } else {
                tempAddList.add(l);
            }
        }

        String delKeys = "";
        String imgUrls = "";

        if (tempDelList.size() > 0) {
            StringBuffer bufferDelKey = new StringBuffer();
            StringBuffer bufferPicUrl = new StringBuffer();
            for (LocalMedia d : tempDelList) {
                bufferDelKey.append((d.getId() + ConfigStrings.decode("")));
                bufferPicUrl.append((d.getCompressPath() + ConfigStrings.decode("")));
            }
            delKeys = bufferDelKey.toString();
            // A decoded separator follows every entry, and dropping the last character trims the
            // text after the final one. When no item is checked, both fields are sent with their
            // initial empty values.
            delKeys = delKeys.substring(0, delKeys.length() - 1);
            imgUrls = bufferPicUrl.toString();
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
        }

        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(createTextPart(ConfigStrings.decode(""), delKeys));
        partList.add(createTextPart(ConfigStrings.decode(""), imgUrls));

        for (int i = 0; i < tempAddList.size(); i++) {
            String path;
            if (tempAddList.get(i).isCompressed()) {
                // 裁剪过
                path = tempAddList.get(i).getCompressPath();
            } else {
                // 原图
                path = tempAddList.get(i).getPath();
            }

            // If URL-encoding fails, the raw file name is kept.
            File file = new File(path);
            String fileName = file.getName();

            try {
                fileName = URLEncoder.encode(file.getName(), ConfigStrings.decode(""));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            partList.add(createFilePart(ConfigStrings.decode(""), file, fileName));
        }

        UserInfoApi.uploadAlbum(partList).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                hideLoadingView();
                toastMessage(baseRespBean.getMessage());
                // The server message is shown for any reply. Only code 200 closes the screen,
                // returning result code 104 with a decoded extra. Any other code, or an error,
                // re-enables the button so the user can retry.
                if (baseRespBean.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra(ConfigStrings.decode(""), ConfigStrings.decode(""));
                    setResult(104, intent);
                    finish();
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                submitButton.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private MultipartBody.Part createFilePart(final String key, File file, String fileName) {
        // Wraps the file as a request body with a decoded media type. The name sent with it is the
        // URL-encoded one built in submitUpload.
        RequestBody fileBody = RequestBody.create(MediaType.parse(ConfigStrings.decode("")), file);
        return MultipartBody.Part.createFormData(key, fileName, fileBody);
    }

    private MultipartBody.Part createTextPart(final String key, String values) {
        return MultipartBody.Part.createFormData(key, values);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.application) {
            // Disabled before submitting so that repeated taps can't start a second upload. Every
            // failing path in submitUpload enables it again.
            submitButton.setEnabled(false);
            submitUpload();
        }
    }
}
