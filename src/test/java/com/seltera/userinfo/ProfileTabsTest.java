package com.seltera.userinfo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatia.loginmodule.LoginTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.seltera.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.userimage.UserImageListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.videolist.UserVideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tabs of a profile page (photos, videos, dynamics) load the shown user's records from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest extends LoginTestBase {

    private static final String LILY = "10001";

    private View showTab(Fragment tab) {
        Bundle args = new Bundle();
        args.putString("", LILY);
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

    // J090: a user's photos
    @Test
    public void photosTab() {
        loggedIn(10005);
        for (int i = 0; i < 2; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("uid", 10001);
            photo.addProperty("images", "http://127.0.0.1/img/p" + i + ".png");
            server.store().insert("albums", photo);
        }
        assertEquals(2, rows(showTab(new UserImageListFragment()), R.id.recyclerView));
    }

    // J091: a user's videos (the seed holds Lily's)
    @Test
    public void videosTab() {
        loggedIn(10005);
        int lilys = server.store().where("small_videos", "uid", 10001).size();
        assertEquals(lilys, rows(showTab(new UserVideoListFragment()), R.id.recyclerView));
    }

    // J092: a user's dynamics
    @Test
    public void dynamicsTab() {
        loggedIn(10005);
        int lilys = server.store().where("dynamics", "uid", 10001).size();
        assertEquals(lilys, rows(showTab(new UserDynamicListFragment()), R.id.rv_list));
    }
}
