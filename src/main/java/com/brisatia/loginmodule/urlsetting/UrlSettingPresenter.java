/*
 * Presenter contract for listing server addresses and switching the active one.
 */
package com.brisatia.loginmodule.urlsetting;

import com.mivomex.base.mvp.BasePresenter;

public interface UrlSettingPresenter extends BasePresenter{

    public void init();
    public void changeUrl(String url);


}
