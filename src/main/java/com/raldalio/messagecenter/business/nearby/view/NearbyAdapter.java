/*
 * Binds each nearby user, read through the NearbyUserItem interface, into one list row. Each row
 * shows avatar, name, distance with address, signature, age, a gender icon and badge background, a
 * live-status tag, and an optional horizontal strip of post images. The strip gets a fresh
 * ImageListAdapter on every bind. Tapping one of its images opens the image viewer for that row's
 * dynamic id at the tapped position.
 */
package com.raldalio.messagecenter.business.nearby.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.util.NavigationHelper;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 * The row layout is fixed in the constructor, and BaseQuickAdapter calls convert once for each
 * position it binds.
 */
public class NearbyAdapter extends BaseQuickAdapter<NearbyUserItem,BaseViewHolder> {

    public NearbyAdapter() {
        super(R.layout.msgcenter_item_nearby_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyUserItem item) {
        ImageLoader.loadImage(mContext,item.getIUserAvatar(), (ImageView) helper.getView(R.id.tv_avatar));
        helper.setText(R.id.tv_nickname,item.getIUserName());
        // Distance and address are joined with one space, and string concatenation turns a null
        // from either getter into the text "null".
        helper.setText(R.id.tv_nearby_address,item.getDistance()+" "+item.getAddress());
        helper.setText(R.id.tv_sign,item.getIUserSign());
        // Age is an int, so it is concatenated to an empty string to pass a CharSequence; handing
        // the int straight to setText would treat it as a string resource id.
        helper.setText(R.id.tv_age,""+item.getAge());
        // Only an exact match between the configured value and the item's gender picks the girl
        // icon and background. Any other value, including null, falls to the boy branch.
        if (ConfigStrings.getString("").equals(item.GetGender())){
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.msgcenter_fj_ic_girl);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.msgcenter_item_godness_sex_and_age_bg);
            // The age color changes only when the configured color string is non-empty;
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_age, Color.parseColor(ConfigStrings.getString("")));
        }else {
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.msgcenter_fj_ic_boy);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.msgcenter_item_godness_sex_and_age_boy_bg);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_age, Color.parseColor(ConfigStrings.getString("")));
        }

        // Two configured status values pick the two tags, and any other status clears the image by
        // passing resource id 0.
        if (ConfigStrings.getString("").equals(item.getLiveStatus())){
            helper.setImageResource(R.id.iv_live_status,R.mipmap.msgcenter_fj_tag_keliao);
        }else if (ConfigStrings.getString("").equals(item.getLiveStatus())){
            helper.setImageResource(R.id.iv_live_status,R.mipmap.msgcenter_fj_tag_living);
        }else {
            helper.setImageResource(R.id.iv_live_status,0);
        }

        RecyclerView recyclerView=helper.getView(R.id.rv_dynamic_image_list);
        // A null list hides the whole image area, while an empty non-null list still shows the
        // area with no images.
        if (item.getDynamicImage()!=null) {
            helper.getView(R.id.rl_image_bg).setVisibility(View.VISIBLE);
            // A new layout manager and adapter are attached on every bind, so a recycled row does
            // not keep the previous user's images.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            BaseQuickAdapter<String,BaseViewHolder> imageAdapter=new ImageListAdapter(item.getDynamicImage());
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped position is the starting image index, passed with 0 and the
                    // dynamic id of the item captured from this bind.
                    NavigationHelper.toDynamicImageShow(mContext,position, 0,item.getDynamicId());
                }
            });
        }else {
            helper.getView(R.id.rl_image_bg).setVisibility(View.GONE);
        }

    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing NearbyAdapter;
     * it loads each URL in its list into one thumbnail view.
     */
    public class ImageListAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public ImageListAdapter(List<String> data) {
            super(R.layout.msgcenter_item_imagelist,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageLoader.loadImage(mContext,item, (ImageView) helper.getView(R.id.im_dynamic_pic));
        }
    }
}
