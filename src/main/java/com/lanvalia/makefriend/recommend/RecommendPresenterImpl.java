/*
 * Loads the recommended user list on init and moves a RecommendView through the loading, failed,
 * empty or filled state. The request passes the pick value from the app's init data and unwraps
 * the response. Results arrive through a BaseObserver that is tied to the view and to the
 * presenter's composite disposable.
 */
package com.lanvalia.makefriend.recommend;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;
import com.zalvotix.usermanager.UserManager;

import java.util.List;

public class RecommendPresenterImpl extends BasePresenter2<RecommendView> implements RecommendPresenter {

    public RecommendPresenterImpl(Context context, RecommendView view) {

        super(context, view);
    }


    @Override
    public void init() {

        // The loading view is hidden only on success; on failure the failed view is shown instead.
        mView.showInitLoadingView();
        //推荐列表
        HomeApi.getPickList(AppContext.getInstance().getAppInitData().getPick())
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                        mView.showInitFailedView(errorMsg);
                    }
                    @Override
                    public void handleResult(GetRecommendUserListRespBean respBean) {
                        mView.hideInitLoadingView();
                        List<GetRecommendUserListRespBean.ListsBean> listsBeans = respBean.getLists();
                        // A null or empty list stops here, so neither the title nor the list is
                        // shown.
                        if (listsBeans == null || listsBeans.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        //标题显示
                        String title;
                        // The title depends on whether the current user's first-call flag is
                        // exactly 1; any other value takes the second string.
                        if (UserManager.getInstance(mContext).getUserInfo().getIsFistCalls() == 1) {
                            title = ConfigStrings.getString("");
                        } else {
                            title = ConfigStrings.getString("");
                        }
                        mView.showTitle(title);
                        mView.showRecommendList(listsBeans);
                    }
                });
    }
}
