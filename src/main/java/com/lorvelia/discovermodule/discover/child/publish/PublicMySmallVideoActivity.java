/*
 * A screen for publishing a short video. The user picks one gallery video, the video is uploaded,
 * and the upload result is published with a text and a chosen price. initEventAndData runs
 * initView, which finds the views and wires the clicks, then initData, which watches the text box
 * and loads the price list. Tapping the cover opens the picker with request code 2.
 * onActivityResult previews the file and calls uploadVideo, which saves the server's returned
 * video value in videoPath. The top bar's image menu calls submitPublish, which needs a non-empty
 * videoPath and sends content, videoPath and selectedPrice. selectedPrice is shared: the price
 * loader and PriceAdapter's item clicks both write it, and both network calls reuse the
 * loadingDialog field.
 */
package com.lorvelia.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorvelia.discovermodule.bean.GetSmallPriceRespBean;
import com.lorvelia.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.sollanor.tool.loading.LoadingDialog;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.TopBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;

public class PublicMySmallVideoActivity extends YRBaseActivity implements View.OnClickListener {
    private TopBarView topBar;
    private EditText contentEdit;
    private ImageView coverImage;
    private ImageView syncIcon;
    private RecyclerView priceRecycler;
    /**
     * Starting price, which is replaced by the first item's price once the list loads and by each
     * later tap on a price item.
     */
    private String selectedPrice = ConfigStrings.getString("");
    private TextView numberText;
    private Dialog loadingDialog;
    /**
     * Holds the value returned by the upload server, not the local file path. It stays empty until
     * an upload succeeds, and submitPublish refuses to send while it is empty.
     */
    private String videoPath;
    /**
     * Flipped only by the sync icon click, which swaps the icon image; nothing else in this class
     * reads it.
     */
    private boolean syncChecked = true;

    /**
     * Remembers the last requested state so setRightIconShown can return early when called again
     * with the same value.
     */
    private boolean rightIconShown = false;

    private void setRightIconShown(boolean isShow) {
        if (rightIconShown == isShow) return;
        if (isShow) {
            rightIconShown = true;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        } else {
            rightIconShown = false;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first because the text watcher added in initData writes to numberText,
        // which initView looks up.
        initView();
        initData();
    }

    public void initView() {
        numberText = findViewById(R.id.tv_num);

        contentEdit = findViewById(R.id.content);

        syncIcon = findViewById(R.id.iv_sync);
        syncIcon.setOnClickListener(this);

        coverImage = findViewById(R.id.image1);
        coverImage.setOnClickListener(this);
        topBar = findViewById(R.id.title);

        priceRecycler = findViewById(R.id.recharge_recycle);
        priceRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        // Only the image menu triggers publishing; the text menu callback does nothing.
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {
                submitPublish();
            }

            @Override
            public void onClickTextMenu() {

            }
        });
   }

    public void initData() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text shows its length followed by a configured suffix, so typing
                // "hello" shows 5 plus that suffix. Clearing the text asks to hide the icon only
                // while no video has been uploaded, so an uploaded video keeps it requested.
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    numberText.setText(content.length() + ConfigStrings.getString(""));
                    setRightIconShown(true);
                } else {
                    numberText.setText(ConfigStrings.getString(""));
                    if (TextUtils.isEmpty(videoPath)) {
                        setRightIconShown(false);
                    }
                }
            }
        });
        loadPriceList();
    }

    @SuppressLint("CheckResult")
    private void loadPriceList() {
        VideoApiFacade.priceList()
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<GetSmallPriceRespBean.PriceItemData>>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String responseColor, String errorMessage) {
                        Toast.makeText(PublicMySmallVideoActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(List<GetSmallPriceRespBean.PriceItemData> data) {
                        selectedPrice = data.get(0).getPrice();
                        PriceAdapter adapter = new PriceAdapter(data);
                        priceRecycler.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_small_video;
    }

    /**
     * Single-choice price grid drawn three per row. selectedPosition starts at 0, matching the
     * price the loader already copied from item 0.
     */
    class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
        private List<GetSmallPriceRespBean.PriceItemData> priceItems;
        /**
         * Index of the highlighted item; its price is what selectedPrice holds after any tap.
         */
        private int selectedPosition = 0;

        public class PriceViewHolder extends RecyclerView.ViewHolder {
            TextView priceText;
            View itemView;

            public PriceViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                priceText = itemView.findViewById(R.id.price_text);
            }
        }

        public PriceAdapter(List<GetSmallPriceRespBean.PriceItemData> priceItems) {
            this.priceItems = priceItems;
        }

        @Override
        public int getItemCount() {
            return priceItems.size();
        }

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_public_mysmallvideo_price_layout, parent, false);
            PriceViewHolder holder = new PriceViewHolder(view);

            // 为每个ItemView设置点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPrice = priceItems.get(holder.getAdapterPosition()).getPrice();
                    selectedPosition = holder.getAdapterPosition(); // 更新选中的位置
                    notifyDataSetChanged(); // 刷新所有项的UI
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int position) {
            GetSmallPriceRespBean.PriceItemData item = priceItems.get(position);
            holder.priceText.setText(item.getName());

            // A color is applied only when its configured string is non-empty; otherwise the text
            // keeps whatever color it already had.
            if (selectedPosition == position) {
                // 设置选中效果，例如改变字体颜色
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.priceText.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            } else {
                // 设置默认效果
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.priceText.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            }

            // Also sets the view's selected state so any state-based background in the item layout
            // follows the choice.
            holder.itemView.setSelected(selectedPosition == position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // 媒体选择结果回调
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);
                    if (imageList != null) {
                        File file = new File(imageList.get(0).getPath());
                        // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A larger file is
                        // rejected before the preview and the upload start.
                        if (file.length() > 50 * 1024 * 1024) {
                            Toast.makeText(this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ImageLoader.loadImage(this,file.toString(),coverImage);
                        uploadVideo(imageList.get(0).getPath());
                        // The icon is requested as soon as the upload starts, but publishing still
                        // waits for videoPath, which is set only when the upload returns a result.
                        setRightIconShown(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void uploadVideo(String filePath) {
        loadingDialog = LoadingDialog.createDialog(this, ConfigStrings.getString(""), true);
        loadingDialog.show();
        File file = new File(filePath);
        String videoFileName = file.getName();
        String encodedVideoFileName ;
        try {
            encodedVideoFileName = (URLEncoder.encode(file.getName(), ConfigStrings.getString("")));
        } catch (UnsupportedEncodingException e) {
            encodedVideoFileName = videoFileName;
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(ConfigStrings.getString(""), encodedVideoFileName, requestBody);
        VideoApiFacade.uploadSmallVideo(body).compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<GetVideoFileNameDataRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String responseColor, String errorMessage) {
                        loadingDialog.dismiss();
                        Toast.makeText(PublicMySmallVideoActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean getVideoFileNameDataRespBean) {
                        loadingDialog.dismiss();
                        if (getVideoFileNameDataRespBean == null) {
                            Toast.makeText(PublicMySmallVideoActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(PublicMySmallVideoActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                        videoPath = getVideoFileNameDataRespBean.getVideo();
                    }
                });

    }

    @SuppressLint("CheckResult")
    private void submitPublish() {
        try {
            String content = contentEdit.getText().toString();
            if (TextUtils.isEmpty(videoPath)) {
                Toast.makeText(this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(content)) {
                Toast.makeText(this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                return;
            }
            loadingDialog = LoadingDialog.createDialog(this, ConfigStrings.getString(""), true);
            loadingDialog.show();
            VideoApiFacade.publishVideo(content, videoPath, selectedPrice).subscribe(new Observer<BaseRespBean>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {

                }

                @Override
                public void onNext(@NotNull BaseRespBean baseRespBean) {
                    loadingDialog.dismiss();
                    Toast.makeText(PublicMySmallVideoActivity.this, baseRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    if (baseRespBean.getCode() == 200) {
                        finish();
                    }
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    loadingDialog.dismiss();
                    Toast.makeText(PublicMySmallVideoActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.image1 == viewId) {
            // Opens a video-only picker limited to one clip between 5 and 20 seconds, with in-app
            // recording also capped at 20 seconds. The result comes back through onActivityResult
            // with code 2.
            PictureSelectionModel pictureSelectorStyle = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo()).imageEngine(PictureImageEngine.getInstance())
                    .previewVideo(true)
                    .videoMaxSecond(20)
                    .videoMinSecond(5)
                    .recordVideoSecond(20)
                    .videoQuality(1)
                    .maxSelectNum(1);
            pictureSelectorStyle.forResult(2);
        } else if (R.id.iv_sync == viewId) {
            // The icon is chosen from the old value before it is flipped, so a true flag shows the
            // unchecked image and becomes false.
            if (syncChecked) {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncChecked = !syncChecked;
        }
    }
}
