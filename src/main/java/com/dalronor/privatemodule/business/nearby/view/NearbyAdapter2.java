/*
 * Binds each NearbyUserInfo to a list row. A row shows the avatar, name, distance with address,
 * signature and age, plus icons and colours picked by gender and live status, and an optional
 * horizontal strip of post images. The strip is a nested RecyclerView that gets a new
 * DynamicImageAdapter on every bind. Tapping an image opens the navigator with the image's index
 * and the item's dynamic ID.
 */
package com.dalronor.privatemodule.business.nearby.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class NearbyAdapter2 extends BaseQuickAdapter<NearbyUserInfo, BaseViewHolder> {

    public NearbyAdapter2() {
        super(R.layout.private_item_nearby_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearbyUserInfo item) {
        ImageLoader.loadImage(mContext, item.getIUserAvatarPst(), (ImageView) helper.getView(R.id.tv_avatar));
        helper.setText(R.id.tv_nickname, item.getIUserNamePst());
        // Distance and address are joined with one space, so distance "1km" with address "Park Rd"
        // shows as "1km Park Rd".
        helper.setText(R.id.tv_nearby_address, item.getDistancePst() +" " + item.getAddressPst());
        helper.setText(R.id.tv_sign, item.getIUserSignPst());
        // Appending an empty string turns the int age into text, because setText with a bare int
        // would be treated as a string resource ID.
        helper.setText(R.id.tv_age, item.getAgePst() + "");

        // Items whose gender equals the configured value get the girl icon and background; any
        // other value takes the boy branch.
        if (ConfigStrings.getString("").equals(item.GetGenderPst())
        ){
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_girl);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_bg);
            // The age colour changes only when the configured colour string is non-empty, since
            // Color.parseColor throws on an empty string.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_age, Color.parseColor(ConfigStrings.getString("")));
        }else{
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_boy);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_boy_bg);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_age, Color.parseColor(ConfigStrings.getString("")));
        }

        // Two configured live statuses each select a tag image.
        if (ConfigStrings.getString("").equals(item.getLiveStatusPst())){
            helper.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keyue);
        }else if(ConfigStrings.getString("").equals(item.getLiveStatusPst())) {
            helper.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keliao);
        }else {
            // Any other status sets resource ID 0, which leaves the tag ImageView without an
            // image.
            helper.setImageResource(R.id.iv_live_status, 0);
        }

        final RecyclerView view = helper.getView(R.id.rv_dynamic_image_list);
        //设置图片显示
        if (null == item.getDynamicImagePst()) {
            helper.getView(R.id.rl_image_bg).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.rl_image_bg).setVisibility(View.VISIBLE);
            // Building a new layout manager and adapter on every bind replaces whatever a recycled
            // row held for its previous item.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            view.setLayoutManager(layoutManager);
            DynamicImageAdapter adapter = new DynamicImageAdapter(item.getDynamicImagePst());
            view.setAdapter(adapter);
            // With nested scrolling disabled, the horizontal strip does not join the outer list's
            // nested scrolling.
            view.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The captured final item ties this callback to the row's own dynamic ID, and
                    // position is the index of the tapped image within the strip.
                    PrivateNavigator.navigate(mContext, position, 0, item.getDynamicIdPst());

                }
            });
        }

    }

    /**
     * Adapter for the image strip: each String is an image URL loaded into one ImageView.
     */
    public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public DynamicImageAdapter(List<String> data) {
            super(R.layout.private_item_imagelist,data);
        }
        @Override
        protected void convert(BaseViewHolder helper, String imageUrl) {
            ImageLoader.loadImage(mContext,imageUrl, (ImageView) helper.getView(R.id.im_dynamic_pic));
        }
    }
}
