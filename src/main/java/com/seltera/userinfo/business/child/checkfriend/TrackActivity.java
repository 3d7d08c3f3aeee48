/*
 * Fills the paged list screen with footprints. Each page comes from getFootList, its rows are the
 * user_lists inside the response, and FriendAdapter shows them with a click that opens the tapped
 * user's page.
 */
package com.seltera.userinfo.business.child.checkfriend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetUserItemDataResp;
import com.seltera.userinfo.bean.UserItemData;
import com.seltera.userinfo.business.common.UserListActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/** My footprints: the users whose pages I visited (tap → their page). */
public class TrackActivity extends UserListActivity<GetUserItemDataResp, UserItemData> {

    @Override
    protected String getScreenTitle() {
        return "Footprints";
    }

    @Override
    protected BaseQuickAdapter<UserItemData, BaseViewHolder> createAdapter() {
        FriendAdapter friends = new FriendAdapter();
        friends.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The item at the clicked position is cast to UserItemData, the adapter's row
                // type, to get the id passed to routeWithString.
                Navigator.routeWithString(mContext, ((UserItemData) a.getItem(position)).getUser_id());
            }
        });
        return friends;
    }

    @Override
    protected Observable<BaseNewRespBean<GetUserItemDataResp>> request(int page) {
        return UserInfoApi.getFootList(page);
    }

    @Override
    protected List<UserItemData> rows(GetUserItemDataResp data) {
        // Unlike the call lists, here the rows are wrapped in a response object, so they are taken
        // out of it.
        return data.getUser_lists();
    }
}
