package com.seltera.userinfo.bean;

/** My recharge records (/v1/wallet/recharge-log): the same rows as the other wallet logs. */
public class GetAccountDataResp extends GetBalanceDetailsResp {
}
