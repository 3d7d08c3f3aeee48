// Stand-in for the NIM SDK's com.netease.nimlib.account.AccountHelper (missing from the checkout): the set of VIP
// accounts of the teams, kept in memory (none until some are set).
package com.netease.nimlib.account;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountHelper {
    private static final Set<String> vipAccounts = new HashSet<>();

    public static boolean isVipAccount(String account) {
        return vipAccounts.contains(account);
    }

    public static void updateVipAccounts(List<String> accounts) {
        vipAccounts.addAll(accounts);
    }
}
