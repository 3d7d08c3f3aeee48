/*
 * Opens user-module screens and fragments under Robolectric as user 10005. It checks that their
 * layouts inflate with the view types their code expects and that seeded store data reaches them.
 * Tests first seed gift_records or backpack rows. They then either start a screen from the Intent
 * that a navigator call fired on a bare FragmentActivity host, or attach fragments to that host
 * directly. idle() runs before views are read, so queued loads have completed.
 */
package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brisatia.loginmodule.LoginTestBase;
import com.google.gson.JsonObject;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.seltera.userinfo.business.child.backpack.BackpackActivity;
import com.seltera.userinfo.business.child.backpack.child.MyChatFrameFragment;
import com.seltera.userinfo.business.child.backpack.child.MyGiftListFragment;
import com.seltera.userinfo.business.child.backpack.child.MyMountsFragment;
import com.seltera.userinfo.business.contribution.view.ContributionListActivity;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.zenrivio.agora.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user module's screens whose layouts declare the views their code casts to: contribution list, backpack. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreensTest extends LoginTestBase {

    /**
     * Logged-in user id; the contribution test also records it as a giver so its own rank and
     * value can be checked.
     */
    private static final int ME = 10005;

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // root lacks the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Records one gift of coin value from one user to another. The contribution list ranks the
     * givers to a receiver by these coins.
     */
    private void gift(int from, int to, int coin) {
        JsonObject g = new JsonObject();
        g.addProperty("uid", from);
        g.addProperty("to_uid", to);
        g.addProperty("coin", coin);
        server.store().insert("gift_records", g);
    }

    // J093: a user's contribution list, opened as the profile opens it: top 3 in the header, the rest listed, my rank
    @Test
    public void j093_contributionListOpensAndLists() {
        loggedIn(ME);
        // Four givers to 10001 with 300, 200, 100 and 50 coins. The top three fill the header in
        // that order, which leaves only ME (50) for the list, at rank 4.
        gift(10002, 10001, 300);
        gift(10003, 10001, 200);
        gift(10004, 10001, 100);
        gift(ME, 10001, 50);
        FragmentActivity host = show(FragmentActivity.class);
        // The navigator only starts an Intent on the host; the test takes that Intent from the
        // shadow and builds the screen from it, so the extras are the ones the navigator set.
        Navigator.openContributionList(host, "10001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ContributionListActivity activity = Robolectric.buildActivity(ContributionListActivity.class, intent).setup().get();
        idle();
        View page = activity.getWindow().getDecorView();
        // instanceof is false for null as well, so this catches both a missing view and a view of
        // another class.
        assertTrue(page.findViewById(R.id.refresh_view) instanceof YRRefreshLayout);
        assertEquals("Mia", text(page, R.id.tv_first_nickname));
        assertEquals("Zoe", text(page, R.id.tv_second_nickname));
        assertEquals("Ava", text(page, R.id.tv_third_nickname));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // BaseQuickAdapter.getData() counts data items only, leaving out the header and footer
        // rows that getItemCount() would include.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // tv_user_no and tv_contribution_value show the logged-in user's own rank and coin total,
        // 4 and 50 here.
        assertEquals("4", text(page, R.id.tv_user_no));
        assertEquals("50", text(page, R.id.tv_contribution_value));
    }

    // J098: the backpack's chat-frame and mount tabs open on the shared gift-list layout and end their loading
    @Test
    public void j098_chatFrameAndMountTabsOpen() {
        loggedIn(ME);
        FragmentActivity host = show(FragmentActivity.class);
        Fragment frames = new MyChatFrameFragment();
        Fragment mounts = new MyMountsFragment();
        // Both fragments go into the same container, and commitNow attaches them at once, so their
        // views exist before idle() runs their loads.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, frames).add(android.R.id.content, mounts).commitNow();
        idle();
        // Each tab must end with a refresh layout, an adapter set on its list and loading_init
        // hidden, since both inflate the same layout.
        for (Fragment tab : new Fragment[]{frames, mounts}) {
            View root = tab.getView();
            assertTrue(root.findViewById(R.id.refresh_view) instanceof YRRefreshLayout);
            assertNotNull(((RecyclerView) root.findViewById(R.id.rv_list)).getAdapter());
            assertEquals(View.GONE, root.findViewById(R.id.loading_init).getVisibility());
        }
    }

    // J201: AppNavigator.openBackpack opens the backpack through the router; its seven tabs open, the gifts tab lists
    @Test
    public void j201_backpackOpensFromNavigatorAndLists() {
        loggedIn(ME);
        // One backpack row for ME with 2 of gift 1, so the gifts tab should show exactly one cell.
        JsonObject item = new JsonObject();
        item.addProperty("uid", ME);
        item.addProperty("gift_id", 1);
        item.addProperty("num", 2);
        server.store().insert("backpack", item);
        FragmentActivity host = show(FragmentActivity.class);
        // openBackpack only starts an Intent from the host; its target class is asserted before
        // the screen is built from it.
        AppNavigator.openBackpack(host, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BackpackActivity.class.getName(), intent.getComponent().getClassName());
        BackpackActivity page = Robolectric.buildActivity(BackpackActivity.class, intent).setup().get();
        idle();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // getCount is the number of pages the adapter reports; the loop below separately checks
        // that seven tab fragments actually have views.
        assertEquals(7, pager.getAdapter().getCount());
        Fragment gifts = null;
        int tabs = 0;
        // Counts attached fragments that extend BaseMvpFragment and keeps the gift tab. The count
        // reaches seven only if every page's fragment was created and inflated.
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BaseMvpFragment) {
                assertNotNull(tab.getView());
                tabs++;
            }
            if (tab instanceof MyGiftListFragment) {
                gifts = tab;
            }
        }
        assertEquals(7, tabs);
        // gifts stays null if no MyGiftListFragment was attached, and this line then throws
        // NullPointerException.
        RecyclerView list = gifts.getView().findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gifts.getView().findViewById(R.id.loading_init).getVisibility());
    }
}
