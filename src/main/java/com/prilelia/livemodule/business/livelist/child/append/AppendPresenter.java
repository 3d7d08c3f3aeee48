/*
 * Contract for loading a user's live rooms: first load, refresh and next page.
 */
package com.prilelia.livemodule.business.livelist.child.append;

import com.mivomex.base.mvp.BasePresenter;

public interface AppendPresenter extends BasePresenter {

    void loadInitData(String userId);

    void refreshData(String userId);

    void loadMoreData(String userId);
}
