/*
 * Lists coin records page by page. An int extra on the launching intent picks the kind, and both
 * the title and the request read it through tabType. Each row shows the title with its creation
 * time, and the amount.
 */
package com.seltera.userinfo.business.child.coupon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.ConfigStrings;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.AccountData;
import com.seltera.userinfo.bean.GetBalanceDetailsResp;
import com.seltera.userinfo.business.common.UserListActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/** My coin records: tab type 1 = recharges, 2 = spending (the "Me" header opens one or the other). */
public class CouponActivity extends UserListActivity<GetBalanceDetailsResp, AccountData> {

    private int tabType() {
        // A missing extra yields 1, so the screen falls back to recharge records.
        return getIntent().getIntExtra(ConfigStrings.decode(""), 1);
    }

    @Override
    protected String getScreenTitle() {
        return tabType() == 2 ? "Spending records" : "Recharge records";
    }

    @Override
    protected BaseQuickAdapter<AccountData, BaseViewHolder> createAdapter() {
        // Uses the user row layout without an avatar: the name slot holds the title and time
        // joined by two spaces, and the state slot holds the amount.
        return new BaseQuickAdapter<AccountData, BaseViewHolder>(R.layout.userinfo_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, AccountData item) {
                helper.setText(R.id.tv_user_nickname, item.getTitle() + "  " + item.getCreate_time());
                helper.setText(R.id.tv_user_state, item.getAmount());
            }
        };
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Observable<BaseNewRespBean<GetBalanceDetailsResp>> request(int page) {
        // Only type 2 loads the consume log; 1 or any other value loads account data.
        if (tabType() == 2) {
            return UserInfoApi.getConsumeLog(page);
        }
        // The raw Observable cast lets this stream be returned under the declared type, with the
        // unchecked warnings suppressed above. rows then reads each answer as a
        // GetBalanceDetailsResp.
        return (Observable) UserInfoApi.getAccountData(page);
    }

    @Override
    protected List<AccountData> rows(GetBalanceDetailsResp data) {
        return data.getList();
    }
}
