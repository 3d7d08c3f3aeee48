/*
 * Callbacks that the presenter drives: show the loaded sign-in info, report a successful sign-in,
 * and show or hide the first-load indicator.
 */
package com.cydalin.pay.welfare.sign;

import com.mivomex.base.mvp.BaseView;
import com.cydalin.pay.bean.SignInfoBean;

public interface SignView extends BaseView {
    void showSignInfo(SignInfoBean bean);
    void onSignSuccess(int index,int day);
    void hideInitLoadingView();
    void showInitLoadingView();
}
