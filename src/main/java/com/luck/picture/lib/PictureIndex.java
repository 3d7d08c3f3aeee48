/*
 * A layout-less activity that launches the picture selector as soon as it starts. Intent extras
 * set the media kind and the selection-count limits. The chosen items come back as file paths,
 * preferring compressed over cropped over original. The activity returns those paths as its own
 * result and closes, and any non-OK result closes it without a result.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.os.Bundle;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureIndex extends YRBaseActivity {

    /**
     * Intent extra keys for callers: the first three configure the picker, the last two carry the
     * results back.
     */
    public static final String EXTRA_SELECT_MODE = ConfigStrings.getString("");
    public static final String EXTRA_MAX_SELECT_NUM = ConfigStrings.getString("");
    public static final String EXTRA_MIN_SELECT_NUM = ConfigStrings.getString("");

    public static final String EXTRA_RESULT_LIST = ConfigStrings.getString("");
    public static final String EXTRA_FIRST_RESULT = ConfigStrings.getString("");

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // The defaults are mode 0 (images) and a selection range of 1 to 1 when the caller omits
        // the extras.
        int selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 0);
        int maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);
        int minSelectNum = getIntent().getIntExtra(EXTRA_MIN_SELECT_NUM, 1);

        int mimeType;
        // Mode 0 maps to images, 1 to video and 2 to all media. Any other value falls back to
        // images.
        switch (selectMode) {
            case 0:
                mimeType = PictureMimeType.ofImage();
                break;
            case 1:
                mimeType = PictureMimeType.ofVideo();
                break;
            case 2:
                mimeType = PictureMimeType.ofAll();
                break;
            default:
                mimeType = PictureMimeType.ofImage();
                break;

        }

        // The selection-model calls below build the configuration that forResult finally launches:
        // compression on, square crop, four-column grid, and clips limited to 5 to 20 seconds.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(PictureIndex.this)
                .openGallery(mimeType).imageEngine(PictureImageEngine.getInstance());


        pictureSelectionModel.compress(true);
        pictureSelectionModel.enableCrop(true);
        pictureSelectionModel.withAspectRatio(1, 1);
        pictureSelectionModel.setRequestedOrientation(1);
        pictureSelectionModel.maxSelectNum(maxSelectNum);
        pictureSelectionModel.minSelectNum(minSelectNum);
        pictureSelectionModel.imageSpanCount(4);
        pictureSelectionModel.previewVideo(true);
        pictureSelectionModel.videoMaxSecond(20);
        pictureSelectionModel.videoMinSecond(5);
        pictureSelectionModel.recordVideoSecond(20);
        pictureSelectionModel.selectionMode(2);
        
        // 188 为选择结果的请求码
        pictureSelectionModel.forResult(188);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 and null because this activity shows no layout and uses no presenter.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel or failure, the activity finishes without calling setResult, so the caller
        // sees the default canceled result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Intent intent = new Intent();

                    ArrayList<String> resultList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        // Path choice per item: cropped but not compressed uses the cut path, any
                        // compressed item uses the compress path, and everything else uses the
                        // original path. For example, an item that is both cropped and compressed
                        // yields its compress path.
                        if (media.isCut() && !media.isCompressed()) {
                            resultList.add(media.getCutPath());
                        } else {
                            if (media.isCompressed()) {
                                resultList.add(media.getCompressPath());
                            } else if (media.isCut() && media.isCompressed()) {
                                resultList.add(media.getCompressPath());
                            } else {
                                resultList.add(media.getPath());
                            }
                        }
                    }

                    // The full path list travels under one key, and the first path is also sent
                    // alone for single-pick callers.
                    intent.putExtra(EXTRA_RESULT_LIST, resultList);
                    if (resultList.get(0) != null)
                        intent.putExtra(EXTRA_FIRST_RESULT, resultList.get(0));
                    PictureIndex.this.setResult(RESULT_OK, intent);
                    // Closing here returns control to the caller with the result just set.
                    PictureIndex.this.finish();
                    break;
            }
        } else {
            PictureIndex.this.finish();
        }
    }
}
