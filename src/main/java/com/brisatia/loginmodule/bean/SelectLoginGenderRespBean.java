/*
 * Response with the chosen gender and profile-completion status; getLogin_gender reads the field
 * named gender.
 */
package com.brisatia.loginmodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class SelectLoginGenderRespBean extends BaseRespBean {
    private int gender;
    private int perfect_info_status;


    public int getLogin_gender() {
        return gender;
    }

    public int getPerfect_info_status() {
        return perfect_info_status;
    }
}
