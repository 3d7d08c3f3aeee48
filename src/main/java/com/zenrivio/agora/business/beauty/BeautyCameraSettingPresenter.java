/*
 * Actions the beauty settings screen asks of its presenter: toggle, save, load, and check for
 * unsaved edits.
 */
package com.zenrivio.agora.business.beauty;

import com.mivomex.base.mvp.BasePresenter;

public interface BeautyCameraSettingPresenter extends BasePresenter {
    void toggleBeauty();

    void saveSettings();

    boolean hasSavedSettings();

    void loadSettings();
}
