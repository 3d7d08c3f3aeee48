/*
 * Display callbacks the commit presenter uses for the tag list and its loading, empty and error
 * states.
 */
package com.seltera.userinfo.business.personal.commit;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;

import java.util.List;

public interface CommitView extends BaseView {

    /**
     * Receives only non-empty lists; null and empty results go to showDataEmpty.
     */
    void showTags(List<GetCommentTagListRespBean.TagBean> dataList);

    void showInitLoadingView();

    void showDataEmpty();

    /**
     * The message comes from the failed request.
     */
    void showInitFailedView(String errmsg);

    void hideInitLoadingView();
}
