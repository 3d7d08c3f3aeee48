package com.brisatia.loginmodule.business.mobilelogin;

import com.mivomex.base.mvp.BaseView;

/**
 * The login screen as its presenter sees it.
 */
public interface LoginView extends BaseView {

    /**
     * Asks the user to accept the privacy policy.
     */
    void showPrivacyDialog();

    /**
     * The login SDKs are set up.
     */
    void onInitComplete();

    /**
     * The SMS code passed its check: go on with the one-tap login.
     */
    void loginOneKey();
}
