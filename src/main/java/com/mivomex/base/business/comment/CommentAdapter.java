package com.mivomex.base.business.comment;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivomex.base.R;
import com.mivomex.base.bean.CommentInfo;
import com.sollanor.tool.ImageLoader;
import com.zalvotix.usermanager.UserManager;

import java.util.List;

/**
 * The comments of a post: author, time, text and likes; the like button, and the delete button on
 * one's own comments, are child clicks. A tap on the text asks for a reply.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public interface CommentClickListener {
        void onCommentClick(View view, CommentInfo comment, int position);
    }

    private int type;
    private CommentClickListener commentClickListener;

    public CommentAdapter(List<CommentInfo> data) {
        super(R.layout.base_item_comment, data);
    }

    /**
     * The kind of post: 1 movie, 2 album (VIP members marked), others dynamic / small video (Mizu
     * members marked).
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentInfo item) {
        boolean member = type == 1 || type == 2 ? item.vip_level == 2 : item.rice_level == 1;
        helper.setVisible(R.id.tv_member, member);
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_time, item.create_time);
        helper.setText(R.id.tv_comment, item.content);
        helper.setText(R.id.tv_follow_num, item.praise_num);
        ImageLoader.loadImage(helper.itemView.getContext(), item.avatar, (ImageView) helper.getView(R.id.rim_user_portrait));
        helper.getView(R.id.iv_follow).setSelected(item.is_praise == 1);
        String userId = UserManager.getInstance(helper.itemView.getContext()).getUserId();
        helper.setVisible(R.id.iv_delete, userId.equals(item.uid + ""));
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_follow);
        helper.getView(R.id.tv_comment).setOnClickListener(v -> {
            if (commentClickListener != null) {
                commentClickListener.onCommentClick(v, item, helper.getAdapterPosition());
            }
        });
    }
}
