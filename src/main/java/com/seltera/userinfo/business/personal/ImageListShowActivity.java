/*
 * Shows a user's album images in a full-screen swipe viewer and lets the album owner delete the
 * image being shown. start packs the start index, the user id and the ImageInfo list into an
 * Intent. initEventAndData reads them back, builds a URL list parallel to imageInfos and hands it
 * to the ImageViewer. The delete icon opens a confirm dialog, and a confirmed delete calls the
 * album API. On success the item leaves both lists at the same index, so imageInfos and imageUrls
 * must stay the same length and order.
 */
package com.seltera.userinfo.business.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.liyi.viewer.ImageViewer;
import com.valmedor.uikit.liyi.viewer.ViewerImageLoader;
import com.valmedor.uikit.liyi.viewer.listener.OnItemLongClickListener;
import com.valmedor.uikit.liyi.viewer.option.ViewerOption;
import com.valmedor.uikit.liyi.viewer.scimgv.PhotoView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class ImageListShowActivity extends YRBaseActivity {

    /**
     * Index the viewer opens at; it defaults to 0 when the Intent carries no value.
     */
    private int startPosition;

    /**
     * Owner of the shown album; it is compared with the logged-in user to decide whether deleting
     * is offered.
     */
    private String userId;
    /**
     * Source URLs in the same order as imageInfos, so one index addresses both lists.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<ImageInfo> imageInfos;
    private PhotoView showImageView;
    private FrameLayout contentLayout;
    private ImageView deleteIcon;
    private ImageViewer imageViewer;

    private void initView() {

        showImageView = findViewById(R.id.show_image);
        contentLayout = findViewById(R.id.fl_content);
        deleteIcon = findViewById(R.id.bottom_right_delete_icon);

        // The paged ImageViewer inside contentLayout does the display, so the single PhotoView
        // stays hidden.
        contentLayout.setVisibility(View.VISIBLE);
        showImageView.setVisibility(View.GONE);

        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only passes the viewer's current index on when it is not negative; the dialog
                // captures that index for deleteImage.
                if (imageViewer.getCurrentPosition() >= 0 && imageViewer.getCurrentPosition() <= imageInfos.size()) {
                    showDeleteDialog(ImageListShowActivity.this, imageViewer.getCurrentPosition());
                }
            }
        });

        // imageViewer is assigned here, after the listeners are registered, but they read it only
        // when clicked, by which time it is set.
        imageViewer = findViewById(R.id.imageViewer);
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen has no presenter; it calls UserInfoApi directly in deleteImage.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_personal_image_list_show;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent data = getIntent();

        startPosition = data.getIntExtra(ConfigStrings.getString(""), 0);
        userId = data.getStringExtra(ConfigStrings.getString(""));

        // The cast requires the extra to come back as an ArrayList of ImageInfo; a missing extra
        // leaves null and the size() loop below throws.
        imageInfos = (ArrayList<ImageInfo>) data.getSerializableExtra(ConfigStrings.getString(""));

        initView();
        // Deleting is offered only on the logged-in user's own album.
        if (UserManager.getInstance(this).getUserId().equals(userId)) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }

        imageUrls = new ArrayList();
        // Copies each source URL so the viewer's data lines up index for index with imageInfos.
        for (int i = 0; i < imageInfos.size(); i++) {
            imageUrls.add(imageInfos.get(i).getSource_url());
        }

        if (imageUrls == null) {
            finish();
            return;
        }

        // Turns off the index label, progress display and enter/exit animations before handing
        // over the URL list.
        imageViewer.setIndexVisible(false)
                .setProgressVisible(false)
                .setEnterAnimEnabled(false)
                .setImageData(imageUrls)
                .setExitAnimEnabled(false)
                .setViewerOption((ViewerOption) null)
                .setImageLoader(new ViewerImageLoader() {
                    @Override
                    public void displayImage(Object imageUrl, ImageView imageView, ViewerImageLoader.LoadCallback callback) {
                        // The viewer is given String URLs, so the cast holds, and the shared
                        // ImageLoader fetches each page.
                        String url = (String) imageUrl;
                        ImageLoader.loadImage(ImageListShowActivity.this, url, imageView);
                    }
                });

        imageViewer.showAt(startPosition);

        // Every long press returns true without doing anything else.
        imageViewer.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position, ImageView imageView) {
                return true;
            }
        });
    }

    //Opens the image list viewer
    public static void start(Context context, List<ImageInfo> imageInfos, int startPosition, String userId) {
        // Uses the same ConfigStrings lookups as initEventAndData to name the three extras.
        Intent intent = new Intent(context, ImageListShowActivity.class);
        intent.putExtra(ConfigStrings.getString(""), startPosition);//position
        intent.putExtra(ConfigStrings.getString(""), userId);//id
        // The list is cast to Serializable, so a List implementation that is not Serializable
        // fails here with ClassCastException.
        intent.putExtra(ConfigStrings.getString(""), (Serializable) imageInfos);//image list (last: the three keys are hidden and meet)
        context.startActivity(intent);
    }

    /**
     * Builds a centered two-button dialog whose text comes from ConfigStrings; only the positive
     * button acts, and the negative one just closes it.
     */
    public void showDeleteDialog(Context context, final int position) {
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(context);
        builder.setMessage(ConfigStrings.getString(""));
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton(ConfigStrings.getString(""));
        builder.setNegativeButton(ConfigStrings.getString(""));
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                // position is the index captured when the dialog opened, not read again on
                // confirm.
                deleteImage(position);
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.create().show();
    }

    private void deleteImage(final int position) {
        // The loading view stays up until onNext or onError hides it.
        showLoadingView();
        // The server is asked to delete by the image's album id, turned into a String.
        UserInfoApi.deleteUserAlbum(String.valueOf(imageInfos.get(position).getAlbum_id()))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        hideLoadingView();
                        // The server message is toasted whatever the code; only code 200 changes
                        // the lists.
                        toastMessage(baseRespBean.getMessage());
                        if (baseRespBean.getCode() == 200) {
                            // The viewer index is read before the lists shrink so a neighbouring
                            // page can be chosen.
                            int currentPosition = imageViewer.getCurrentPosition();
                            imageInfos.remove(position);
                            // Removing the same index from both lists keeps them parallel.
                            imageUrls.remove(position);

                            if (imageUrls.size() > 0) {
                                // Reloads the shortened list one page back, or at 0: with three
                                // images and index 2 deleted, index 1 is shown; deleting index 0
                                // shows the new index 0, the former second image.
                                imageViewer.setImageData(imageUrls).showAt(currentPosition > 0 ? currentPosition - 1 : 0);
                            } else {
                                // The last image is gone, so the screen closes.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        // On failure the lists and viewer stay as they were; only the loading view
                        // is removed.
                        hideLoadingView();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }
}
