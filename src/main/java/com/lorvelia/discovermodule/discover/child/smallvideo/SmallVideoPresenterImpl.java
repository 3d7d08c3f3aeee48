/*
 * Carries out the small-video pager's server requests. Each method makes one API call, unwraps the
 * response and, on success, tells the view what changed, handing back the position it was given.
 * Subscriptions go through BaseObserver with the presenter's composite disposable. On failure,
 * only loadVideos still tells the view that the request ended; the follow, like, delete and pay
 * calls leave the view untouched when they fail. A payment that does not come back as paid opens
 * the recharge route instead of playing the video.
 */
package com.lorvelia.discovermodule.discover.child.smallvideo;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.bean.GetSmallPayRespBean;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on SmallVideoView, so mView offers the pager callbacks used below.
 */
public class SmallVideoPresenterImpl extends BasePresenter2<SmallVideoView> implements SmallVideoPresenter {

    /** balance_status of a payment that went through: the video is unlocked */
    private static final String BALANCE_PAID = "1";

    public SmallVideoPresenterImpl(Context context, SmallVideoView view) {
        super(context, view);
    }

    @Override
    public void loadVideos(int page) {
        // Uses the same recommend endpoint as the discover grid, so the pager continues that list
        // page by page.
        VideoApiFacade.recommendVideoPage(page)
                .map(RespTransformers.<List<RecommendVideo>>unwrapNewResp())
                .subscribe(new BaseObserver<List<RecommendVideo>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<RecommendVideo> videos) {
                        // A null or empty page appends nothing, but showLoadMoreComplete still
                        // runs, so the view's load-more ends either way. The list is copied
                        // because appendVideos takes an ArrayList.
                        if (videos != null && !videos.isEmpty()) {
                            mView.appendVideos(new ArrayList<>(videos));
                        }
                        mView.showLoadMoreComplete();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Even on an error the view is told the request ended, so its load-more
                        // indicator does not hang.
                        mView.showLoadMoreComplete();
                    }
                });
    }

    @Override
    public void followUser(int userId, final int position) {
        // The follow endpoints take the user id as a string, so the int is converted here; the
        // praise endpoints take the int as it is.
        VideoApiFacade.followUser(String.valueOf(userId))
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // The follow flag is set only after the server accepts the call; on
                        // failure the view keeps its old state.
                        mView.updateFollowState(position, true);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void unfollowUser(int userId, final int position) {
        VideoApiFacade.unfollowUser(String.valueOf(userId))
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        mView.updateFollowState(position, false);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void praiseVideo(int videoId, final int position) {
        VideoApiFacade.praiseVideo(videoId)
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // As with follow, the like state changes only on success, so the view
                        // never shows a like the server did not accept.
                        mView.updatePraiseState(position, true);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void cancelPraise(int videoId, final int position) {
        VideoApiFacade.unpraiseVideo(videoId)
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        mView.updatePraiseState(position, false);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void deleteVideo(int videoId, int position) {
        // Delete takes the id as a string. Success closes the current page instead of updating an
        // item.
        VideoApiFacade.deleteVideo(String.valueOf(videoId))
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // The server's success message is shown only when one is present; the page
                        // closes either way.
                        if (resp != null && !TextUtils.isEmpty(resp.getSuccessMsg())) {
                            mView.toastMessage(resp.getSuccessMsg());
                        }
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    /**
     * Pays for the video. When the payment went through the view unlocks and plays it; otherwise
     * (balance too low) the recharge page opens.
     */
    @Override
    public void payForVideo(int videoId, final int position) {
        VideoApiFacade.payVideo(videoId)
                .map(RespTransformers.<GetSmallPayRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetSmallPayRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetSmallPayRespBean resp) {
                        // The constant is the receiver of equals, so a null status falls to the
                        // else branch: any status other than "1" opens the recharge route.
                        if (resp != null && BALANCE_PAID.equals(resp.getBalance_status())) {
                            mView.playVideo(position);
                        } else {
                            DiscoverRouter.openRouteSimple(mContext);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }
}
