/*
 * Takes each fragment subclass through the same steps as the dialog base. The host activity is
 * stored on attach and the layout is inflated in onCreateView. In onViewCreated, the presenter is
 * built before initEventAndData, so the view and presenter both exist when the subclass starts. On
 * destroy, the loading dialog is closed, the presenter is released and the subscriptions are
 * cleared. Toasts and loading dialogs are shown on the host activity.
 */
package com.mivomex.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollanor.tool.ToastUtils;
import com.sollanor.tool.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: inflates the layout into {@link #mContentView}, makes the presenter
 * once the view exists, then lets the fragment start ({@link #initEventAndData}). A title set by the
 * host names the fragment's tab.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected Activity mActivity;
    protected View mContentView;
    protected P mPresenter;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * This is the tab label read by TabPagerAdapter.getPageTitle, and it stays null until setTitle
     * is called.
     */
    private CharSequence title;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made here rather than on attach, so it exists before initEventAndData
        // runs and is rebuilt whenever the view is recreated.
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mCompositeDisposable.clear();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void showLoadingView() {
        // Only one loading dialog is kept showing, so a call while one is up does nothing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createDefaultDialog(mActivity);
        }
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissDialog(loadingDialog);
    }

    /**
     * Closes the screen that holds the fragment.
     */
    @Override
    public void closeCurrPage() {
        // mActivity is set only on attach, so a call before that does nothing.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
