/*
 * Shows the user's blacklist as a paged list and lets each row remove that user from it.
 * UserListActivity drives the paging: it calls request(page) for each page and rows() to get the
 * list out of the response, and displays it with the adapter from createAdapter. A tap on a row's
 * Remove label calls unblock, which shows a loading view, sends the request and, on success, hides
 * it and reloads the list; on failure it hides the loading view and shows the error message.
 */
package com.seltera.userinfo.business.black.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.BlackListResBean;
import com.seltera.userinfo.business.common.UserListActivity;
import com.sollanor.tool.ImageLoader;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observable;

/** My blacklist; "remove" takes a user off it. */
public class IdBlacklistActivity extends UserListActivity<List<BlackListResBean.BlackListItemBean>, BlackListResBean.BlackListItemBean> {

    @Override
    protected String getScreenTitle() {
        return "Blacklist";
    }

    @Override
    protected BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder> createAdapter() {
        BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder> rows =
                new BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder>(R.layout.userinfo_item_user) {
                    @Override
                    protected void convert(BaseViewHolder helper, BlackListResBean.BlackListItemBean item) {
                        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
                        helper.setText(R.id.tv_user_nickname, item.getNickname());
                        helper.setText(R.id.tv_user_state, "Remove");
                        // Without this registration the child-click listener below would never be
                        // called for the Remove label.
                        helper.addOnClickListener(R.id.tv_user_state);
                    }
                };
        rows.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The row's user id is read from the adapter at the tapped position and sent to
                // unblock.
                unblock(((BlackListResBean.BlackListItemBean) a.getItem(position)).getUser_id());
            }
        });
        return rows;
    }

    private void unblock(String userId) {
        showLoadingView();
        // The response is mapped through unwrapBaseResp before it reaches the observer, so
        // handleResult gets a BaseRespBean and failures arrive in handleException.
        UserInfoApi.setUserBlackById(userId).map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        hideLoadingView();
                        // The list is fetched again instead of removing the row locally, so the
                        // screen shows the server's current blacklist.
                        reload();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // The loading view is hidden on both paths; otherwise a failed request
                        // would leave it on screen.
                        hideLoadingView();
                        toastMessage(msg);
                    }
                });
    }

    @Override
    protected Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> request(int page) {
        return UserInfoApi.getBlackList(page);
    }

    @Override
    protected List<BlackListResBean.BlackListItemBean> rows(List<BlackListResBean.BlackListItemBean> data) {
        // Each page's data is already the row list, so it is returned as it is.
        return data;
    }
}
