package com.mivomex.base.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A widget layered over a screen: its layout is inflated and added to the given container at
 * construction ({@link #initViews} binds it); {@link #onShown()} / {@link #onHidden()} show and hide it.
 */
public abstract class BaseWidgetView<A extends Activity> {

    protected A context;
    protected View rootView;

    public BaseWidgetView(A context, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(rootView);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void onShown() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void onHidden() {
        rootView.setVisibility(View.GONE);
    }
}
