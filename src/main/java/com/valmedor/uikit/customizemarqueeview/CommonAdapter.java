/*
 * Provides a BaseAdapter over a list: getView gets or reuses a LevelInfo holder for the row layout
 * and hands it to the subclass's convert with the item and its position. A null list acts as an
 * empty one.
 */
package com.valmedor.uikit.customizemarqueeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter of the marquee rows: one row of the layout per item, bound in convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Subclasses fill the row's views through the holder, which may belong to a recycled row that
     * still shows an earlier item.
     */
    protected abstract void convert(LevelInfo holder, T item, int position);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with its holder, and the row layout is inflated only when none
        // can be reused.
        LevelInfo holder = LevelInfo.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
