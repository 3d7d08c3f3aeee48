package com.mivomex.base.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Presenter of the login and profile screens: the same base as {@link BasePresenter2}.
 * Built with an activity and a container it is a panel of that screen (the PK arena's pages): the first
 * {@link #show()} inflates its layout ({@link #initView} binds it, once the subclass is fully built) and every
 * show puts it into the container.
 */
public class BaseMvpPresenter<V> extends BasePresenter2<V> {

    protected V activity;
    protected ViewGroup parent;
    protected View rootView;

    public BaseMvpPresenter(Context context, V view) {
        super(context, view);
    }

    public BaseMvpPresenter(V activity, ViewGroup parent) {
        super((Context) activity, activity);
        this.activity = activity;
        this.parent = parent;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    public void show() {
        if (rootView == null) {
            rootView = LayoutInflater.from((Context) activity).inflate(getLayoutId(), parent, false);
            initView();
        }
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
    }
}
