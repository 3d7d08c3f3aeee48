/*
 * Binds each SecretInfo into a list row with the nickname, a grade badge, the avatar, an
 * online-status line with its icon, and a membership flag. The badge is a grade-icon bitmap scaled
 * to 30 by 13 dp and set as an image span over a one-character string. The edit, video, message
 * and avatar views are only registered as child-click targets. The owning fragment's
 * OnItemChildClickListener handles those taps.
 */
package com.raldalio.messagecenter.business.secret;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.SecretInfo;
import com.raldalio.messagecenter.business.gentry.adapter.ChatImageSpan;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class SecretListAdapter extends BaseQuickAdapter<SecretInfo, BaseViewHolder> {


    public SecretListAdapter() {
        super(R.layout.msgcenter_secret_list_item);
    }
    /**
     * Returns a new bitmap stretched to exactly dst_w by dst_h, scaling each axis on its own, so
     * the aspect ratio is not kept. For example, a 60x20 source drawn at 90x39 gets factors 1.5
     * and 1.95. Filtering is turned on for smoother output.
     */
    public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        // The float cast avoids integer division; in int arithmetic 90/60 would give 1 instead of
        // 1.5.
        float scale_w = ((float)dst_w)/src_w;
        float scale_h = ((float)dst_h)/src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }
    @Override
    protected void convert(BaseViewHolder helper, SecretInfo item) {
        helper.setText(R.id.tv_dynamic_name,item.getNickname());
        //等级贴图
        Bitmap levelBitBmp = BitmapFactory.decodeResource(mContext.getResources(),
                BitmapUtil.getGradeIcon(item.getUser_grade(),false));
        // A fresh bitmap is decoded and scaled on every bind. The single space is a placeholder
        // that the ChatImageSpan covers over characters 0 to 1, and the span also receives the
        // grade number as text.
        SpannableStringBuilder ssbs = new SpannableStringBuilder(" ");
        ssbs.setSpan(new ChatImageSpan(mContext,imageScale(levelBitBmp,
                ScreenUtil.dip2px(30.0F), ScreenUtil.dip2px(13.0F)),""+item.getUser_grade())
                ,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_garde,ssbs);
        ImageView ig_dynamic_avatar = helper.getView(R.id.ig_dynamic_avatar);
        ImageLoader.loadImage(mContext,item.getAvatar(),ig_dynamic_avatar);

        // Status 3 picks the busy icon. Status 2 picks the offline icon and appends the last-login
        // time to a configured prefix. Any other value shows the free icon.
        if (item.getOnline_status() == 3) {
            helper.setText(R.id.tv_content, ConfigStrings.getString(""));
            helper.setImageResource(R.id.iv_status,R.drawable.state_sic_busy);
        }else if (item.getOnline_status() == 2) {
            helper.setText(R.id.tv_content, ConfigStrings.getString("")+item.getLast_login_time());
            helper.setImageResource(R.id.iv_status,R.drawable.state_sic_off);
        }else {
            helper.setText(R.id.tv_content, ConfigStrings.getString(""));
            helper.setImageResource(R.id.iv_status,R.drawable.state_sic_free);
        }

        // setVisible(false) makes the flag invisible but leaves its layout space in place.
        if (item.isRice()) {
            helper.setVisible(R.id.im_mizuvip_flg, true);
        }else {
            helper.setVisible(R.id.im_mizuvip_flg, false);
        }
        // These calls only register the views; the fragment tells the clicks apart by view id.
        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.im_video_bt);
        helper.addOnClickListener(R.id.im_message_bt);
        helper.addOnClickListener(R.id.ig_dynamic_avatar);

    }
}
