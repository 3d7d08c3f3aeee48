/*
 * Supplies the paged list screen with the call list: its title, a CallListAdapter, and one
 * getCallList request per page.
 */
package com.seltera.userinfo.business.child.callhistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetCallListsItemResp;
import com.seltera.userinfo.business.child.callhistory.CallListAdapter;
import com.seltera.userinfo.business.common.UserListActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/** The calls I made and received. */
public class MyCallActivity extends UserListActivity<List<GetCallListsItemResp.CallListsItem>, GetCallListsItemResp.CallListsItem> {

    @Override
    protected String getScreenTitle() {
        return "My calls";
    }

    @Override
    protected BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder> createAdapter() {
        return new CallListAdapter();
    }

    @Override
    protected Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> request(int page) {
        return UserInfoApi.getCallList(page);
    }

    @Override
    protected List<GetCallListsItemResp.CallListsItem> rows(List<GetCallListsItemResp.CallListsItem> data) {
        // The response body is already the row list, so it is returned unchanged. A null body then
        // shows as empty on page 1 and as the end of the list on later pages.
        return data;
    }
}
