/*
 * Runs MainActivity against the shell's test server and advances the clock 3000 ms after setup
 * before reading the tabs. It lays the window out at a fixed 720x1280 so the RecyclerView binds
 * its rows. Tabs are found through their MainTab in the adapter data rather than by a fixed index,
 * and the page currently shown is read back from which fragment is visible.
 */
package com.cymenia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.main.index.widget.BottomTabAdapter;
import com.cymenia.main.index.widget.TabItem;
import com.cymenia.module.main.index.tab.MainTab;
import com.mmff.ffmm.R;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J004: the bottom tabs: those of the server's list whose pages are routed; switching; the unread dot. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest extends ShellTestBase {

    /**
     * Without a measured and laid-out tree the RecyclerView holds no view holders, so
     * findViewHolderForAdapterPosition and findViewByPosition would return null.
     */
    private static void layOut(View root) {
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Linear search of the adapter's data, compared with ==. It returns -1 when the tab is not in
     * the list.
     */
    private static int position(RecyclerView tabs, MainTab tab) {
        List<TabItem> items = ((BottomTabAdapter) tabs.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTab() == tab) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tappingATabShowsItsPageAndUnreadMessagesShowADot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        RecyclerView tabs = activity.findViewById(R.id.rcy_bottom_tab);
        layOut(activity.getWindow().getDecorView());
        // Home at 0 and Live at 1 establish that the row clicked next is Live.
        assertEquals(0, position(tabs, MainTab.Home));
        assertEquals(1, position(tabs, MainTab.Live));

        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Pages are tagged with their tab's type, and switching hides the previous one instead of
        // removing it.
        Fragment live = activity.getSupportFragmentManager().findFragmentByTag(MainTab.Live.getType());
        assertEquals(false, live.isHidden());
        assertEquals(true, activity.getSupportFragmentManager().findFragmentByTag(MainTab.Home.getType()).isHidden());

        activity.setUnreadCount(5);
        idle();
        // Laid out again so the rows rebound after the unread count changed are measured before
        // their views are read.
        layOut(activity.getWindow().getDecorView());
        View dot = tabs.getLayoutManager().findViewByPosition(position(tabs, MainTab.Personal)).findViewById(R.id.dt_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Tabs without the count keep the dot INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, tabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.dt_point).getVisibility());
    }

    /** J004: a tab named in the extras of a new intent is switched to. */
    @Test
    public void aNewIntentSwitchesToTheTabItNames() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);

        // Delivered to the running activity, so the switch happens without recreating it.
        controller.newIntent(new Intent().putExtra(MainActivity.KEY_TAB_TYPE, MainTab.Live.getType()));
        idle();

        assertEquals(MainTab.Live, tabShown(controller.get()));
    }

    /**
     * Maps the first visible fragment's tag back to its tab. It returns null when no top-level
     * fragment is visible.
     */
    private static MainTab tabShown(MainActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                return MainTab.getInstanceByType(page.getTag());
            }
        }
        return null;
    }
}
