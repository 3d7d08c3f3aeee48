/*
 * Binds each ImageInfo in the album grid to an item row. The state marker is hidden on every bind,
 * and the image at the item's source URL is loaded into my_img_a through the owning fragment, so
 * the load is tied to that fragment rather than to the activity.
 */
package com.seltera.userinfo.business.personalcenter.fragment.userimage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.ImageInfo;

import java.util.List;

public class UserImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    private Fragment fragment;

    public UserImageAdapter(Context mContext, List<ImageInfo> data,Fragment fragment) {
        super(R.layout.userinfo_item_image_user, data);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        // Rows are recycled, so the marker is reset each time instead of keeping a previous row's
        // state.
        helper.setVisible(R.id.state,false);
        String url = item.getSource_url();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageForFragment(fragment,url,(ImageView) helper.getView(R.id.my_img_a));
        }

    }


}
