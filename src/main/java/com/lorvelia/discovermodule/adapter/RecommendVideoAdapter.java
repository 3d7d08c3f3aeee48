/*
 * Binds one recommended small-video entry to a row of the discover_item_smallvideo layout. Each
 * bind sets the presence label and a single activity badge from the status codes, then changes
 * controls and video access depending on whether the entry belongs to the signed-in user, the
 * viewer has paid or holds VIP. Locked entries show a blurred cover in place of the video. Child
 * clicks are registered by view id so the host screen can handle them through the adapter's
 * item-child click listener.
 */
package com.lorvelia.discovermodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.discovermodule.R;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.IconTextView;

public class RecommendVideoAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {
    /**
     * Only the inherited mContext field is set here, and convert() relies on it for UserManager
     * lookups and image loading.
     */
    public RecommendVideoAdapter(Context mContext, RecyclerView videoListView) {
        super(R.layout.discover_item_smallvideo);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.self_dec, item.getTitle());
        helper.setText(R.id.name, item.getNickname());
        // Status codes follow the inline notes: 1 online, 2 offline, 3 busy, 4 chatting, each with
        // its own label background.
        if (item.getOnline_status() == 1) {//在线
            helper.setVisible(R.id.text_state, true);
            helper.setText(R.id.text_state, ConfigStrings.getString(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_godness_state_bg);
        } else if (item.getOnline_status() == 2) {//离线
            helper.setVisible(R.id.text_state, true);
            helper.setText(R.id.text_state, ConfigStrings.getString(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_off_line_state);
        } else if (item.getOnline_status() == 3) {//忙碌
            helper.setVisible(R.id.text_state, true);
            helper.setText(R.id.text_state, ConfigStrings.getString(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_buzy_state);
        } else if (item.getOnline_status() == 4) {//聊天中
            helper.setVisible(R.id.text_state, true);
            helper.setText(R.id.text_state, ConfigStrings.getString(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_live_state);
        }

        // Runs after the presence block on purpose: when audio, video and live status are all 2 it
        // hides the label even if a branch above just made it visible.
        if (item.getAudio_status() == 2 && item.getVideo_status() == 2 && item.getLive_status() == 2) {
            helper.getView(R.id.text_state).setVisibility(View.GONE);
        }
        final IconTextView itvLive = helper.getView(R.id.itv_live);
        // Only one badge is shown, chosen in priority order: chatting status 4, then video_status
        // 1, then audio_status 1. For example online_status 4 with video_status 1 still shows the
        // live badge.
        if (item.getOnline_status() == 4) {
            //显示直播标签
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            itvLive.setVisibility(View.VISIBLE);
        } else if (item.getVideo_status() == 1) {
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_icon_video);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            itvLive.setVisibility(View.VISIBLE);
        } else if (item.getAudio_status() == 1) {
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_icon_voice);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            itvLive.setVisibility(View.VISIBLE);
        } else {
            itvLive.setVisibility(View.GONE);
        }

        if (item.getFollow_status() == 1) {
            helper.getView(R.id.avchat_video_ing_follow_yes).setSelected(true);
        } else {
            helper.getView(R.id.avchat_video_ing_follow_yes).setSelected(false);
        }

        // The item's numeric id is turned into a string before comparing with the stored user id,
        // so user 42 matches "42".
        boolean selfBoolean = UserManager.getInstance(mContext).getUserId().equals(String.valueOf(item.getUser_id()));
        helper.setVisible(R.id.svga_image, selfBoolean? false:true);
        helper.setVisible(R.id.talk, selfBoolean ? false:true);
        helper.setVisible(R.id.avchat_video_ing_follow_yes, selfBoolean? false:true);
        // setGone(id, true) makes a view visible, so delete shows only on the user's own entry,
        // while talk, follow and the animation are hidden there.
        helper.setGone(R.id.ll_delete,selfBoolean);
        // Must follow the badge logic above, because it overrides whatever badge that chose for
        // the user's own entry.
        if (selfBoolean){
            helper.setGone(R.id.itv_live,false);
        }
        helper.setGone(R.id.ll_talk,selfBoolean? false:true);


        String avatarUrl = item.getAvatar();
        ImageLoader.loadImage(mContext, avatarUrl, ((ImageView) helper.getView(R.id.avatar)));

        // The video is unlocked if the entry is paid for, the viewer is VIP, or the entry is the
        // viewer's own. Each of these cases hides the lock and cover.
        if (item.getPay_status() == 1 || UserManager.getInstance(mContext).getUserInfo().isMiZuVip() || UserManager.getInstance(mContext).getUserId().equals(String.valueOf(item.getUser_id()))) {
            helper.setVisible(R.id.video_view_parent, true);
            helper.setVisible(R.id.small_videoitem_lock, false);
            helper.setVisible(R.id.video_bg_img, false);
        } else {
            helper.setVisible(R.id.video_view_parent, false);
            helper.setVisible(R.id.small_videoitem_lock, true);
            helper.setVisible(R.id.video_bg_img, true);
            // Locked entries load item images blurred with radius 30, and the placeholder is also
            // used when loading fails.
            RequestOptions options = new RequestOptions()
                    .transform(new jp.wasabeef.glide.transformations.BlurTransformation(30))
                    .placeholder(R.mipmap.discover_icon_img_place)
                    .error(R.mipmap.discover_icon_img_place);
            ImageLoader.loadImageWithOptions(mContext, item.getImages(), ((ImageView) helper.getView(R.id.video_bg_img)), options);
        }
        if (item.getIs_praise() == 1) {
            helper.getView(R.id.iv_like).setSelected(true);
        } else {
            helper.getView(R.id.iv_like).setSelected(false);
        }

        helper.setText(R.id.tv_like_num, item.getPraise_num());
        helper.setText(R.id.tv_comment_num, item.getComment_num());
        // Registered on every bind because holders are recycled. The clicks reach the adapter's
        // item-child click listener by view id.
        helper.addOnClickListener(R.id.avchat_video_ing_follow_yes);
        helper.addOnClickListener(R.id.small_videoitem_lock);
        helper.addOnClickListener(R.id.avatar);
        helper.addOnClickListener(R.id.talk);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.itv_live);
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.iv_like);

    }
}
