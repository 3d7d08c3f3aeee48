/*
 * Keeps the list of upload link addresses and refreshes it from a configuration server. The eager
 * singleton builds a LinkSelector in its constructor from cached links plus an optional default
 * upload link. A refresh fetches new configuration, saves it through ConfigCache and rebuilds the
 * selector. scheduleRefresh either runs that refresh on the calling thread or posts it to a
 * background handler. It throttles refreshes with needRefresh, the time of the last load and the
 * refreshing flag, and the methods that schedule refreshes are synchronized on the instance.
 */
package com.netease.yunxin.nos.config;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.model.ApiResponse;
import com.netease.yunxin.nos.network.BackgroundHandler;
import com.netease.yunxin.nos.network.HttpUtils;
import com.netease.yunxin.nos.network.Logger2;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.task.NetConfig;
import com.netease.yunxin.nos.util.DefaultLinks;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkManager {

    /**
     * Created during class initialization, so NosFacade's component must already be available when
     * LinkManager is first used.
     */
    private static LinkManager instance = new LinkManager();
    /**
     * Set after a load that leaves needRefresh false; scheduleRefresh skips background refreshes
     * within an hour of it.
     */
    private long lastLbsTime;
    private LinkSelector linkSelector;
    private long lastRefreshTime;
    /**
     * Starts true so the first scheduled refresh is not throttled. Each successful request clears
     * it, and refreshIfDue sets it again.
     */
    private boolean needRefresh = true;
    /**
     * Set when a background refresh is posted and cleared when that refresh ends; while it is set,
     * further background requests are dropped.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    private LinkManager() {
        initLinks(true);
    }

    public static LinkManager getInstance() {
        return instance;
    }

    /**
     * Returns true only when a request got status 200. The cached upload link is tried first. If
     * it is empty or its request fails, the LBS link from the component is tried, and any
     * exception ends the attempt with false.
     */
    private boolean loadLinks() {
        Context context = NosFacade.getNosComponent().getContext();
        long prevTime = ConfigCache.loadLong(context, ConfigStrings.getString(""));
        long currentTime = System.currentTimeMillis();
        // Cached entry expires one day after it was stored
        if (prevTime > 0 && currentTime - prevTime > 24 * 60 * 60 * 1000) {
            // Putting null through the editor removes the key, so after a day this cached value
            // reads as absent.
            ConfigCache.saveString(context, ConfigStrings.getString(""), null);
        }
        boolean isLbsSuccess = false;
        try {
            String uploadLink = ConfigCache.getStringValue(context, ConfigStrings.getString(""));
            if (!TextUtils.isEmpty(uploadLink)) {
                isLbsSuccess = requestLinks(uploadLink);
            }
            if (TextUtils.isEmpty(uploadLink) || !isLbsSuccess) {
                isLbsSuccess = requestLinks(NosFacade.getNosComponent().getLbsLink());
            }
        } catch (Exception e) {
            Logger2.error(ConfigStrings.getString(""), new StringBuilder(ConfigStrings.getString("")).append(e.getMessage()).toString());
            e.printStackTrace();
        }
        return isLbsSuccess;
    }

    /**
     * An absent timestamp reads as 0, so the first call always goes ahead; after that it runs once
     * more than an hour (3,600,000 ms) has passed. The time is saved when the refresh is
     * scheduled, not when it succeeds.
     */
    public final synchronized void refreshIfExpired() {
        long currentTime = System.currentTimeMillis();
        Context context = NosFacade.getNosComponent().getContext();
        if (currentTime - ConfigCache.loadLong(context, ConfigStrings.getString("")) > 60 * 60 * 1000) {
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
            scheduleRefresh(false);
            long refreshTime = System.currentTimeMillis();
            ConfigCache.saveLong(context, ConfigStrings.getString(""), refreshTime);
        }
    }

    /**
     * When nothing is available, isSync makes the refresh run inline on the caller's thread, and
     * the selector is then queried again, because a successful load replaces linkSelector.
     * Otherwise any refresh runs in the background and the current list is returned.
     */
    final synchronized String[] getLinkAddresses() {
        String[] links = linkSelector.getAvailableLinkAddresses();
        boolean isSync = links.length == 0;
        if (linkSelector.getLinkCount() == 0) {
            scheduleRefresh(isSync);
        }
        if (isSync) {
            return linkSelector.getAvailableLinkAddresses();
        }
        return links;
    }

    /**
     * lastRefreshTime starts at 0, so the first call always passes, and later calls pass once five
     * minutes (300,000 ms) have gone by. Setting needRefresh lets the request past the hourly
     * throttle in scheduleRefresh.
     */
    public final synchronized void refreshIfDue() {
        if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000) {
            needRefresh = true;
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
            scheduleRefresh(false);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * initDefs only changes the log prefix; the constructor and each successful request rebuild
     * the selector the same way. An empty default upload link leaves the default list null.
     */
    private void initLinks(boolean initDefs) {
        String[] lbsLinks = ConfigCache.loadLinkAddresses(NosFacade.getNosComponent().getContext(), DefaultLinks.LINKS);

        String uploadLink = NosFacade.getNosComponent().getUploadDefaultLink();
        String[] defLinks = !TextUtils.isEmpty(uploadLink) ?
            new String[]{uploadLink} : null;

        linkSelector = new LinkSelector(lbsLinks, defLinks);
        String message = (initDefs ? ConfigStrings.getString("") : ConfigStrings.getString("")) +
            new StringBuilder()
                .append(ConfigStrings.getString(""))
                .append(linkSelector.getLinkCount())
                .append(ConfigStrings.getString(""))
                .append(linkSelector.getDefLinkCount());

        Logger2.info(ConfigStrings.getString(""), message);
    }

    private void doRefresh(boolean immediate) {
        Logger2.info(ConfigStrings.getString(""),new StringBuilder(ConfigStrings.getString("")).append(immediate ? ConfigStrings.getString("") : ConfigStrings.getString("")).toString());
        loadLinks();
        // Any successful request leaves needRefresh false here, so lastLbsTime marks the latest
        // load that left it false.
        if (!needRefresh) {
            lastLbsTime = System.currentTimeMillis();
        }
        // Only background runs set refreshing, so only they clear it.
        if (!immediate) {
            refreshing.set(false);
        }
    }

    private void scheduleRefresh(boolean immediate) {
        // Example: with needRefresh false and the last load 30 minutes ago, a background request
        // returns here. An immediate request, or one made while needRefresh is true, always goes
        // ahead.
        if (!immediate && !needRefresh && System.currentTimeMillis() - lastLbsTime < 60 * 60 * 1000) {
            return;
        }
        Runnable refreshTask = () -> doRefresh(immediate);
        // Inline runs ignore the refreshing flag.
        if (immediate) {
            refreshTask.run();
            return;
        }
        if (!refreshing.get()) {
            BackgroundHandler.getHandler().post(refreshTask);
            refreshing.set(true);
        }
    }

    private boolean requestLinks(String uploadLink) throws JSONException {
        String url = buildUrl(uploadLink);
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
        ApiResponse response = requestConfig(url);

        if (response.statusCode == 200) {
            JSONObject body = response.body;
            Logger2.info(ConfigStrings.getString(""), new StringBuilder(ConfigStrings.getString("")).append(body.toString()).toString());
            Context context = NosFacade.getNosComponent().getContext();
            ConfigCache.saveConfig(context, body);
            // apply updates the in-memory preferences at once, so initLinks reads the links that
            // were just saved.
            initLinks(false);
            needRefresh = false;
            return true;
        } else {
            Logger2.error(ConfigStrings.getString(""), new StringBuilder(ConfigStrings.getString("")).append(response.statusCode).toString());
        }
        return false;
    }



    private static String buildUrl(String link) {
        StringBuilder url = new StringBuilder();
        url.append(link)
           .append(ConfigStrings.getString(""));
        return url.toString();
    }

    /**
     * Never returns null. A failure before a status code is read reports 799, a null stream
     * reports 899, and other exceptions carry the status read so far. HttpURLConnection throws
     * from getInputStream on error statuses such as 404, so those come back with their own code
     * and an empty body.
     */
    private static ApiResponse requestConfig(String url) {
        HttpURLConnection connection = null;
        InputStream stream = null;
        // Status reported when no response code could be read
        int statusCode = 799;

        try {
            connection = HttpUtils.openConnection3(url, ConfigStrings.getString(""));
            HttpUtils.configureConnection(connection,ConfigStrings.getString(""), NetConfig.get().connectTimeout, NetConfig.get().readTimeout, null);

            statusCode = connection.getResponseCode();
            stream = connection.getInputStream();

            if (stream != null) {
                String response = HttpUtils.readStreamToString(stream);
                JSONObject jsonBody = new JSONObject(response);
                return new ApiResponse(statusCode, jsonBody, null);
            } else {
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return new ApiResponse(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            Logger2.errorWithException(ConfigStrings.getString(""), ConfigStrings.getString("") + statusCode, e);
            return new ApiResponse(statusCode, new JSONObject(), e);
        } finally {
            // Runs on every path, closing the stream and then dropping the connection.
            HttpUtils.closeInput(stream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
