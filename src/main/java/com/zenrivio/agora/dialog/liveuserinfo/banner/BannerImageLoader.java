/*
 * Supplies images for a banner carousel widget. createImageView builds a center-cropped image view
 * with 4dp rounded corners, and displayImage treats each carousel item as a LiveRoomBannerBean and
 * loads its small image into that view.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import android.content.Context;
import android.widget.ImageView;

import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object path) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        roundedImageView.setCornerRadius(DeviceUtils.dpToPx(context, 4.0f));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return roundedImageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The carousel item must be a LiveRoomBannerBean, because any other type makes this cast
        // throw ClassCastException.
        LiveRoomBannerBean bannerBean = (LiveRoomBannerBean) path;
        ImageLoader.loadImage(context, bannerBean.getImages_small(), imageView);
    }
}
