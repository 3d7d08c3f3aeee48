/*
 * Drives the Router singleton under Robolectric. setUp initialises it with the application, adds
 * three test paths to its private route map by reflection, and builds a launching activity.
 * tearDown empties the interceptor and listener lists, so registrations made in one test do not
 * reach the next. Each test builds a route through one of the builder chains and then reads the
 * resulting intent back from the shadow of the activity or the application. Together they cover
 * extras and fragments, interceptors and listeners, the shipped route and allowed-URI assets, the
 * not-found fallback, and the not-found page's version button.
 */
package com.cyledex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyledex.router.route.RouteBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Has no body; it only gives SCREEN a real class name, so the started intent's component can
     * be compared with it.
     */
    public static class TargetActivity extends Activity {
    }

    /**
     * Target of TAB; getFragment instantiates it instead of starting anything.
     */
    public static class TargetFragment extends Fragment {
    }

    /**
     * All three paths use the scheme and host that the shipped table's paths are checked against
     * further down.
     */
    private static final String SCREEN = "mmffapp://com.mmff.ffmm/test/screen";
    private static final String TAB = "mmffapp://com.mmff.ffmm/test/tab";
    private static final String MISSING = "mmffapp://com.mmff.ffmm/test/missing";

    /**
     * Used for loading the assets and for reading activities started without an activity context.
     */
    private Application app;
    /**
     * The shadow of this activity collects the intents that navigate starts from it.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Initialised before the route map is read, so field() reads the map of the instance
        // getInstance returns.
        Router.init(app);
        // test-only routes, beside the shipped table
        Map<String, String> routes = field("routes");
        routes.put(SCREEN, TargetActivity.class.getName());
        routes.put(TAB, TargetFragment.class.getName());
        // The named class does not exist, so navigation reaches the not-found fallback.
        routes.put(MISSING, "com.cydalin.pay.NoSuchActivity");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The explicit type argument lets clear() be called straight on the reflected value.
        this.<List<?>>field("interceptors").clear();
        this.<List<?>>field("listeners").clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // Reads a private field of the current Router instance; the cast is unchecked, so a wrong
        // type only fails where the value is used.
        Field f = Router.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(Router.getInstance());
    }

    // J031
    @Test
    public void pathOpensItsActivityWithExtrasOrGivesItsFragment() {
        // The path's query parameter "from=push" ends up as a string extra next to the values
        // given through the with calls.
        Router.getInstance().build(SCREEN + "?from=push")
                .withInt("origin", 3)
                .withString("uid", "7")
                .withExtra("list", new ArrayList<>(Arrays.asList("a", "b")))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("origin", 0));
        assertEquals("7", started.getStringExtra("uid"));
        assertEquals("push", started.getStringExtra("from"));
        assertEquals(Arrays.asList("a", "b"), started.getSerializableExtra("list"));
        // Compared for equality, not masked, so navigating from an activity must add no flag of
        // its own.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        // Values passed through with become the fragment's arguments.
        Fragment fragment = Router.get().build(TAB).with("show_title", false).getFragment();
        assertTrue(fragment instanceof TargetFragment);
        assertFalse(fragment.getArguments().getBoolean("show_title", true));
        // Getting a fragment starts no activity.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void interceptorStopsARouteAndListenersSeeItsLife() throws Exception {
        final List<String> seen = new ArrayList<>();
        Router.getInstance().addRouteListener(new RouteListener() {
            @Override
            public void onRouteRegistered(RouteBuilder routeBuilder) {
                seen.add("registered " + routeBuilder.getPath());
            }

            @Override
            public void onRouteUnregistered(RouteBuilder routeBuilder) {
                seen.add("unregistered " + routeBuilder.getPath());
            }
        });
        // Returning true stops the route, so only builders carrying blocked=true are held back.
        Router.getInstance().addInterceptor(routeBuilder -> routeBuilder.getExtras().getBoolean("blocked"));

        Router.getInstance().route(SCREEN).withBoolean("blocked", true).start(from);
        assertNull(shadowOf(from).getNextStartedActivity());
        Router.builder().path(SCREEN).go(from);
        assertEquals(TargetActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // route(SCREEN) sets its path before registering, and the blocked start unregisters it.
        // builder() registers before path() runs, so the listener sees null, and go() then
        // unregisters it with SCREEN.
        assertEquals(Arrays.asList("registered " + SCREEN, "unregistered " + SCREEN,
                "registered null", "unregistered " + SCREEN), seen);
    }

    // J032
    @Test
    public void shippedTablesAreLoadedAndTheAllowedListIsChecked() {
        Map<String, String> table = new HashMap<>();
        // Flattens the groups into one path-to-target map; a path that repeats across groups keeps
        // its last target.
        for (List<Routes.RouteEntry> group : RouterUtils.loadRouteMap(app, Router.ROUTES_ASSET).values()) {
            for (Routes.RouteEntry entry : group) {
                table.put(entry.getPath(), entry.getTarget());
            }
        }
        for (String path : new String[]{"pay/recharge", "pay/first_recharge", "pay/luck_user_recharge",
                "pay/welfare", "pay/discount_pack", "av_chat/live_room",
                "user_info/personal_center",
                "user_info/report", "user_info/backpack", "message_center/p2p_session_chat"}) {
            // The path is the assertion message, so a failure names the missing route.
            assertFalse(path, TextUtils.isEmpty(table.get("mmffapp://com.mmff.ffmm/" + path)));
        }

        // A URL with a port and a fragment is allowed by the shipped list, while the same path on
        // another host is not.
        Uri rules = Uri.parse("https://web.example:20443/rankingList/#/pkRankRules");
        assertTrue(RouterUtils.isAllowedUri(app, rules, Router.ALLOWED_URIS_ASSET));
        assertFalse(RouterUtils.isAllowedUri(app, Uri.parse("https://other.example/rankingList/"),
                Router.ALLOWED_URIS_ASSET));
        // the code's own list name is hidden: no list, nothing allowed
        assertFalse(RouterUtils.isAllowedUri(app, rules));

        // an allowed URL without a route is opened outside the app
        Router.getInstance().build(rules.toString()).navigate(from);
        // With no route for it, the URL is started as the intent's data.
        assertEquals(rules, shadowOf(from).getNextStartedActivity().getData());
    }

    // J033
    @Test
    public void unknownPathOrMissingClassLandsOnPageNotFound() {
        // An empty path has no route, so the not-found page opens from the activity.
        Router.getInstance().build("").navigate(from);
        assertEquals(PageNotFoundActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // navigation() without a context returns null and starts the fallback from the
        // application.
        assertNull(Router.getInstance().build(MISSING).navigation());
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(PageNotFoundActivity.class.getName(), fromApp.getComponent().getClassName());
        // Android requires NEW_TASK when an activity is started from a non-activity context.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void checkVersionOpensTheUrlInAChooserOrToasts() {
        PageNotFoundActivity page = Robolectric.buildActivity(PageNotFoundActivity.class).setup().get();
        // With nothing able to handle the page's intent, the click shows a toast and starts
        // nothing.
        page.findViewById(R.id.btn_check_version).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        Intent view = new Intent("");
        view.setData(Uri.parse(""));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registers one resolving activity for the intent the chooser is later shown to wrap, so
        // the second click finds a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        page.findViewById(R.id.btn_check_version).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Once a handler exists, the intent is wrapped in a chooser rather than started directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(""), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }
}
