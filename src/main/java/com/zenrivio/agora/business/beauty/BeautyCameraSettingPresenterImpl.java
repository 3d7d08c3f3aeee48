/*
 * Holds the beauty settings being edited and keeps them in step with the view and
 * BeautySettingsStore. loadSettings reads the stored flag, the value of every BeautyOption and the
 * saved filter, and pushes each one to the view. EventBus update events change single options or
 * the filter, and saveSettings writes everything back. settingsSaved records whether some edits
 * have not been written yet.
 */
package com.zenrivio.agora.business.beauty;

import android.content.Context;

import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;
import com.agorasensetimemmff.agora.event.ResetBeautyOptionsEvent;
import com.agorasensetimemmff.agora.event.UpdateBeautyOptionsEvent;
import com.mivomex.base.mvp.BasePresenter2;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.storage.BeautySettingsStore;

public class BeautyCameraSettingPresenterImpl extends BasePresenter2<BeautyCameraSettingView> implements BeautyCameraSettingPresenter {

    /**
     * Holds the latest value per option. loadSettings fills an entry for every BeautyOption, and
     * events overwrite single entries.
     */
    HashMap<BeautyOption, Float> optionValues = new HashMap<>();
    private BeautyFilterItem selectedFilter;
    private boolean beautyEnabled;
    /**
     * Starts true so that a screen with no edits can be left without a prompt.
     */
    private boolean settingsSaved = true;

    public BeautyCameraSettingPresenterImpl(Context context, BeautyCameraSettingView view) {
        super(context, view);
        // Paired with the unregister in onDestroy; the subscriber methods below fire only while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void toggleBeauty() {
        boolean newBeautyEnabled = !beautyEnabled;
        beautyEnabled = newBeautyEnabled;
        mView.setBeautyEnabled(newBeautyEnabled);
        // Marks the settings unsaved only when the new flag differs from storage. Example: with
        // "on" stored, toggling to off gives a mismatch and settingsSaved becomes false. Toggling
        // back to on then matches storage, but settingsSaved is not set to true again.
        if (BeautySettingsStore.isBeautyEnabled(mContext) != beautyEnabled) {
            settingsSaved = false;
        }
    }

    @Override
    public void saveSettings() {
        settingsSaved = true;
        BeautySettingsStore.saveBeautyEnabled(mContext, beautyEnabled);
        Iterator<BeautyOption> iterator = optionValues.keySet().iterator();
        while (iterator.hasNext()) {
            BeautyOption option = iterator.next();
            Float value = optionValues.get(option);
            // Null values are skipped. Entries put by loadSettings are never null, because they
            // come from a primitive float.
            if (value != null) {
                BeautySettingsStore.saveOptionValue(mContext, option, value);
            }
        }
        if (selectedFilter != null) {
            BeautySettingsStore.saveFilter(mContext, selectedFilter);
        }

        mView.toastMessage("保存成功");
    }

    @Override
    public boolean hasSavedSettings() {
        return settingsSaved;
    }

    @Override
    public void loadSettings() {
        beautyEnabled = BeautySettingsStore.isBeautyEnabled(mContext);
        mView.setBeautyEnabled(beautyEnabled);
        BeautyOption[] options = BeautyOption.values();
        for (BeautyOption option : options) {
            float value = BeautySettingsStore.getOptionValue(mContext, option);
            optionValues.put(option, value);
            mView.setBeautyOption(option, value);
        }
        selectedFilter = BeautySettingsStore.loadFilter(mContext);
        if (selectedFilter != null) {
            // The filter is applied at full strength, 1, both on load and when it is chosen.
            mView.setBeautyFilter(selectedFilter, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent bean) {
        loadSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent bean) {
        // Every update event marks the settings unsaved, even one whose type is neither 0 nor 1
        // and so changes nothing else.
        settingsSaved = false;
        int type = bean.getType();
        // Type 0 carries an option and its progress, and type 1 carries a filter; a null payload
        // is ignored.
        if (type == 0) {
            BeautyOptionsItem beautyOptionsItem = bean.getBeautyOptionsItem();
            if (beautyOptionsItem != null) {
                optionValues.put(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
                mView.setBeautyOption(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            }
        } else if (1 == type) {
            selectedFilter = bean.getBeautyFilterItem();
            if (selectedFilter != null) {
                mView.setBeautyFilter(selectedFilter, 1);
            }
        }
    }
}
