/*
 * Binds each CommentInfo to a comment row: badge, name, level, time, text, like count and state,
 * avatar, and a nested VerticalCommentLayout of replies. The activity sets userType and the
 * listener before attaching the adapter. Every row registers the like icon, but only the current
 * user's own rows show and register the delete icon, so both reach the activity's child-click
 * handler. Reply taps are forwarded with the parent comment's id in the position argument, and the
 * "more" toggle flips isShowMore and rebinds every row.
 */
package com.dalronor.privatemodule.business.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.CommentInfo;
import com.dalronor.privatemodule.widgit.VerticalCommentLayout;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

import java.util.List;

/**
 * <p>评论列表</p>
 */
public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * Defaults to 0 if never set, which selects the private_ic_mizu badge branch in convert.
     */
    private int userType;
    /**
     * Reassigned on every bind, so it holds only the most recently bound row's layout.
     */
    private VerticalCommentLayout commentLayout;
    private OnCommentClickListener listener;

    public CommentAdapter(List<CommentInfo> data) {
        super(R.layout.private_comment_item, data);
        setHeaderAndEmpty(true);
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setListener(OnCommentClickListener listener) {
                this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        // Types 1 and 2 show the VIP icon only when vip_level is 2; all other types show
        // private_ic_mizu only when rice_level is 1.
        if (userType == 1 || userType == 2) {
            helper.setImageResource(R.id.iv_vip, R.drawable.private_icon_vip);
            if (item.vip_level == 2) {
                helper.setVisible(R.id.iv_vip, true);
            } else {
                helper.setVisible(R.id.iv_vip, false);
            }
        } else {
            helper.setImageResource(R.id.iv_vip, R.drawable.private_ic_mizu);
            if (item.rice_level == 1) {
                helper.setVisible(R.id.iv_vip, true);
            } else {
                helper.setVisible(R.id.iv_vip, false);
            }
        }
        helper.setText(R.id.tv_time, item.create_time);
        helper.setText(R.id.tv_name, item.nickname);
        int level = item.user_grade;
        helper.getView(R.id.rl_level).setBackgroundResource(BitmapUtil.getLevelBackground(level, false));
        helper.setText(R.id.tv_level, level + "");
        helper.setText(R.id.tv_comment, item.content);
        // praise_num is shown as given; the activity rewrites it when a like is toggled.
        helper.setText(R.id.tv_follow_num, item.praise_num);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                .error(R.mipmap.uikit_ic_default_user_header_01);

        ImageLoader.loadImageWithOptions(mContext, item.avatar, (ImageView) helper.getView(R.id.rim_user_portrait), options);
        ImageView follow = helper.getView(R.id.iv_follow);
        if (item.is_praise == 1) {
            follow.setSelected(true);
        } else {
            follow.setSelected(false);
        }
        // Compares the user id string with uid turned into text, so a uid of 57 matches "57".
        if (UserManager.getInstance(mContext).getUserId().equals(item.uid + "")) {
            helper.setVisible(R.id.iv_delete, true);
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            helper.setVisible(R.id.iv_delete, false);
        }
        helper.addOnClickListener(R.id.iv_follow);
        commentLayout = helper.getView(R.id.verticalCommentLayout);
        int totalCount;
        // A null or empty reply list hides the layout and returns early, so no reply listener is
        // set on such rows.
        if (item.sub_comment_list != null && item.sub_comment_list.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            totalCount = item.sub_comment_list.size();
            commentLayout.setTotalCount(totalCount);
            // getAdapterPosition counts any header rows, so it can differ from the index in the
            // data list.
            commentLayout.setPosition(helper.getAdapterPosition());
        } else {
            commentLayout.setVisibility(View.GONE);
            return;
        }
        commentLayout.setOnCommentItemClickListener(new VerticalCommentLayout.OnCommentItemClickListener() {
            @Override
            public void onItemClick(View clickView, CommentInfo comment, int position) {
                if (listener != null) {
                    // item.id, the parent comment's id, is passed in the position argument that
                    // the activity forwards to postComment.
                    listener.onSubCommentClick(clickView, comment, item.id);
                }
            }

            @Override
            public void onMoreClick(View v, int position) {
                item.isShowMore = !item.isShowMore;
                // Rebinds all rows, not just this one, after isShowMore flips.
                notifyDataSetChanged();
            }
        });
        // A row with five replies shows two until "more" is tapped, then all five.
        if (item.isShowMore) {
            commentLayout.setComments(item.sub_comment_list, totalCount, false, true);
        } else {
            //默认2条
            commentLayout.setComments(item.sub_comment_list, 2, false, false);
        }
    }

    /**
     * Carries reply taps from a row's nested layout out to the hosting activity.
     */
    public interface OnCommentClickListener {
        public void onSubCommentClick(View clickView, CommentInfo comment, int position);
    }
}
