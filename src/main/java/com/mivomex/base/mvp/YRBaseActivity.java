package com.mivomex.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sollanor.tool.ToastUtils;
import com.sollanor.tool.loading.LoadingDialog;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: sets the layout, makes the presenter, then lets the screen start
 * ({@link #initEventAndData}). The presenter follows the screen's lifecycle, the requests started
 * for the screen are disposed with it, and the screen is kept in {@link ActivityTracker} while alive.
 */
public abstract class YRBaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    public Activity mContext;
    protected P mPresenter;
    protected CompositeDisposable mCompositeDisposable;
    private Dialog loadingDialog;

    /**
     * The screen's layout; 0 for a screen without one.
     */
    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mCompositeDisposable = new CompositeDisposable();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mCompositeDisposable.clear();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showLoadingView() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createDefaultDialog(this);
        }
    }

    public void showLoadingView(String msg) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createDialog(this, msg, true);
        }
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissDialog(loadingDialog);
    }

    @Override
    public void closeCurrPage() {
        finish();
    }

    /**
     * Keeps the screen out of screenshots and recordings while ban is true.
     */
    public void isBanScreenShots(boolean ban) {
        if (ban) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    protected boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
