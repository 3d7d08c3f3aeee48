package com.dalronor.privatemodule.business.activity;

import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.dalronor.privatemodule.bean.ImageInfoData;
import com.dalronor.privatemodule.bean.MovieInfoData;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

/**
 * The movie and album detail screens, as their presenter sees them.
 */
public interface VideoDetailView extends BaseView {

    void showMovieDetail(MovieInfoData movie);

    void showImageInfo(ImageInfoData imageInfo);

    /** The recommended anchors shown when a movie ends; never called with an empty list. */
    void showRecommendList(List<AnchorRecommendationData.ListBean> list);

    /** The detail could not be loaded. */
    void showLoadingState();
}
