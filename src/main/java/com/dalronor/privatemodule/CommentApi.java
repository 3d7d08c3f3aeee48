/*
 * Sends comment actions through ApiService and reacts to each single response: like, unlike, list
 * load and delete. Every method builds its own anonymous Observer. A response whose code is not
 * 200 is reported with a toast through showToast, and a stream error is only printed. The shared
 * state is the application Context kept by the singleton, which showToast uses. Only loadComments
 * sets schedulers itself, moving the request to the io scheduler and delivery to the Android main
 * thread. The other calls run on whatever threads the ApiService observables use.
 */
package com.dalronor.privatemodule;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.dalronor.privatemodule.api.ApiService;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class CommentApi {

    private static CommentApi instance;
    private Context context;

    public CommentApi(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived instance does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazily creates the shared instance. Only the first caller's context is used, and the context
     * passed on later calls is ignored.
     */
    public static CommentApi getInstance(Context context) {
        if (instance == null) {
            synchronized (CommentApi.class) {
                if (instance == null) {
                    instance = new CommentApi(context);
                }
            }
        }
        return instance;
    }

    public void praiseComment(int id) {
        Observer<BaseRespBean> observer = new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // Any code other than 200 counts as failure. The text shown comes from getErrorMsg
                // here, while loadComments and deleteComment use getMessage.
                if (baseRespBean.getCode() != 200) {
                    showToast(baseRespBean.getErrorMsg());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        ApiService.likeComment(id).subscribe(observer);
    }

    public void cancelPraise(int id) {
        Observer<BaseRespBean> observer = new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() != 200) {
                    showToast(baseRespBean.getErrorMsg());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        ApiService.cancelPraise(id).subscribe(observer);
    }

    public void showToast(CharSequence msg) {
        ToastUtils.show(context, msg);
    }

    public void loadComments(int type) {
        Observer<BaseRespBean> observer = new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() != 200) {
                    CommentApi.this.showToast(baseRespBean.getMessage());
                }
            }


            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        // subscribeOn moves the request off the calling thread, and observeOn delivers onNext on
        // the main thread, where the toast is shown.
        ApiService.getCommentList(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void deleteComment(int commentId, final int position,
            final com.chad.library.adapter.base.BaseQuickAdapter adapter) {
        Observer<BaseRespBean> observer = new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // On success the row is removed by the position passed in at call time. If the
                // adapter's list changed before the reply arrived, whatever item now sits at that
                // index is the one removed.
                if (baseRespBean.getCode() == 200) {
                    showToast(ConfigStrings.getString(""));
                    adapter.remove(position);
                } else {
                    CommentApi.this.showToast(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };

        ApiService.deleteComment(commentId).subscribe(observer);
    }
}
