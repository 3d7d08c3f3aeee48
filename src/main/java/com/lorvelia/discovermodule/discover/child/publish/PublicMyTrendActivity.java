/*
 * A compose screen for a post with text, images or one video. Media chosen in the gallery picker
 * collects in selectedMedia and shows in a three-column grid through PublicTrendAdapter, which
 * reports add, preview and delete taps back to this activity. Picking a video starts its upload at
 * once, and the returned address is kept in videoUrl. Publishing then sends either the text, the
 * sync flag and the image files as one multipart request, or that video address with the text and
 * flag. selectType ties these steps together: it limits what the picker offers, caps the grid and
 * chooses which publish request is sent.
 */
package com.lorvelia.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.adapter.PublicTrendAdapter;
import com.lorvelia.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.lorvelia.discovermodule.utils.FullyGridLayoutManager;
import com.sollanor.tool.loading.LoadingDialog;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.TopBarView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PublicMyTrendActivity extends YRBaseActivity implements View.OnClickListener, PublicTrendAdapter.OnMediaActionListener {

    private TopBarView topBar;
    private EditText contentEdit;
    private TextView numText;
    private RecyclerView recyclerView;
    private PublicTrendAdapter adapter;
    private Dialog loadingDialog;
    private ImageView imageAdd;
    private ImageView syncIcon;

    /**
     * Every chosen item, in order. Index 0 is the file uploadVideo sends, and both delete paths
     * remove entries by index from this list.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Upper limit of items for the grid and the picker. onAddClick subtracts the current count
     * from it, so the picker only offers the remaining slots.
     */
    private int maxCount = 9;
    /**
     * Stays empty until uploadVideo succeeds. A video publish sends whatever this holds at that
     * moment.
     */
    private String videoUrl = "";

    /**
     * Starts on and flips on each tap of the sync icon. publish turns it into the flag 1 or 0.
     */
    private boolean syncEnabled = true;

    /**
     * 0 means nothing chosen yet (any media type), 1 means images and 2 means video. It is set
     * from the first returned item in onActivityResult and reset to 0 when the last item is
     * removed.
     */
    private int selectType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_my_trend;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        numText = (TextView) findViewById(R.id.tv_num);
        imageAdd = (ImageView) findViewById(R.id.image1);
        syncIcon = (ImageView) findViewById(R.id.iv_sync);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        syncIcon.setOnClickListener(this);
        imageAdd.setOnClickListener(this);

        // Three columns; FullyGridLayoutManager is used in place of a plain GridLayoutManager for
        // the same grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new PublicTrendAdapter(this);
        // The adapter gets the activity's list and the item cap before it is attached, so the
        // first layout already shows the add slot.
        adapter.setMediaList(selectedMedia);

        adapter.setMaxSelectCount(maxCount);
        recyclerView.setAdapter(adapter);

        // The activity is the adapter's OnMediaActionListener, so onAddClick, onItemClick and
        // onItemDelete below are reached from the grid.
        adapter.setOnItemClickListener(this);

        // Only the image menu does anything; it starts publish. The text menu is left empty.
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {
                publish();
            }

            @Override
            public void onClickTextMenu() {

            }
        });

        initTextWatcher();
    }

    public void initTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length followed by a configured suffix; for an
                // empty field it shows only the configured text.
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    numText.setText(value.length() + ConfigStrings.getString(""));
                    refreshSendState(true);
                } else {
                    numText.setText(ConfigStrings.getString(""));
                }
            }
        });
    }

    private boolean pendingFlag = false;

    private void refreshSendState(boolean state) {
        if (this.pendingFlag == state) {
            return;
        }
    }

    @Override
    public void onAddClick() {
        int mediaType;
        // The current selection limits what the picker offers. Once images are chosen only images
        // are offered, once a video is chosen only videos, and with nothing chosen both. Unknown
        // values fall back to both.
        switch (selectType) {
            case 0:
                mediaType = PictureMimeType.ofAll();
                break;
            case 2:
                mediaType = PictureMimeType.ofVideo();
                break;
            case 1:
                mediaType = PictureMimeType.ofImage();
                break;
            default:
                mediaType = PictureMimeType.ofAll();
        }

        PictureSelectionModel model = PictureSelector.create(this).openGallery(mediaType).imageEngine(PictureImageEngine.getInstance());

        model.isCamera(false);
        model.compress(true);
        model.videoQuality(1);
        model.minSelectNum(1);
        // With 9 allowed and 3 already chosen, the picker allows 6 more. This keeps selectedMedia
        // from going past maxCount through this path.
        model.maxSelectNum(maxCount - selectedMedia.size()); // Remaining count
        model.imageSpanCount(4);
        model.setOutputCameraPath(ConfigStrings.getString(""));
        model.selectionMode(2);
        // Request code 188 is shared with the image button in onClick, so both pickers return
        // through the same branch of onActivityResult.
        model.forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are appended, not replacing what was there. The type of the whole batch is
        // judged from its first item only.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            this.selectedMedia.addAll(selectList);
            int mediaType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
            switch (mediaType) {
                case 2: // Video selected
                    selectType = 2;
                    // The upload starts as soon as a video is chosen, so videoUrl can be filled
                    // before the user presses publish. The grid is then capped at one item.
                    uploadVideo();
                    adapter.setMaxSelectCount(1);
                    break;
                case 1: // Images selected
                    selectType = 1;
                    adapter.setMaxSelectCount(9);
                    break;
                default:
                    // Any other media type leaves the method before the adapter refresh below,
                    // though the items were already added to selectedMedia.
                    return;
            }
            adapter.setMediaList(selectedMedia);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Handles the sync toggle and the image picker button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sync) {
            // Toggle the sync setting
            if (syncEnabled) {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncEnabled = !syncEnabled;
        } else if (v.getId() == R.id.image1) {
            // Open PictureSelector for selecting images
            PictureSelectionModel model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(PictureImageEngine.getInstance());
            model.compress(true);
            model.videoQuality(1);
            model.imageSpanCount(4);
            model.selectionMode(1);
            model.forResult(188); // Request code
        }
    }

    @SuppressLint("CheckResult")
    private void  publish() {
        String content = contentEdit.getText().toString();
        int flag = 0;
        // Publishing needs at least one chosen item; otherwise a toast is shown and no request is
        // made.
        if (selectedMedia.size() < 1) {
            Toast.makeText(this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = LoadingDialog.createDialog(this, ConfigStrings.getString(""), true);
        loadingDialog.show();

        Map<String, String> stringMap = new HashMap<>();
        flag = syncEnabled ? 1 : 0;
        stringMap.put(ConfigStrings.getString(""), String.valueOf(flag));

        // selectType chooses the request. Both 0 and 1 build the multipart image request, but
        // files are attached only when selectType is 1, so with 0 only the text and flag parts are
        // sent.
        switch (selectType) {
            case 1:
            case 0:
                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(createTextPart(ConfigStrings.getString(""), content));
                parts.add(createTextPart(ConfigStrings.getString(""), flag + ""));
                if (selectType == 1 && selectedMedia.size() > 0) {
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        // The compressed copy is sent when the picker produced one; otherwise the
                        // original file is sent.
                        String path = (selectedMedia.get(i).isCompressed() ? selectedMedia.get(i).getCompressPath() : selectedMedia.get(i).getPath());
                        File file = new File(path);
                        String fileName = file.getName();
                        try {
                            // The file name is URL-encoded with a configured charset. If that
                            // fails, fileName keeps the raw name set just above, so the part is
                            // still built.
                            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        MultipartBody.Part part = createFilePart(ConfigStrings.getString(""), file, fileName);
                        parts.add(part);
                    }
                }
                // onNext closes the screen after showing the server's message. onError only shows
                // a toast and keeps the screen and the selection, so the user can publish again.
                VideoApiFacade.publishImages(parts)
                        .subscribe(new Observer<BaseRespBean>() {
                            @Override
                            public void onSubscribe(@NotNull Disposable d) {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(@NotNull BaseRespBean result) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onError(@NotNull Throwable t) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                                loadingDialog.dismiss();
                            }
                        });
                break;

            case 2:
                // The video request sends only the address stored by uploadVideo, the text and the
                // flag; no file is attached here.
                VideoApiFacade.publishDynamicVideo(videoUrl, content, flag)
                        .subscribe(new Observer<BaseRespBean>() {
                            @Override
                            public void onSubscribe(@NotNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NotNull BaseRespBean addVideoRespBean) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, addVideoRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onError(@NotNull Throwable t) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void uploadVideo() {
        loadingDialog = LoadingDialog.createDialog(this, ConfigStrings.getString(""), true);
        loadingDialog.show();
        // The file at index 0 of selectedMedia is the one uploaded.
        File file = new File(selectedMedia.get(0).getPath());
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The video is sent as a single multipart form field. Its media type and field name come
        // from ConfigStrings.
        RequestBody requestBody = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, requestBody);
        // The response is unwrapped by RespTransformers before BaseObserver, which routes it to
        // handleResult or handleException and is given mCompositeDisposable.
        VideoApiFacade.uploadDynamicVideo(part).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<GetVideoFileNameDataRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                loadingDialog.dismiss();
                Toast.makeText(PublicMyTrendActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                // On failure the first item is removed from the list and the grid. If it was the
                // only item, selectType goes back to 0 so the picker offers all types again.
                if (selectedMedia.size() > 0) {
                    if (selectedMedia.size() == 1) {
                        selectType = 0;
                    }
                    selectedMedia.remove(0);
                    adapter.notifyItemRemoved(0);
                    adapter.notifyItemRangeChanged(0, selectedMedia.size());
                }
            }

            @Override
            public void handleResult(GetVideoFileNameDataRespBean getVideoFileDataRespBean) {
                loadingDialog.dismiss();
                Toast.makeText(PublicMyTrendActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                // Storing the returned address here is what lets the video branch of publish send
                // it later.
                videoUrl = getVideoFileDataRespBean.getVideo();
            }
        });
    }

    @Override
    public void onItemClick(int position, View v) {
        // The item's MIME type chooses the viewer. Images open the picker's preview at this
        // position over the whole list, so the user can swipe to the other chosen images.
        if (this.selectedMedia.size() > 0) {
            LocalMedia media = this.selectedMedia.get(position);
            int mediaType = PictureMimeType.getMimeType(media.getMimeType());
            switch (mediaType) {
                case 2:
                    // Preview video files
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    // Preview audio files
                    PictureSelector.create(this).externalPictureAudio(media.getPath());
                    break;
                case 1:
                    // Preview images
                    PictureSelector.create(this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, this.selectedMedia);
                    break;
            }
        }
    }

    @Override
    public void onItemDelete(int position, View view) {
        // Removing the last remaining item resets selectType to 0. With 4 items, deleting position
        // 1 leaves 3, so positions 1 to 3 are rebound and their indexes stay correct for later
        // clicks.
        if (selectedMedia.size() > 0) {
            if (selectedMedia.size() == 1) {
                selectType = 0;
            }
            selectedMedia.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, selectedMedia.size());
        } else {
            selectType = 0;
        }
    }

    /**
     * A plain form field with no file name, used for the text content and the sync flag.
     */
    private MultipartBody.Part createTextPart(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    private MultipartBody.Part createFilePart(String name, File file, String fileName) {
        // Each file part carries the encoded name from the caller and a media type taken from
        // ConfigStrings.
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file));
    }

}
