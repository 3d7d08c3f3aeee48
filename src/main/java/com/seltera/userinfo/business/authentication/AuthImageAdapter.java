/*
 * Shows the picked photos of a verification photo set in a grid of image cells. Each cell loads
 * the compressed file when there is one, otherwise the original path, and reports taps on the
 * image as a child click to whoever listens on the adapter.
 */
package com.seltera.userinfo.business.authentication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltera.userinfo.R;
import com.sollanor.tool.ImageLoader;

/** The picked photos of a verification photo set; a tap on a photo picks again. */
public class AuthImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public AuthImageAdapter() {
        super(R.layout.userinfo_item_auth_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // getCompressPath is null when the picker did not compress the file, so the original path
        // is used then.
        String path = item.getCompressPath() != null ? item.getCompressPath() : item.getPath();
        ImageLoader.loadImage(mContext, path, helper.getView(R.id.iv_image));
        // Only registers the view; the screen's OnItemChildClickListener decides what a tap does.
        helper.addOnClickListener(R.id.iv_image);
    }
}
