/*
 * Robolectric tests for the uikit widgets: the LoadingView page states, the CommonDialog and
 * MessageDialog buttons, and the BitmapUtil mapping from level to artwork. Each test builds its
 * views and dialogs on the started Activity held in a field. It then drives them through clicks or
 * state calls and checks the visibility, text and resource ids that result.
 */
package com.valmedor.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valmedor.uikit.dialog.CommonDialog;
import com.valmedor.uikit.dialog.MessageDialog;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UikitWidgetsTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * started Activity to host views and show dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The page state view: loading, error with retry, and what ending the loading leaves up. */
    @Test
    public void loadingViewStatesAndRetry() {
        LoadingView view = new LoadingView(activity);
        // The view starts hidden so the next assertion shows that startLoading itself makes it
        // visible.
        view.setVisibility(View.GONE);
        view.startLoading();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.uikit_loading_group).getVisibility());
        // With no error showing, ending the loading hides the whole view.
        view.stopLoading();
        assertEquals(View.GONE, view.getVisibility());

        // A one-element array lets the retry lambda count clicks, because a captured local must be
        // effectively final.
        final int[] retries = {0};
        // An empty message makes the view fall back to the uikit_loading_error string, as the next
        // assertion checks.
        view.showError("", v -> retries[0]++);
        TextView message = view.findViewById(R.id.uikit_error_text);
        assertEquals(activity.getString(R.string.uikit_loading_error), message.getText().toString());
        // With the error up, stopLoading hides only the loading group and leaves the view and its
        // error visible.
        view.stopLoading();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.uikit_loading_group).getVisibility());
        view.findViewById(R.id.uikit_error_retry).performClick();
        assertEquals(1, retries[0]);

        // Showing the empty state hides the error group, so only one of the two is up at a time.
        view.showEmpty();
        assertEquals(View.GONE, view.findViewById(R.id.uikit_error_group).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.uikit_empty_group).getVisibility());
    }

    /** Buttons report left and right and close the dialog; builder settings made after create() apply. */
    @Test
    public void dialogButtonsReportAndClose() {
        final List<String> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity).create();
        // These builder settings are made after create(), so they must be read when the dialog is
        // shown.
        dialog.builder.setTitle("T").setLeftText("").setRightText("Go");
        dialog.builder.setListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void OnLeftClickListener() {
                clicks.add("left");
            }

            @Override
            public void OnRightClickListener() {
                clicks.add("right");
            }
        });
        dialog.show();
        // An empty left text still shows the button, now with the default cancel string.
        TextView left = dialog.findViewById(R.id.uikit_dialog_negative);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(activity.getString(R.string.uikit_dialog_cancel), left.getText().toString());
        dialog.findViewById(R.id.uikit_dialog_positive).performClick();
        // Runs any work the click posted to the main looper before the test checks that the dialog
        // has closed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[right]", clicks.toString());

        // Unlike CommonDialog, MessageDialog hides the negative button when its text is empty.
        MessageDialog notice = new MessageDialog.Builder(activity).setMessage("m").setNegativeText("").build();
        notice.show();
        assertEquals(View.GONE, notice.findViewById(R.id.uikit_dialog_negative).getVisibility());
        assertTrue(notice.isShowing());
    }

    /** Levels come in bands of five, capped at the top band; below level 1 is the new-user art. */
    @Test
    public void levelArtBands() {
        // Levels map to bands of five: 5 gives 1-5 and 6 gives 6-10, 99 is capped at the top band
        // 31-35, and 0 gives the new-user art.
        assertEquals(R.drawable.uikit_shape_bg_level_1_5, BitmapUtil.getLevelBackground(5, false));
        assertEquals(R.drawable.uikit_shape_bg_level_6_10, BitmapUtil.getLevelBackground(6, false));
        assertEquals(R.drawable.uikit_shape_bg_level_31_35, BitmapUtil.getLevelBackground(99, false));
        assertEquals(R.drawable.uikit_shape_bg_level_new_user, BitmapUtil.getLevelBackground(0, false));
        // Passing true picks the anchor art. Level 12 falls in the 11-15 band, and 20 stays in
        // 16-20 because each band includes its upper bound.
        assertEquals(R.drawable.uikit_shape_bg_anchor_level_11_15, BitmapUtil.getGradeBackground(12, true));
        assertEquals(R.mipmap.uikit_ic_anchor_level_16_20, BitmapUtil.getIconResId(20, true));
        assertEquals(0x7f0804df, R.drawable.uikit_shape_bg_level_1_5);
    }
}
