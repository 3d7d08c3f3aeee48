/*
 * Actions the account-switch page requests: load switchable accounts, switch to one.
 */
package com.brisatia.loginmodule.business.changeaccount;

import com.mivomex.base.mvp.BasePresenter;

public interface ChangeAccountPresenter extends BasePresenter {
    void switchAccount(String token,String uid);
    void fetchAccountList(int lastUserId);
}
