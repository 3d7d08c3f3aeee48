package com.mivomex.base.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog-like panel shown inside a screen's container: its layout is inflated at construction
 * ({@link #initView} binds it) and put into the container by {@link #show()}.
 */
public abstract class BaseDialogView<A extends Activity> {

    protected A activity;
    protected ViewGroup parent;
    protected View contentView;

    public BaseDialogView(A activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void show() {
        if (contentView.getParent() == null) {
            parent.addView(contentView);
        }
        contentView.setVisibility(View.VISIBLE);
    }
}
