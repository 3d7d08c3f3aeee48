/*
 * Works like the full call history, but each page comes from getUnCallList and the screen is
 * titled for missed calls.
 */
package com.seltera.userinfo.business.child.callhistory.usercalllist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetCallListsItemResp;
import com.seltera.userinfo.business.child.callhistory.CallListAdapter;
import com.seltera.userinfo.business.common.UserListActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/** Users who called me and were not answered. */
public class CallListsRecordActivity extends UserListActivity<List<GetCallListsItemResp.CallListsItem>, GetCallListsItemResp.CallListsItem> {

    @Override
    protected String getScreenTitle() {
        return "Missed calls";
    }

    @Override
    protected BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder> createAdapter() {
        // Reuses the call row adapter, so each row shows the avatar, the nickname and the creation
        // time.
        return new CallListAdapter();
    }

    @Override
    protected Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> request(int page) {
        return UserInfoApi.getUnCallList(page);
    }

    @Override
    protected List<GetCallListsItemResp.CallListsItem> rows(List<GetCallListsItemResp.CallListsItem> data) {
        // The page body is the row list itself. Null counts as empty on page 1 and as the end of
        // the list on later pages.
        return data;
    }
}
