package com.brisatia.loginmodule.business.guestaccount;

/**
 * One row of an account list: the name shown and the level that picks the level badge.
 */
public interface GuestAccountItem {

    int getLvDrawableResId();

    String getNickName();
}
