/*
 * Shows one banner image per BannerBean and registers the image as a child-click target, so taps
 * reach the adapter's item-child click listener rather than its item click listener.
 */
package com.prilelia.livemodule.business.livelist.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.sollanor.tool.ImageLoader;

public class RecommendBannerAdapter extends BaseQuickAdapter<GetRecommendListRespBean.BannerBean, BaseViewHolder> {

    public RecommendBannerAdapter(Context mContext) {
        super(R.layout.livemodule_item_banner);
        // mContext is the base adapter's field; it is filled here so convert can load images
        // through it.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRecommendListRespBean.BannerBean item) {
        ImageLoader.loadImage(mContext, item.getImages_small(), (ImageView) helper.getView(R.id.iv_banner_bg));
        helper.addOnClickListener(R.id.iv_banner_bg);
    }

}
