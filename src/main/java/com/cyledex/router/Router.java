package com.cyledex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyledex.router.route.RouteBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens screens by path. {@link #init(Context)} loads the route table (asset {@link #ROUTES_ASSET},
 * group name → entries of path and class name). A path is looked up without its query, whose
 * parameters are added as String extras. The target class is resolved when navigating: an Activity
 * is started with the extras and flags, a Fragment is made with the extras as arguments and given
 * back. A path without a route, or whose class cannot be loaded, opens {@link PageNotFoundActivity};
 * except that a path with no route that is in the allowed-URI list (asset
 * {@link #ALLOWED_URIS_ASSET}) is opened outside the app ({@link RouterUtils#startAction}).
 * <p>
 * {@link RouteInterceptor}s see each request first and may stop it; {@link RouteListener}s are told
 * when a request is handed out (registered) and when it has been carried out (unregistered).
 */
public class Router {

    public static final String ROUTES_ASSET = "routes.json";
    public static final String ALLOWED_URIS_ASSET = "allowed_uris.json";

    private static final Router INSTANCE = new Router();

    private final Map<String, String> routes = new HashMap<>();
    private final List<RouteInterceptor> interceptors = new ArrayList<>();
    private final List<RouteListener> listeners = new ArrayList<>();
    private Context appContext;

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static Router instance() {
        return INSTANCE;
    }

    public static Router get() {
        return INSTANCE;
    }

    /**
     * A request without a path yet (set it with {@link RouteBuilder#path(String)}).
     */
    public static RouteBuilder builder() {
        return INSTANCE.build((String) null);
    }

    public static RouteBuilder newRoute() {
        return builder();
    }

    public static RouteBuilder build() {
        return builder();
    }

    public static void init(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
        Map<String, List<Routes.RouteEntry>> table = RouterUtils.loadRouteMap(context, ROUTES_ASSET);
        INSTANCE.routes.clear();
        if (table != null) {
            for (List<Routes.RouteEntry> group : table.values()) {
                for (Routes.RouteEntry entry : group) {
                    INSTANCE.routes.put(entry.getPath(), entry.getTarget());
                }
            }
        }
    }

    public void addInterceptor(RouteInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void addRouteListener(RouteListener listener) {
        listeners.add(listener);
    }

    public RouteBuilder build(String path) {
        RouteBuilder builder = new RouteBuilder(path);
        for (RouteListener listener : listeners) {
            listener.onRouteRegistered(builder);
        }
        return builder;
    }

    public RouteBuilder route(String path) {
        return build(path);
    }

    /**
     * Carries out a request.
     *
     * @param context the context to start from; null for the application context
     * @return the new Fragment for a Fragment route, otherwise null
     */
    public Object navigate(Context context, RouteBuilder builder) {
        try {
            for (RouteInterceptor interceptor : interceptors) {
                if (interceptor.intercept(builder)) {
                    return null;
                }
            }
            Context from = context != null ? context : appContext;
            String path = builder.getPath() == null ? "" : builder.getPath();
            Uri uri = Uri.parse(path);
            int query = path.indexOf('?');
            String className = routes.get(query >= 0 ? path.substring(0, query) : path);

            Class<?> target = null;
            if (className != null) {
                try {
                    target = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    target = null;
                }
            }
            Bundle extras = new Bundle();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    extras.putString(name, uri.getQueryParameter(name));
                }
            }
            extras.putAll(builder.getExtras());

            if (target != null && Fragment.class.isAssignableFrom(target)) {
                try {
                    Fragment fragment = (Fragment) target.getDeclaredConstructor().newInstance();
                    fragment.setArguments(extras);
                    return fragment;
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            } else if (target != null && Activity.class.isAssignableFrom(target)) {
                Intent intent = new Intent(from, target);
                intent.putExtras(extras);
                intent.setFlags(builder.getFlags());
                startActivity(from, intent);
                return null;
            } else if (className == null && RouterUtils.isAllowedUri(from, uri, ALLOWED_URIS_ASSET)) {
                RouterUtils.startAction(from, path);
                return null;
            }
            startActivity(from, new Intent(from, PageNotFoundActivity.class));
            return null;
        } finally {
            for (RouteListener listener : listeners) {
                listener.onRouteUnregistered(builder);
            }
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
