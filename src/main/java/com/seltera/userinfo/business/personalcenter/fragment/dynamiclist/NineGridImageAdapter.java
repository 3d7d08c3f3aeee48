/*
 * Binds each image URL in the given list to one image cell, loading it through ImageLoader into
 * that cell's ImageView with the owning fragment passed along.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.sollanor.tool.ImageLoader;

import java.util.ArrayList;

/** The pictures of a dynamic with several images, in a grid of three. */
public class NineGridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Passed to every ImageLoader call made in convert.
     */
    private final Fragment fragment;

    public NineGridImageAdapter(ArrayList<String> images, Fragment fragment) {
        super(R.layout.userinfo_item_auth_image, images);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageLoader.loadImage(fragment, url, helper.getView(R.id.iv_image));
    }
}
