/*
 * These are the presenter operations the sign-in screen calls: the first load, the refresh on
 * resume, and signing for a given type and day.
 */
package com.cydalin.pay.welfare.sign;

import com.mivomex.base.mvp.BasePresenter;

public interface SignContract extends BasePresenter {
    void init();
    void onResume();
    void signIn(int type, int day, int index);
}
