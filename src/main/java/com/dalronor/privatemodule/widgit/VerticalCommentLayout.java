/*
 * Lays out comment rows built from CommentInfo items vertically, followed by an optional footer
 * row for expanding or collapsing. setComments shows up to the given count of comments, rebinding
 * existing children or inflating new rows, and appends the footer when more than two comments are
 * passed. Each row binds a name line, a content line with pressable spans when the comment replies
 * to someone, and a click listener that reports the comment and this layout's position. Removed
 * children are pushed into a weak pool through the hierarchy listener.
 */
package com.dalronor.privatemodule.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.CommentInfo;

import java.util.List;

public class VerticalCommentLayout extends LinearLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Receives row and footer clicks; when it is null, clicks are ignored.
     */
    private OnCommentItemClickListener itemClickListener;
    /**
     * One shared MATCH_PARENT by WRAP_CONTENT params object, reused for every row and for the
     * footer.
     */
    private LayoutParams itemLayoutParams;
    /**
     * Weakly held rows removed from this layout, filled by onChildViewRemoved.
     */
    private WeakPool<View> viewPool;
    /**
     * position is reported back through the listener callbacks. totalCount feeds the footer text
     * and decides whether the footer is clickable.
     */
    private int position, totalCount = 0;

    public VerticalCommentLayout(Context context) {
        super(context);
        init();
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getPosition() {
        return position;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {}

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Every removed child goes into the pool; when the pool is full, release returns false and
        // the view is simply dropped.
        viewPool.release(child);
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }



    /**
     * Called from every constructor, so the orientation, pool and removal listener exist before
     * setComments runs.
     */
    private void init() {
        setOrientation(VERTICAL);
        viewPool = new WeakPool<>();
        setOnHierarchyChangeListener(this);
    }


    /**
     * A null comments list returns without changes. count is clamped to the list size, so count 5
     * with 3 comments builds 3 rows. Rows whose index is still a child are rebound in place;
     * missing ones are inflated and added without an immediate layout pass, and the final
     * requestLayout triggers one pass for the whole batch.
     */
    public void setComments(List<CommentInfo> comments, int count, boolean reset, boolean isExpand) {
        if (comments == null) return;
        int size = getChildCount();
        // existing children are dropped unless the flag is set
        if (!reset && size > 0) removeViewsInLayout(0, size);
        if (count > comments.size()) {
            count = comments.size();
        }
        int i = 0;
        while (i < count) {
            View itemView = null;
            if (i < size) {
                itemView = getChildAt(i);
            }
            CommentInfo info = comments.get(i);
            if (itemView == null) {
                View tmp = viewPool.acquire();
                if (tmp == null) {
                    addViewInLayout(newItemView(info, i), i, obtainItemLayoutParams(i), true);
                } else {
                    attachRecycledView(tmp, info, i);
                }
            } else {

                rebindItem(itemView, info, i);
            }
            i++;
        }

        // The footer is added at index count, right after the rows. When expanded it shows a
        // decoded fixed text; otherwise it shows a format string filled with totalCount.
        if (comments.size() > 2) {
            String content;
            if (isExpand) {
                content = ConfigStrings.decode("");
            } else {
                String format = ConfigStrings.decode("");
                content = String.format(format, totalCount);
            }
            // The footer is clickable only when totalCount exceeds two.
            View more = createMoreView(totalCount > 2, content, isExpand);
            addViewInLayout(more, count, obtainItemLayoutParams(count), true);
        }
        requestLayout();
    }

    private View newItemView(CommentInfo info, int position) {
        return inflateCommentView(info, position);
    }

    private void attachRecycledView(View tmp, CommentInfo info, int index) {
        tmp = newItemView(info, index);
        addViewInLayout(tmp, index, obtainItemLayoutParams(index), true);
    }

    private void rebindItem(View itemView, final CommentInfo info, int position) {
        bindCommentView(itemView, info);
    }


    private View inflateCommentView(final CommentInfo info, int position) {
        View view = View.inflate(getContext(), R.layout.private_item_comment_single_child_new, null);
        bindCommentView(view, info);
        return view;
    }

    /**
     * For a reply (non-zero to_uid), builds the name line from the nickname plus a decoded format
     * filled with to_nickname, and enables the pressable movement method. For a plain comment,
     * clears the movement method so the content text is not touchable. A tap on the content
     * forwards to the row group unless a span is pressed, so a span tap does not also count as a
     * row tap.
     */
    private void bindCommentView(final View view, final CommentInfo info) {
        final LinearLayout group = (LinearLayout) view.findViewById(R.id.rl_group);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_user_name);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        String note;

        final PressableLinkMovementMethod movementMethod = new PressableLinkMovementMethod();
        if (info.to_uid == 0){
            note = info.nickname;
            contentTv.setText(info.content);
            contentTv.setMovementMethod(null);

        } else {
            String format = ConfigStrings.decode("");
            note = String.format(info.nickname + format, info.to_nickname);
            contentTv.setText(info.content);
            contentTv.setMovementMethod(movementMethod);
        }

        contentTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (movementMethod.isPressed()){
                    return;
                }
                group.performClick();
            }

        });
        nameTv.setText(note);

        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, info, position);
            }
        });
    }

    /**
     * The arrow points up when expanded and down otherwise. Without hasMore the footer gets no
     * click listener.
     */
    private View createMoreView(boolean hasMore, String tips, boolean isExpand) {
        View more = View.inflate(getContext(), R.layout.private_item_comment_new_more, null);
        LinearLayout rlGroup = (LinearLayout) more.findViewById(R.id.ll_group);
        TextView tvTips = (TextView) more.findViewById(R.id.tv_tips);
        ImageView ivArrow = (ImageView) more.findViewById(R.id.iv_arrow);
        if(isExpand) {
            ivArrow.setImageResource(R.drawable.private_ic_arrowup);
        }else{
            ivArrow.setImageResource(R.drawable.private_ic_arrowdown);
        }
        tvTips.setText(tips);
        if (hasMore)
            rlGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onMoreClick(v, position);
                }
            });
        return more;
    }

    /**
     * The index is not used; every caller gets the same params instance.
     */
    private LayoutParams obtainItemLayoutParams(int index) {
        if (itemLayoutParams == null) {
            itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return itemLayoutParams;
    }


    /**
     * onItemClick passes the tapped row group, its comment and this layout's position. onMoreClick
     * passes the footer group and the position.
     */
    public interface OnCommentItemClickListener {

        void onItemClick(View view, CommentInfo info, int position);

        void onMoreClick(View view, int position);

    }

}
