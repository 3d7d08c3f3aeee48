/*
 * Loads one user's comment tags from UserInfoApi and drives CommitView through its states.
 * loadTags shows the loading view, unwraps the response to a tag list and chooses the empty or
 * data state from it. A failed request ends in the failure view, whose retry calls loadTags again.
 * The observer receives mCompositeDisposable from BasePresenter2.
 */
package com.seltera.userinfo.business.personal.commit;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;

import java.util.List;

public class CommitPresenterImpl extends BasePresenter2<CommitView> implements CommitPresenter {

    public CommitPresenterImpl(Context context, CommitView view) {
        super(context, view);
    }

    @Override
    public void loadTags(String userId) {

        // The loading state is shown before the request, so the view must already be bound when
        // loadTags runs.
        mView.showInitLoadingView();

        UserInfoApi.getCallComments(userId)
                .map(RespTransformers.<List<GetCommentTagListRespBean.TagBean>>unwrapNewResp())
                .subscribe(new BaseObserver<List<GetCommentTagListRespBean.TagBean>>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(List<GetCommentTagListRespBean.TagBean> originalData) {
                // The loading view is hidden first in every result branch, before the empty or
                // data state is chosen.
                mView.hideInitLoadingView();
                // A null list counts as no tags.
                if (originalData == null) {
                    mView.showDataEmpty();
                    return;
                }
                // An empty list also shows the empty state; only a list with at least one tag
                // reaches showTags.
                if (originalData == null || originalData.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    mView.showTags(originalData);
                }
            }

            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                // The error message is passed to the view, which shows it with a retry action.
                mView.showInitFailedView(errorMsg);
            }

            // Both toast hooks of the base observer return false for this request.
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
