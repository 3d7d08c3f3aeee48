/*
 * Contract the gender screen calls: upload an avatar file, and submit gender with nickname.
 */
package com.brisatia.loginmodule.business.sexchoose;

import com.mivomex.base.mvp.BasePresenter;

import java.io.File;

public interface SexChoosePresenter extends BasePresenter {
    void uploadAvatar(File avatarFile);

    void submitSexInfo(String gender, String nickname);
}
