package com.mivomex.base.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Presenter of the login and profile screens: the same base as {@link BasePresenter2}.
 * Built with an activity and a container it is a panel of that screen (the PK arena's pages): its
 * layout is inflated at construction ({@link #initView} binds it) and put into the container by {@link #show()}.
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
        rootView = LayoutInflater.from((Context) activity).inflate(getLayoutId(), parent, false);
        initView();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    public void show() {
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
    }
}
