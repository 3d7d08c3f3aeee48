/*
 * Supplies images for a carousel of floating icons. createImageView builds a center-cropped image
 * view with 4dp rounded corners, and displayImage loads the icon of the item it receives.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import android.content.Context;
import android.widget.ImageView;

import com.zenrivio.agora.bean.LiveItemBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.youth.banner.loader.ImageLoaderInterface;

public class ItemIconBannerLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object path) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        roundedImageView.setCornerRadius(DeviceUtils.dpToPx(context, 4.0f));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return roundedImageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Every item passed in must be a LiveItemBean.Float_iconEntity, or this cast throws
        // ClassCastException.
        LiveItemBean.Float_iconEntity bannerBean = (LiveItemBean.Float_iconEntity) path;
        ImageLoader.loadImage(context, bannerBean.getIcon(), imageView);
    }
}
