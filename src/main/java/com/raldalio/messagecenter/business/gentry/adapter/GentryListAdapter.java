/*
 * Binds each gentry entry to a list row. The row shows the nickname, a VIP badge bitmap with the
 * user grade painted on it by ChatImageSpan, the avatar loaded through the held fragment, and a
 * gender icon. It also shows VIP and rice-level flags, the signature or a configured fallback, and
 * the button label. The message button, video button and avatar are registered as child clicks, so
 * taps reach the host through BaseQuickAdapter's child-click listener and are told apart by view
 * id.
 */
package com.raldalio.messagecenter.business.gentry.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.GetGentryListRespBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;
import com.cymenia.ConfigStrings;

public class GentryListAdapter extends BaseQuickAdapter<GetGentryListRespBean.GentryData, BaseViewHolder> {
	/**
	 * Compared with 1 in convert to choose the video button's label.
	 */
	private int type;
	/**
	 * Passed to ImageLoader with every avatar load.
	 */
	private Fragment mFragment ;

	public GentryListAdapter(int type, Fragment fragment) {
        super(R.layout.msgcenter_gentry_list_item);
        this.type = type;
        this.mFragment = fragment ;
	}

	/**
	 * Scales width and height independently to exactly dst_w by dst_h, ignoring aspect ratio; for
	 * example, 60x26 to 90x39 gives a scale of 1.5 on both axes. The true flag enables filtering.
	 */
	public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scale_w = ((float) dst_w) / src_w;
		float scale_h = ((float) dst_h) / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,
				true);
	}

	@Override
    protected void convert(BaseViewHolder helper, GetGentryListRespBean.GentryData item) {
        helper.setText(com.raldalio.messagecenter.R.id.tv_dynamic_name, item.getNickname());
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
				BitmapUtil.getVipLevelIcon(item.getVip_level(),
						false));

		// The single space is the placeholder character that the image span replaces, covering
		// index 0 to 1.
		SpannableStringBuilder builder = new SpannableStringBuilder(" ");

		// The badge is forced to 30x13dp. The grade becomes a string, which ChatImageSpan parses
		// to pick the text offset.
		ChatImageSpan span = new ChatImageSpan(mContext,
				imageScale(bmp, ScreenUtil.dip2px(30), ScreenUtil.dip2px(13)),
				item.getUser_grade() + "");
		builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		helper.setText(com.raldalio.messagecenter.R.id.tv_garde, builder);

        ImageView imageView = helper.getView(com.raldalio.messagecenter.R.id.ig_dynamic_avatar);
        ImageLoader.loadImageForFragment(mFragment, item.getAvatar(), imageView);

		// Only gender 1 gets the boy icon; every other value, including 0, shows the girl icon.
		if (item.getGender() == 1) {
            helper.setImageResource(com.raldalio.messagecenter.R.id.im_sex_icon,
					com.raldalio.messagecenter.R.mipmap.msgcenter_ic_boy);
		} else {
            helper.setImageResource(com.raldalio.messagecenter.R.id.im_sex_icon,
					com.raldalio.messagecenter.R.mipmap.msgcenter_ic_girl);
		}

		// Levels 0 and 1 hide the VIP icon; 2 and above show it.
		if (item.getVip_level() > 1) {
            helper.setVisible(com.raldalio.messagecenter.R.id.im_vip_icon, true);
		}else {
            helper.setVisible(com.raldalio.messagecenter.R.id.im_vip_icon, false);
		}

		// Any nonzero rice level, negative included, shows the flag.
		if (item.getRice_level()!=0) {
            helper.setVisible(com.raldalio.messagecenter.R.id.im_mizuvip_flg, true);
		}else {
            helper.setVisible(com.raldalio.messagecenter.R.id.im_mizuvip_flg, false);
		}

		// Both null and empty signatures fall back to the configured text.
		if (!TextUtils.isEmpty(item.getPer_sign())) {
            helper.setText(com.raldalio.messagecenter.R.id.tv_content, item.getPer_sign());
		}else {
            helper.setText(com.raldalio.messagecenter.R.id.tv_content, ConfigStrings.getString(""));
		}

		if (type == 1) {
            helper.setText(com.raldalio.messagecenter.R.id.im_video_bt,
					ConfigStrings.getString(""));
		}else {
            helper.setText(com.raldalio.messagecenter.R.id.im_video_bt,
					ConfigStrings.getString(""));
		}

        helper.addOnClickListener(com.raldalio.messagecenter.R.id.im_message_bt);
        helper.addOnClickListener(com.raldalio.messagecenter.R.id.im_video_bt);
        helper.addOnClickListener(R.id.ig_dynamic_avatar);
    }
}
