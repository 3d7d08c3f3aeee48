/*
 * Drives the anchor's beauty camera screen through AgoraTestBase's show, click, text and idle
 * helpers. The test switches beauty off and opens the options sheet, then simulates a slider
 * change by posting an event. A back press with unsaved changes must show a confirm dialog, and
 * cancelling it keeps the screen open. Saving writes both the switch and the option value to
 * BeautySettingsStore, after which back finishes the screen.
 */
package com.zenrivio.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;
import com.agorasensetimemmff.agora.event.UpdateBeautyOptionsEvent;
import com.zenrivio.agora.business.beauty.BeautyCameraSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beautykit.sdk.beauty.bean.BeautyOption;
import beautykit.sdk.beauty.dialog.BeautyOptionsDialog;
import beautykit.sdk.beauty.storage.BeautySettingsStore;

/**
 * J193: the anchor's beauty camera settings: toggle and tune, confirm on leaving unsaved, save.
 */
@RunWith(RobolectricTestRunner.class)
public class AgoraBeautyTest extends AgoraTestBase {

    @Test
    public void beautySettingsAreTunedSavedAndConfirmedOnLeavingUnsaved() {
        BeautyCameraSettingActivity beauty = show(BeautyCameraSettingActivity.class, new Intent(app, BeautyCameraSettingActivity.class));
        // The label shows one text while beauty is on and switches to the other on click; the save
        // below then reports beauty disabled.
        assertEquals("关闭美颜", text(beauty.findViewById(R.id.tv_switch_beauty_on_off)));
        click(beauty.findViewById(R.id.tv_switch_beauty_on_off));
        assertEquals("开启美颜", text(beauty.findViewById(R.id.tv_switch_beauty_on_off)));

        // the options sheet opens; a slider's change arrives as an event
        click(beauty.findViewById(R.id.tv_switch_beauty_options));
        // The options sheet is a fragment whose tag is its class's simple name.
        assertTrue(beauty.getSupportFragmentManager().findFragmentByTag(BeautyOptionsDialog.class.getSimpleName()) != null);
        // The whitening slider is not touched; its change is posted straight to the default
        // EventBus as 0.8, and idle() runs the work this queues.
        EventBus.getDefault().post(new UpdateBeautyOptionsEvent(new BeautyOptionsItem(BeautyOption.WHITEN, 0.8f)));
        idle();

        // leaving unsaved asks first; cancelling stays
        beauty.onBackPressed();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The cancel button uses the uikit library's negative id.
        click(confirm.findViewById(com.valmedor.uikit.R.id.uikit_dialog_negative));
        assertFalse(beauty.isFinishing());

        click(beauty.findViewById(R.id.iv_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(BeautySettingsStore.isBeautyEnabled(app));
        // The float value 0.8 is compared with a tolerance of 0.001.
        assertEquals(0.8f, BeautySettingsStore.getOptionValue(app, BeautyOption.WHITEN), 0.001f);
        // After saving there is nothing unsaved, so this back press finishes the screen without
        // asking.
        beauty.onBackPressed();
        idle();
        assertTrue(beauty.isFinishing());
    }
}
