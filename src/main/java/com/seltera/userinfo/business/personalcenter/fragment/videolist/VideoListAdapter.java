/*
 * Binds each RecommendVideo to a grid cell, deciding which markers to show and whether the cover
 * is blurred. Each decision compares the item's price name with a configured string, its pay
 * status with 1, or the signed-in user's id from UserManager with the userId given at
 * construction.
 */
package com.seltera.userinfo.business.personalcenter.fragment.videolist;

import android.text.TextUtils;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoListAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {

    private String userId;

    public VideoListAdapter(List<RecommendVideo> data,String userId) {
        super(R.layout.userinfo_item_video_user, data);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVideo item) {
        // Items whose price name matches the configured string hide the state marker; all others
        // show it.
        if (ConfigStrings.getString("").equals(item.getPrice_name())) {
            helper.setVisible(R.id.state, false);
        } else {

            helper.setVisible(R.id.state, true);

        }

        // The price badge is shown with the price name only when the signed-in user owns this list
        // and the item's price name differs from the configured one.
        if (UserManager.getInstance(mContext).getUserId().equals(userId)
            && !item.getPrice_name().equals(ConfigStrings.getString(""))) {
            helper.setVisible(R.id.my_video_price, true);
            helper.setText(R.id.price, item.getPrice_name());
        }

        String url = item.getImages();
        if (!TextUtils.isEmpty(url)) {
            // 未支付且价格名不匹配时，加载模糊图片
            if (1 != item.getPay_status() && !ConfigStrings.getString("").equals(item.getPrice_name())) {

                helper.setVisible(R.id.state, true);
                // For example, pay status 0 with a non-matching price name gives a blur of radius
                // 30 and a placeholder for loading and errors. Once a purchase sets the pay status
                // to 1, the plain image is loaded instead.
                RequestOptions requestOptions1 = new RequestOptions()
                    .transform(new BlurTransformation(30))
                    .placeholder(R.mipmap.userinfo_icon_img_place).error(R.mipmap.userinfo_icon_img_place);
                ImageLoader.loadImageWithOptions(mContext, url, (ImageView) helper.getView(R.id.my_img_a), requestOptions1);

            } else {
                helper.setVisible(R.id.state, false);
                ImageLoader.loadImage(mContext, url, (ImageView) helper.getView(R.id.my_img_a));
            }
        }

    }

}
