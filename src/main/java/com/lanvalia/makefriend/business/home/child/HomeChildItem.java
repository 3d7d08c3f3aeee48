/*
 * Read-only row data that NewAndFocusUserAdapter binds: background, video URL, avatar, user
 * details, prices as display text, goddess status with star rating, and live status.
 */
package com.lanvalia.makefriend.business.home.child;

import com.valmedor.uikit.LiveStatusTagView;

public interface HomeChildItem {

    String getIBackgroundImage();

    String getIVideoUrl();

    String getIUserAvatar();

    long getIUserId();

    String getIUserSign();

    String getIUserName();

    String getIVideoPrice();
    String getRicePrice();

    int getGoddessStatus();

    LiveStatusTagView.LiveStatus getLiveStatus();

    int getStarRating();//女神星级
}
