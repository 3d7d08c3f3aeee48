/*
 * Runs the gender screen's two network requests through LoginApi. uploadAvatar wraps the file as
 * one multipart form part, shows a loading view around the call and reports the outcome only by
 * toasts. submitSexInfo unwraps the response with RespTransformers and passes a success bean to
 * the view's onSelectGenderSuccess. Both subscriptions are tied to mCompositeDisposable.
 */
package com.brisatia.loginmodule.business.sexchoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.brisatia.loginmodule.api.LoginApi;
import com.brisatia.loginmodule.bean.SelectLoginGenderRespBean;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 选择性别界面
 */
public class SexChoosePresenterImpl extends BasePresenter2<SexChooseView> implements SexChoosePresenter {

    /**
     * Charset for URL-encoding the file name, media type of the file body, and the form field name
     * of the multipart part.
     */
    private static final String CHARSET = ConfigStrings.getString("");
    private static final String MEDIA_TYPE = ConfigStrings.getString("");
    private static final String FORM_FIELD_NAME = ConfigStrings.getString("");

    public SexChoosePresenterImpl(Context context, SexChooseView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void uploadAvatar(File avatarFile) {
        // The raw name is the fallback: if encoding throws, the upload still goes ahead with the
        // unencoded name.
        String fileName = avatarFile.getName();
        try {
            fileName = URLEncoder.encode(avatarFile.getName(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), avatarFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData(FORM_FIELD_NAME, fileName, requestBody);

        // Shown before subscribing; the success and error callbacks both hide it.
        mView.showLoadingView();

        Disposable disposable = LoginApi.uploadAvatar(part)
                .subscribe(new Consumer<BaseRespBean>() {
                    @Override
                    public void accept(BaseRespBean bean) throws Exception {
                        mView.hideLoadingView();

                        // Checks run in order: a null bean gives a network-error toast, a
                        // non-empty errorMsg wins over successMsg, and a successMsg is shown only
                        // when present.
                        if (bean == null) {
                            ToastUtils.show(mContext, R.string.net_network_error);
                            return;
                        }

                        String errorMsg = bean.getErrorMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(mContext, errorMsg);
                            return;
                        }

                        String successMsg = bean.getSuccessMsg();
                        if (!TextUtils.isEmpty(successMsg)) {
                            ToastUtils.show(mContext, successMsg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any thrown error, whatever its cause, is reported with the same
                        // network-error text.
                        mView.hideLoadingView();
                        ToastUtils.show(mContext, R.string.net_network_error);
                    }
                });
        // Added so the subscription is disposed along with the presenter's other subscriptions.
        mCompositeDisposable.add(disposable);
    }

    @SuppressLint("CheckResult")
    @Override
    public void submitSexInfo(String gender, String nickname) {
        // 性别：1 男，2 女
        LoginApi.submitSexInfo(gender, nickname)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<SelectLoginGenderRespBean>(mView, mCompositeDisposable) {
                    // Only hides the loading view here; the screen stays open, so the user can
                    // confirm again.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(SelectLoginGenderRespBean bean) {
                        // Loading is hidden before the callback, because onSelectGenderSuccess
                        // finishes the activity.
                        mView.hideLoadingView();
                        mView.onSelectGenderSuccess(bean);
                    }
                });
    }
}
