/*
 * Lets the presenter hand the fetched accounts to the page; the loading, hiding and closing calls
 * come from BaseView.
 */
package com.brisatia.loginmodule.business.changeaccount;

import com.mivomex.base.mvp.BaseView;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;

import java.util.List;

public interface ChangeAccountView extends BaseView {
    void showAccountList(List<LoginAccountListRespBean.UserListEntity> userList);
}
