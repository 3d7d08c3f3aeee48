package com.prilelia.livemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyledex.router.RouteListener;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.cymenia.ConfigStrings;
import com.cymenia.ShellTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.prilelia.livemodule.business.livelist.LiveFragment;
import com.prilelia.livemodule.business.livelist.adapter.LiveRoomAdapter;
import com.prilelia.livemodule.business.livelist.child.append.AppendFragment;
import com.prilelia.livemodule.business.livelist.child.recommend.view.RecommendFragment;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendAdapter;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendPresenterImpl;
import com.prilelia.livemodule.dialog.GuideDialog;
import com.zalvotix.usermanager.model.AppTabItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends ShellTestBase {

    private FragmentActivity host;
    private final List<RouteBuilder> routes = new ArrayList<>();

    @Before
    public void setUpLive() {
        // answers reach the main looper as in the app (the lists are built after the first request is sent)
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        Router.init(app);
        Router.getInstance().addRouteListener(new RouteListener() {
            @Override
            public void onRouteRegistered(RouteBuilder routeBuilder) {
            }

            @Override
            public void onRouteUnregistered(RouteBuilder routeBuilder) {
                routes.add(routeBuilder);
            }
        });
        RecommendAdapter.videoPlayer = null;
        RecommendAdapter.autoPlayed = false;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppTabItemBean liveTabConfig() {
        for (JsonElement tab : server.store().config("init").getAsJsonObject()
                .getAsJsonObject("app_tabs").getAsJsonArray("tab_list")) {
            if ("live".equals(tab.getAsJsonObject().get("type").getAsString())) {
                return new Gson().fromJson(tab, AppTabItemBean.class);
            }
        }
        throw new AssertionError("no live tab in the seed");
    }

    private static RecommendPresenterImpl presenterOf(RecommendFragment fragment) {
        try {
            java.lang.reflect.Field field = com.mivomex.base.mvp.BaseMvpFragment.class.getDeclaredField("mPresenter");
            field.setAccessible(true);
            return (RecommendPresenterImpl) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The extra of the last route request. Its key is a hidden name: the live-room route's flag (withBoolean)
     * lands on the same key as its record id and replaces it, so a room route shows as the flag. */
    private Object routed() {
        return routes.get(routes.size() - 1).getExtras().get(ConfigStrings.getString(""));
    }

    /** J161: the live tab from the route table and the server's tab config: built-in and appended tabs. */
    @Test
    public void j161_liveTab() {
        Fragment page = Router.getInstance().build("mmffapp://com.mmff.ffmm/live/index")
                .with(LiveFragment.KEY_TAB_ITEM, liveTabConfig()).getFragment();
        assertTrue(page instanceof LiveFragment);
        show(page);

        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        // recommend, new, the appended "Nearby"; the follow tab's route is a hidden path and finds no page
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("New", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("Nearby", pager.getAdapter().getPageTitle(2).toString());
        assertEquals(0, pager.getCurrentItem());
        // the logged-in user gets no first-recharge window
        assertEquals(View.GONE, page.getView().findViewById(R.id.iv_floating_window).getVisibility());

        ((LiveFragment) page).updateSubTab("new");
        assertEquals(1, pager.getCurrentItem());
    }

    /** J162: recommended rooms, banner row and list; muted preview of the first room; first-time guide to a room. */
    @Test
    public void j162_recommendList() {
        RecommendFragment fragment = new RecommendFragment();
        show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_recommend);
        RecommendAdapter adapter = (RecommendAdapter) list.getAdapter();
        List<GetRecommendListRespBean.LiveInfoBean> data = adapter.getData();
        // 2 recommended rooms, the banner row, then the other room on air
        assertEquals(4, data.size());
        assertEquals("Lily", data.get(0).getNickname());
        assertEquals(2, data.get(2).getItemType());
        assertEquals(2, data.get(2).getBanner().size());
        assertEquals("Ava", data.get(3).getNickname());

        assertNotNull(RecommendAdapter.videoPlayer);
        RelativeLayout preview = (RelativeLayout) RecommendAdapter.videoPlayer.getPlayerView().getParent();
        assertEquals(R.id.video_view, preview.getId());
        assertTrue(RecommendAdapter.videoPlayer.getPlayerView().getVodPlayer().isMute());

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        assertFalse(LiveModuleSettings.isEnabled(app));
        guide.findViewById(R.id.livemodule_tv_guide_confirm).performClick();
        assertEquals(Boolean.TRUE, routed());

        // a refresh moves the recommended block on; no guide the second time
        ShadowDialog.reset();
        presenterOf(fragment).refreshData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mia", adapter.getData().get(0).getNickname());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** J162: the preview player released with a closed list is not reused by the next list: its preview plays. */
    @Test
    public void j162_previewAfterListClosed() {
        RecommendFragment closed = new RecommendFragment();
        show(closed);
        host.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
        show(new RecommendFragment());
        RelativeLayout preview = (RelativeLayout) RecommendAdapter.videoPlayer.getPlayerView().getParent();
        assertEquals(R.id.video_view, preview.getId());
    }

    /** J162: a banner that names an anchor enters the room she is live in, else opens her page. */
    @Test
    public void j162_enterRoomByAnchorStatus() {
        RecommendFragment fragment = new RecommendFragment();
        show(fragment);
        RecommendPresenterImpl presenter = presenterOf(fragment);
        presenter.enterRoom("10002");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, routed());
        presenter.enterRoom("10003");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10003", routed());
    }

    /** J163: an appended tab lists the rooms on air of that list, page by page; a tap enters the room. */
    @Test
    public void j163_appendList() {
        AppendFragment fragment = AppendFragment.newInstance(1, "city");
        show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_user_list);
        LiveRoomAdapter adapter = (LiveRoomAdapter) list.getAdapter();
        List<GetLiveRoomInfoRespBean.LiveRoomInfoBean> rooms = adapter.getData();
        assertEquals(2, rooms.size());
        assertEquals("Lily", rooms.get(0).getNickname());
        assertEquals("Ava", rooms.get(1).getNickname());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, routes.size());
        assertEquals(Boolean.TRUE, routed());
    }

    /** J163: a list the server refuses shows its message in the loading view, with a retry. */
    @Test
    public void j163_appendListRefused() {
        AppendFragment fragment = AppendFragment.newInstance(1, "");
        show(fragment);
        View loading = fragment.getView().findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(showsText(loading, "No such list"));
    }

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** J164: opening a room routes its record id; the module flag starts on and stays off once cleared. */
    @Test
    public void j164_openRoomAndModuleFlag() {
        LiveRouterHelper.openRoute(host, "777");
        assertEquals(1, routes.size());
        assertEquals(Boolean.TRUE, routed());
        assertTrue(LiveModuleSettings.isEnabled(app));
        LiveModuleSettings.setEnabled(app, false);
        assertFalse(LiveModuleSettings.isEnabled(app));
    }
}
