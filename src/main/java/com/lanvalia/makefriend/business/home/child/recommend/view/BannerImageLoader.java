/*
 * Supplies the banner with its page views and images: each page is a rounded, center-cropped image
 * view, filled from the image address of a recommend banner bean.
 */
package com.lanvalia.makefriend.business.home.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.lanvalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

public class BannerImageLoader implements com.valmedor.uikit.youth.banner.loader.ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object data) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        roundedImageView.setCornerRadius(DeviceUtils.dpToPx(context, 15.0F));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return roundedImageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Each banner item must be a BannerListsBean, because the fragment hands the banner its
        // bannerList; any other object type fails this cast with a ClassCastException.
        GetRecommendBannerListRespBean.BannerListsBean bean = (GetRecommendBannerListRespBean.BannerListsBean) path;
        String images = bean.getImages();
        ImageLoader.loadImage(context, images, imageView);
    }
}
