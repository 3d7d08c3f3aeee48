package com.seltera.userinfo.bean;

/** My wallet (/v1/wallet/main): coin balance and Mili (rice) income. */
public class WalletData {
    private long balance;
    private long income;

    public long getBalance() {
        return balance;
    }

    public long getIncome() {
        return income;
    }
}
