/*
 * Static helpers for the router: reading JSON assets with Gson into a route map or a string list,
 * showing a centred toast, launching an intent for a URI string, and checking a URI against an
 * allowlist asset. Each loader returns null instead of throwing when the asset cannot be opened or
 * parsed, so callers must null-check. isAllowedUri reloads and reparses its asset on every call.
 */
package com.cyledex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RouterUtils {

    /**
     * Reads into a buffer sized by available() with one read call, closes the stream, and decodes
     * the bytes with the platform default charset. Gson then maps the JSON object to lists of
     * route entries keyed by string. Any read or parse failure prints the stack trace and yields
     * null.
     */
    public static Map<String, List<com.cyledex.router.Routes.RouteEntry>> parseRouteMap(InputStream in) {
        try {
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            String routeJson = new String(buffer);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type Map<String,
            // List<RouteEntry>> at runtime, so Gson builds typed entry lists instead of raw maps.
            return gson.fromJson(routeJson, new TypeToken<Map<String, List<com.cyledex.router.Routes.RouteEntry>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the named file from the app's assets and hands the stream to parseRouteMap, which
     * closes it. Returns null if the asset cannot be opened or parsed.
     */
    public static Map<String, List<com.cyledex.router.Routes.RouteEntry>> loadRouteMap(Context context, String assetsPath) {
        AssetManager assetManager = context.getAssets();
        InputStream input;
        try {
            input = assetManager.open(assetsPath);
            return parseRouteMap(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Toast helper.
     *
     * @param context Context for Toast create
     * @param msg     msg shown in Toast
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centres the toast with zero x and y offsets instead of using the default bottom
        // placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Same read-and-parse steps as parseRouteMap, but for a JSON array of strings; for example,
     * ["a","b"] gives a two-element list. Returns null on any failure.
     */
    public static List<String> loadStringList(Context context, String asset) {
        AssetManager assets = context.getAssets();
        String json;
        InputStream in;
        try {
            in = assets.open(asset);
            int size = in.available();
            byte[] jsonBuff = new byte[size];
            in.read(jsonBuff);
            in.close();
            json = new String(jsonBuff);
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds an intent from a decoded action, sets the parsed URI as data and adds a decoded
     * category before starting it. Failures, including no matching activity, are printed and
     * swallowed.
     */
    public static void startAction(Context context, String action) {
        Intent intent = new Intent(ConfigStrings.decode(""));

        try {
            Uri content_url = Uri.parse(action);
            intent.setData(content_url);
            intent.addCategory(ConfigStrings.decode(""));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it the platform rejects the start.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowedUri(Context context, Uri uri) {
        // Delegates with a decoded default asset name that holds the allowlist.
        return isAllowedUri(context, uri, ConfigStrings.decode(""));
    }

    /**
     * Allows a URI only when its host and path both equal those of some allowlist entry; scheme,
     * port, query and fragment are ignored. For example, a URI with host h and path /p matches an
     * entry with host h and path /p even if the schemes differ. A missing, empty or unreadable
     * list, or a URI without a host or path, gives false.
     */
    public static boolean isAllowedUri(Context context, Uri uri, String asset) {
        String host = uri.getHost();
        String path = uri.getPath();

        List<String> allowed = loadStringList(context, asset);
        if (allowed == null || allowed.isEmpty()) return false;
        for (String allowedPath : allowed) {
            Uri allowedUri = Uri.parse(allowedPath);
            if (host != null && path != null && host.equals(allowedUri.getHost()) && path.equals(allowedUri.getPath()))
                return true;
        }
        return false;
    }
}
