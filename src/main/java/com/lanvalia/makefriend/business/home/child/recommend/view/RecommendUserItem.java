/*
 * Read-only data for one recommended user, which the adapter reads to fill a card and choose its
 * video; getItemType supplies the type the multi-item base expects.
 */
package com.lanvalia.makefriend.business.home.child.recommend.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmedor.uikit.LiveStatusTagView;

public interface RecommendUserItem extends MultiItemEntity {

    @Override
    int getItemType();

    long getIUserId();

    String getIBackgroundImage();

    String getIUserAvatar();

    String getIUserName();

    String getIUserSign();

    String getIVideoPrice();

    String getRicePrice();

    String getIVideoUrl();

    int getGoddessStatus();

    int getStarRating();

    LiveStatusTagView.LiveStatus getLiveStatus();
}
