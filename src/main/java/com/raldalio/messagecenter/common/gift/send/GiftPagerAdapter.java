/*
 * Splits a gift list into pages of PAGE_SIZE items. Each page is built on demand as a four-column
 * grid of name, price and image cells. One selection is kept as a page and an index, so it
 * survives pages being destroyed and rebuilt. mItemViews tracks the cells of the pages that
 * currently exist, so setSelectedPosition can repaint them. A click selects its cell, then reports
 * the gift to the listener.
 */
package com.raldalio.messagecenter.common.gift.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.sollanor.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板的分页：每页 8 个礼物（4 列 2 行），点一个即选中（直播间与私聊的礼物同样显示）
 */
public class GiftPagerAdapter extends PagerAdapter {
    public static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    private final Context mContext;
    private final List<AvchatGiftData> mList;
    private final List<View> mItemViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected, so no cell matches on first display.
     */
    private int mSelectedPage = -1;
    private int mSelectedIndex = -1;

    public GiftPagerAdapter(Context context, List<AvchatGiftData> list, boolean isLiveGift) {
        mContext = context;
        // A null list is replaced by an empty one, which gives zero pages.
        mList = list == null ? new ArrayList<AvchatGiftData>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 选中第 page 页的第 index 个礼物
     */
    public void setSelectedPosition(int page, int index) {
        mSelectedPage = page;
        mSelectedIndex = index;
        for (View itemView : mItemViews) {
            // Each cell's tag is its absolute position in mList, so page 1, index 3 matches tag 1
            // * 8 + 3 = 11.
            int position = (int) itemView.getTag();
            itemView.setSelected(position == page * PAGE_SIZE + index);
        }
    }

    @Override
    public int getCount() {
        // Rounds up: 17 gifts give (17 + 7) / 8 = 3 pages, the last holding one gift; an empty
        // list gives 0.
        return (mList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        GridLayout grid = new GridLayout(mContext);
        grid.setColumnCount(COLUMNS);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The last page stops at the list end: for 17 gifts, page 2 runs from position 16 up to
        // 17, so it holds only position 16.
        int end = Math.min(mList.size(), (page + 1) * PAGE_SIZE);
        for (int position = page * PAGE_SIZE; position < end; position++) {
            final AvchatGiftData gift = mList.get(position);
            final int index = position % PAGE_SIZE;
            final int pageIndex = page;
            View itemView = inflater.inflate(R.layout.msgcenter_item_gift, grid, false);
            itemView.setTag(position);
            ((TextView) itemView.findViewById(R.id.tv_gift_name)).setText(gift.getName());
            ((TextView) itemView.findViewById(R.id.tv_gift_price)).setText(gift.getPrice_text());
            ImageLoader.loadImage(mContext, gift.getImages(), (ImageView) itemView.findViewById(R.id.iv_gift_image));
            // Reapplies the stored selection, so a page rebuilt after scrolling away shows it
            // again.
            itemView.setSelected(page == mSelectedPage && index == mSelectedIndex);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(pageIndex, index);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(gift);
                    }
                }
            });
            mItemViews.add(itemView);
            grid.addView(itemView);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        // Untracking the destroyed cells keeps mItemViews limited to existing pages.
        for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
            mItemViews.remove(((ViewGroup) page).getChildAt(i));
        }
        container.removeView(page);
    }

    public interface OnItemClickListener {
        void onItemClick(AvchatGiftData data);
    }
}
