/*
 * Contract for the presenter that loads one user's comment tags.
 */
package com.seltera.userinfo.business.personal.commit;

import com.mivomex.base.mvp.BasePresenter;

public interface CommitPresenter extends BasePresenter {
    void loadTags(String userId);
}
