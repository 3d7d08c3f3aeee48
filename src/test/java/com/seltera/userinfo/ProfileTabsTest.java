package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brisatia.loginmodule.LoginTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.seltera.userinfo.business.personal.ImageListShowActivity;
import com.seltera.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.userimage.UserImageListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.videolist.UserVideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tabs of a profile page (photos, videos, dynamics) load the shown user's records from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest extends LoginTestBase {

    private static final String LILY = "10001";

    private static final String MIA = "10002"; // the seed gives her an album of seven photos

    private View showTab(Fragment tab, String userId) {
        Bundle args = new Bundle();
        args.putString("", userId);
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab.getView();
    }

    private static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    // J090, J086: a user's photos: each of the seeded album's and an uploaded one
    @Test
    public void photosTab() {
        loggedIn(10005);
        JsonObject photo = new JsonObject();
        photo.addProperty("uid", 10002);
        photo.addProperty("images", "http://127.0.0.1/img/p.png");
        server.store().insert("albums", photo);
        assertEquals(8, rows(showTab(new UserImageListFragment(), MIA), R.id.recyclerView));
    }

    // J090: tapping a photo opens the viewer on the user's photos
    @Test
    public void photoOpensViewer() {
        loggedIn(10005);
        RecyclerView list = showTab(new UserImageListFragment(), MIA).findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(2).performClick();
        ImageListShowActivity viewer = Robolectric.buildActivity(ImageListShowActivity.class, nextStarted()).setup().get();
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.imageViewer)).getChildAt(0);
        assertEquals(7, pages.getAdapter().getCount());
    }

    /** Deletes the viewer's current photo as its owner: the delete icon, then the dialog's confirm. */
    private static void deleteShown(ImageListShowActivity viewer) {
        viewer.findViewById(R.id.bottom_right_delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.valmedor.uikit.R.id.uikit_dialog_positive).performClick();
        idle();
    }

    // J090: the owner deletes a photo in the viewer, then the first one: the photo after it is shown
    @Test
    public void ownerDeletesFirstPhoto() {
        loggedIn(10005);
        for (int i = 0; i < 4; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("uid", 10005);
            photo.addProperty("images", "http://127.0.0.1/img/p" + i + ".png");
            server.store().insert("albums", photo);
        }
        RecyclerView list = showTab(new UserImageListFragment(), "10005").findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        ImageListShowActivity viewer = Robolectric.buildActivity(ImageListShowActivity.class, nextStarted()).setup().get();
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.imageViewer)).getChildAt(0);
        pages.setCurrentItem(2, false);
        deleteShown(viewer);
        pages.setCurrentItem(0, false);
        deleteShown(viewer);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    private static boolean saysEmpty(View tab) {
        return tab.findViewById(com.valmedor.uikit.R.id.uikit_empty_text).isShown();
    }

    // J090, J091: a user without photos or videos, and a video page that failed: the tab says there is nothing
    @Test
    public void emptyTabsSaySo() {
        loggedIn(10005);
        assertTrue(saysEmpty(showTab(new UserImageListFragment(), "10005")));
        assertTrue(saysEmpty(showTab(new UserVideoListFragment(), "10005")));
        com.eldania.network.ServiceManager.getInstance().setSigningKey("expired");
        assertTrue(saysEmpty(showTab(new UserVideoListFragment(), LILY)));
    }

    // J091: a user's videos (the seed holds Lily's)
    @Test
    public void videosTab() {
        loggedIn(10005);
        int lilys = server.store().where("small_videos", "uid", 10001).size();
        assertEquals(lilys, rows(showTab(new UserVideoListFragment(), LILY), R.id.recyclerView));
    }

    // J092: a user's dynamics
    @Test
    public void dynamicsTab() {
        loggedIn(10005);
        int lilys = server.store().where("dynamics", "uid", 10001).size();
        assertEquals(lilys, rows(showTab(new UserDynamicListFragment(), LILY), R.id.rv_list));
    }
}
