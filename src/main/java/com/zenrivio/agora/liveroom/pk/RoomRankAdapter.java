/*
 * Binds the ranking rows of live-room users for a PK view. Each row shows a 1-based rank number
 * and the user's avatar, themed red or blue by the flag chosen at construction. An MVP icon takes
 * the number's place for one uid. setGrayOthers and setMvpUid change fields that convert reads,
 * then redraw every row, so grey styling and the MVP mark apply across the whole list at once.
 */
package com.zenrivio.agora.liveroom.pk;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.shapeview.YRCircleImageView;

public class RoomRankAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {
    /**
     * Picks the red or blue border, number background and placeholder used in convert.
     */
    private boolean isRedStyle = true;
    /**
     * When true, the grey styling is applied after the red or blue styling in convert. It
     * overrides the border, saturation, number background and placeholder image.
     */
    private boolean isGrayOthers = false;
    /**
     * -1 means no row shows the MVP icon; setMvpUid turns 0 into -1.
     */
    private int mvpUid = -1;

    public RoomRankAdapter(boolean isRedStyle) {
        super(R.layout.agora_item_liveroom_rank_list);
        this.isRedStyle = isRedStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {
        // Rows are recycled, so the icon is hidden and the number shown first. Otherwise a row
        // last bound to the MVP user would keep the icon.
        helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.GONE);
        helper.getView(R.id.tv_pk_rank_number).setVisibility(View.VISIBLE);
        if (isRedStyle) {
            // Rank comes only from the adapter position, so list order decides rank: position 0
            // shows "1", position 4 shows "5".
            helper.setText(R.id.tv_pk_rank_number, "" + (helper.getAdapterPosition() + 1));
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_red_bg);
            ImageLoader.loadImageWithOptions(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_pk_rank_avatar), new RequestOptions()
                    .placeholder(R.mipmap.agora_pk_ic_sofared)
                    .error(R.mipmap.agora_pk_ic_sofared));
            YRCircleImageView imageView = helper.getView(R.id.civ_pk_rank_avatar);
            imageView.setBorderColor(Color.parseColor("#FFFF5BEA"));
            // Full colour is restored because a recycled row may still carry the grey filter from
            // an earlier bind while grey mode was on.
            applySaturation(imageView, 1);
        } else {
            helper.setText(R.id.tv_pk_rank_number, "" + (helper.getAdapterPosition() + 1));
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_blue_bg);
            ImageLoader.loadImageWithOptions(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_pk_rank_avatar), new RequestOptions()
                    .placeholder(R.mipmap.agora_pk_ic_sofablue)
                    .error(R.mipmap.agora_pk_ic_sofablue));
            YRCircleImageView imageView = helper.getView(R.id.civ_pk_rank_avatar);
            imageView.setBorderColor(Color.parseColor("#FF6BD7FF"));
            applySaturation(imageView, 1);
        }
        if (isGrayOthers) {
            YRCircleImageView imageView = helper.getView(R.id.civ_pk_rank_avatar);
            imageView.setBorderColor(Color.parseColor("#FFCECECE"));
            applySaturation(imageView, 0);
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_gray_bg);
            // The avatar is requested a second time so the grey placeholder and error image
            // replace the coloured ones set above.
            ImageLoader.loadImageWithOptions(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_pk_rank_avatar), new RequestOptions()
                    .placeholder(R.mipmap.agora_pk_ic_sofagray)
                    .error(R.mipmap.agora_pk_ic_sofagray));
        }
        if (mvpUid == item.getUid()) {
            helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_pk_rank_number).setVisibility(View.GONE);
        }
        // Reports taps on civ_portrait through the adapter's child-click listener rather than the
        // whole-row click.
        helper.addOnClickListener(R.id.civ_portrait);
    }

    public void setMvpUid(int mvpUid) {
        // Zero is stored as -1, so no user whose uid is 0 can match and get the MVP icon.
        if (mvpUid == 0) {
            this.mvpUid = -1;
        } else {
            this.mvpUid = mvpUid;
        }
        notifyDataSetChanged();
    }

    /**
     * 饱和度设置
     */
    public void applySaturation(ImageView imageView, int type) {
        ColorMatrix colorMatrix = new ColorMatrix();
        /**
         * 饱和度 1是彩色 0是灰色
         */
        colorMatrix.setSaturation(type);
        // A saturation of 0 drains all colour and 1 leaves colours unchanged; the filter stays on
        // the view until the next call replaces it.
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public void setGrayOthers(boolean grayOthers) {
        isGrayOthers = grayOthers;
        notifyDataSetChanged();
    }
}
