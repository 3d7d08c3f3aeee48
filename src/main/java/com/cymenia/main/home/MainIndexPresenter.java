/*
 * Contract for the main screen's presenter: setup, data loading, closing no-disturb, and fetching
 * a user's live URL.
 */
package com.cymenia.main.home;

import com.mivomex.base.mvp.BasePresenter;

public interface MainIndexPresenter extends BasePresenter {

    void init();

    void loadData();

    void closeNoDisturb();

    void fetchLiveUrl(String userId);

}
