/*
 * Callback the presenter uses to hand the server's gender-selection result to the screen.
 */
package com.brisatia.loginmodule.business.sexchoose;

import com.mivomex.base.mvp.BaseView;
import com.brisatia.loginmodule.bean.SelectLoginGenderRespBean;

/**
 * 选择性别界面
 */
public interface SexChooseView extends BaseView {
    void onSelectGenderSuccess(SelectLoginGenderRespBean bean);
}
