/*
 * Loads one avatar image per URL string into each row of the contribution header list, using the
 * fragment given to the constructor.
 */
package com.seltera.userinfo.business.personalcenter.fragment.personal;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;

import java.util.List;

public class ContributionAvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Held so that every image load in convert can be passed the owning fragment together with the
     * URL.
     */
    private Fragment fragment;

    public ContributionAvatarAdapter(List<String> list, Fragment fragment) {
        super(R.layout.userinfo_item_personal_contribution_header, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImageForFragment(fragment, item, imageView);
    }
}
