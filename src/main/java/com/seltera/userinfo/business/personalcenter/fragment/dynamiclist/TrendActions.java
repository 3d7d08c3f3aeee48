/*
 * Declares the trend-list actions: delete, praise and follow by item and position, plus loading a
 * list.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import com.mivomex.base.mvp.BasePresenter;

public interface TrendActions  extends BasePresenter{
    void deleteTrend(int item_id, int position);

    void praiseTrend(int item_id, int position);

    void followUser(int userId, int position);

    void loadTrendList(int id, String type);
}
