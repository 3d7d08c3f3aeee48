/*
 * Callbacks through which the presenter applies option strengths, the chosen filter with its
 * strength, and the beauty on/off state to the screen.
 */
package com.zenrivio.agora.business.beauty;

import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.mivomex.base.mvp.BaseView;

import beautykit.sdk.beauty.bean.BeautyOption;

public interface BeautyCameraSettingView extends BaseView {

    void setBeautyOption(BeautyOption option, float value);

    void setBeautyFilter(BeautyFilterItem filter, float dimension);

    void setBeautyEnabled(boolean enabled);
}
