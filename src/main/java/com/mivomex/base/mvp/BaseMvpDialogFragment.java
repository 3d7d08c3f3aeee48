/*
 * Runs each dialog subclass through a fixed start-up order. Attach stores the host activity, the
 * layout is inflated, and then the presenter is built before initEventAndData, so the subclass
 * starts with both mRootView and mPresenter in place. Window position, width, dim and animation
 * are applied in onStart, each time the dialog becomes visible, from the overridable getters. On
 * destroy, the loading dialog is closed, the presenter is released and the subscriptions are
 * cleared. The BaseView methods let the presenter toast, show loading and close this dialog.
 */
package com.mivomex.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollanor.tool.ToastUtils;
import com.sollanor.tool.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's dialogs: a DialogFragment whose layout is inflated into {@link #mRootView};
 * the presenter is made once the view exists, then the dialog starts ({@link #initEventAndData}).
 * Gravity, width (a share of the screen width, 0 = as wide as the content), dim and outside-touch
 * come from the overridable getters.
 */
public abstract class BaseMvpDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {

    protected Activity mActivity;
    protected View mRootView;
    protected P mPresenter;
    /**
     * Subclasses add their subscriptions here, and onDestroy clears them together.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * This is a window animation style resource, and 0 means none was set.
     */
    private int windowAnimations;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * This is a fraction of the screen width: 0.8 on a 1080-pixel-wide screen gives a window (int)
     * 864 pixels wide. Any value of 0 or less leaves the width to the content.
     */
    protected float getLayoutWidth() {
        return 0;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    protected boolean getCanceledOnTouchOutside() {
        return true;
    }

    /**
     * The window animation style the dialog shows and leaves with.
     */
    public void setDefaultDimAmount(int windowAnimations) {
        this.windowAnimations = windowAnimations;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, and toasts and loading dialogs are shown on it.
        mActivity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This removes the title bar before any content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If there is no dialog window, nothing is sized and the theme's defaults stay.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.width = getLayoutWidth() > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * getLayoutWidth())
                : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = getDimAmount();
        // When the value is 0, the theme's own enter and exit animations are kept.
        if (windowAnimations != 0) {
            params.windowAnimations = windowAnimations;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any loading dialog still up is closed, so it does not outlive this dialog.
        hideLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mCompositeDisposable.clear();
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void showLoadingView() {
        // A new loading dialog is made only when none is showing, so repeated calls keep at most
        // one on screen.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createDefaultDialog(mActivity);
        }
    }

    @Override
    public void hideLoadingView() {
        LoadingDialog.dismissDialog(loadingDialog);
    }

    @Override
    public void closeCurrPage() {
        // Allowing state loss lets the dialog close even after the host has saved its state, when
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
