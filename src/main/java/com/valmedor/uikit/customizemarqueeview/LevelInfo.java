package com.valmedor.uikit.customizemarqueeview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row holder of the marquee adapter (CommonAdapter): the inflated row with its child views
 * found once by id. The holder rides on the row view as its tag, so a recycled row keeps it.
 */
public class LevelInfo {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private LevelInfo(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static LevelInfo get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof LevelInfo) {
            return (LevelInfo) convertView.getTag();
        }
        return new LevelInfo(context, parent, layoutId);
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
