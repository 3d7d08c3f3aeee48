package com.mivomex.base.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel of a screen: its layout is inflated for the given container at construction
 * ({@link #initView} binds it) and put into the container by {@link #show()}.
 */
public abstract class BaseSubView<A extends Activity> {

    protected A activity;
    protected ViewGroup parent;
    protected View rootView;

    public BaseSubView(A activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void show() {
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
    }
}
