/*
 * Binds each album entry to a list row by loading the entry's image address into the row's image
 * view, using the context saved at construction.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.EditUserData;

/**
 * 编辑我的资料相册展示
 */
public class AlbumAdapter extends BaseQuickAdapter<EditUserData.JsonAlbum, BaseViewHolder> {

    /**
     * Saved only so that convert can pass it to ImageLoader for each row.
     */
    private Context context;

    public AlbumAdapter(Context context) {
        super(R.layout.userinfo_item_edit_photo_album);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EditUserData.JsonAlbum item) {
        ImageLoader.loadImage(context, item.getImages(), (ImageView) helper.getView(R.id.iv_img));
    }
}
