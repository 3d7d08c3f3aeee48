/*
 * Handles the result of binding a chosen number and answers it with a two-button dialog either
 * way. A failure shows the error message with an OpenPageClickListener, whose right button routes
 * to another page. A success shows the server message with a RetryClickListener, whose right
 * button calls back into the activity's submitNumber. The id and fid stored here carry the tapped
 * item from bindNumber to that second request.
 */
package com.seltera.userinfo.business.goodmobile;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.mvp.BaseView;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.cymenia.ConfigStrings;
import com.valmedor.uikit.dialog.CommonDialog;

import io.reactivex.disposables.CompositeDisposable;

class ActionResultObserver extends BaseObserver<BaseNewRespBean> {

    /**
     * The listeners reach the context and submitNumber through this field.
     */
    final GoodMobileActivity activity;
    final String id;
    final String fid;

    ActionResultObserver(GoodMobileActivity activity, BaseView view, CompositeDisposable compositeDisposable, String id, String fid) {
        super(view, compositeDisposable);
        this.activity = activity;
        this.id = id;
        this.fid = fid;
    }

    @Override
    public void handleException(Throwable e, String code, String errorMsg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity.mContext);
        builder.setTitle(ConfigStrings.getString(""));
        builder.setMessage(errorMsg);
        builder.setRightText(ConfigStrings.getString(""));
        builder.setLeftText(ConfigStrings.getString(""));
        builder.setListener(new OpenPageClickListener(this));
        builder.build().show();
    }

    /**
     * Returning false here and in isToastCommError stops the base observer from toasting errors,
     * so the dialog in handleException is the only error feedback.
     */
    @Override
    public boolean isToastBusinessError() {
        return false;
    }

    @Override
    public boolean isToastCommError() {
        return false;
    }

    @Override
    public void handleResult(BaseNewRespBean response) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity.mContext);
        builder.setTitle(ConfigStrings.getString(""));
        builder.setMessage(response.getMessage());
        builder.setCanceledOnTouchOutside(true);
        builder.setLeftText(ConfigStrings.getString(""));
        builder.setRightText(ConfigStrings.getString(""));
        builder.setListener(new RetryClickListener(this));
        builder.build().show();
    }

}
