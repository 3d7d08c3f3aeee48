package com.mivomex.base.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that a screen attaches to and detaches from one of its containers: inflated at construction
 * ({@link #initViews} binds it), put in by {@link #attachToParent()} and taken out by
 * {@link #detachFromParent()}; {@link #reset()} shows it again, {@link #release()} lets it go.
 */
public abstract class BaseViewDelegate<A extends Activity> {

    protected A activity;
    protected ViewGroup parent;
    protected View rootView;

    public BaseViewDelegate(A activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void attachToParent() {
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
    }

    public void detachFromParent() {
        if (rootView.getParent() != null) {
            parent.removeView(rootView);
        }
    }

    /** Shows the view again: in its container and visible. */
    public void reset() {
        attachToParent();
        rootView.setVisibility(View.VISIBLE);
    }

    /** Takes the view out of its container for good. */
    public void release() {
        detachFromParent();
    }
}
