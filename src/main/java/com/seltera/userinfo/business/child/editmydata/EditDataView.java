/*
 * Declares, on top of BasePresenter, an init call and one string setter for each editable profile
 * field, from nickname through email, phone and wechat.
 */
package com.seltera.userinfo.business.child.editmydata;

import com.mivomex.base.mvp.BasePresenter;

public interface EditDataView extends BasePresenter {

    void init();

    public void setNickname(String nickname);

    public void setGender(String gender);

    public void setBirthday(String birthday);

    public void setHeight(String height);

    public void setWeight(String weight);

    public void setSignature(String signature);

    public void setEmail(String email);

    public void setPhone(String phone);

    public void setWechat(String wechat);

}
