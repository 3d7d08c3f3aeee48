/*
 * Binds audience avatars for a live room list, each with a grade label whose background depends on
 * the grade and on whether the user is an anchor. Taps on the avatar go to the child-click
 * listener.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.HeadImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class HeadImageAdapter extends BaseQuickAdapter<HeadImageBean, BaseViewHolder> {
    public HeadImageAdapter(Context context) {
        // No initial list is given, so the adapter starts empty until data is supplied.
        super(R.layout.agora_item_headimage_liveroom_list_item);
        // Sets the context that ImageLoader uses in convert.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HeadImageBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(),
                (ImageView) holder.getView(R.id.civ_portrait));
        holder.addOnClickListener(R.id.civ_portrait);
        TextView mGradeTv = holder.getView(R.id.tv_user_grade);
        mGradeTv.setText(item.getGrade() + "");
        mGradeTv.setBackgroundResource(BitmapUtil.getGradeBackground(item.getGrade(),
                item.getIs_anchor() == 1 ? true : false));
    }
}
