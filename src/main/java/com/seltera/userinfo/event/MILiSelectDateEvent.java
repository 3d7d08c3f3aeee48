package com.seltera.userinfo.event;

import com.seltera.userinfo.constant.MiLiIncomeParam;

/** Posted when a date is picked on a Mili income tab. */
public class MILiSelectDateEvent {
    private String selectDate;
    private MiLiIncomeParam tabType;

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public MiLiIncomeParam getTabType() {
        return tabType;
    }

    public void setTabType(MiLiIncomeParam tabType) {
        this.tabType = tabType;
    }
}
