/*
 * Keeps an in-memory AddressHolder built from the stored addresses plus a default address, and
 * refreshes the stored list from LBS servers over HTTP. getAddresses, refreshIfStale and
 * forceRefresh all go through scheduleRefresh. scheduleRefresh either runs doRefresh on the
 * calling thread when a result must be awaited, or posts it to a handler, using isUpdating to
 * avoid stacking posts. Each refresh tries the cached server address first and then each
 * configured LBS URL. A 200 response is saved through AddressStore and the holder is rebuilt.
 * needsUpdate and lastRequestTime limit non-waiting refreshes to roughly hourly unless a refresh
 * is requested.
 */
package com.netease.nimlib.nos.upload.core.lbs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.config.ServerAddresses;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.file.upload.cache.key.UploadHelper;
import com.netease.nimlib.file.upload.cache.model.JsonResponse;
import com.netease.nimlib.m.util.HttpUtils;
import com.netease.nimlib.thread.handler.HandlerFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerListManager {

    private static ServerListManager instance = new ServerListManager();
    /**
     * Set to true by refresh requests and cleared only after a successful fetch. While it is true,
     * every scheduleRefresh call goes ahead.
     */
    private boolean needsUpdate = true;
    /**
     * Time refreshIfStale last triggered a refresh. It starts at 0, so the first call always
     * triggers one.
     */
    private long lastRefreshTime;
    /**
     * Stamped after a refresh only when the fetch succeeded. It starts at 0, so the first
     * scheduleRefresh passes the one-hour test.
     */
    private long lastRequestTime;
    private Handler handler;
    private AddressHolder cache;

    /**
     * Set after a refresh is posted and cleared when that refresh finishes. While a posted refresh
     * is pending or running, no other is posted.
     */
    private AtomicBoolean isUpdating = new AtomicBoolean(false);

    private ServerListManager() {
        handler = HandlerFactory.getInstance().getHandler();
        // The holder is built from whatever is already stored, before any network request.
        initCache(true);
    }

    public static ServerListManager getInstance() {
        return instance;
    }


    /**
     * Returns true once any server answers 200. The cached address is tried first. If it is empty
     * or fails, each configured LBS URL is tried in order, stopping at the first success. An
     * exception, for example a JSONException from fetchFromServer, is logged and ends the probe
     * with the current isOk, so the remaining URLs are not tried.
     */
    private boolean probeCachedAddresses() {
        Context context = SdkConfig.getContext();

        // drops the cached list once it is older than a day
        AddressStore.isCacheFresh(context);
        boolean isOk = false;
        try {
            String cachedAddresses = AddressStore.loadAddressString(context);

            if (!TextUtils.isEmpty(cachedAddresses)) {
                isOk = fetchFromServer(cachedAddresses);
            }

            if (TextUtils.isEmpty(cachedAddresses) || !isOk) {
                String addresses = ServerAddresses.getLbsUrls();
                if (TextUtils.isEmpty(addresses)) {
                    // With no configured LBS URLs, this returns the cached attempt's result, which
                    // is false at this point.
                    return isOk;
                }
                String[] split = addresses.split(ConfigStrings.getString(""));
                for (String address : split) {
                    isOk = fetchFromServer(address);
                    if (isOk) {
                        return isOk;
                    }
                }
            }

        } catch (Exception e) {
            Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
            e.printStackTrace();
        }
        return isOk;
    }


    /**
     * Clears the stored address string and posts an asynchronous refresh. markUpdated then stamps
     * the time right after posting, not after the refresh completes.
     */
    public synchronized void forceRefresh() {
        Context context = SdkConfig.getContext();
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
        needsUpdate = true;
        AddressStore.clearCache(context);
        scheduleRefresh(false);
        AddressStore.markUpdated(context);
    }


    /**
     * A refresh is triggered only when the holder's source type is 0. If the list is empty, that
     * refresh runs synchronously and may replace the holder through initCache.
     */
    synchronized String[] getAddresses() {
        String[] addresses = cache.getAddresses();
        boolean useDefaults = addresses == null || addresses.length == 0;
        if (cache.getSourceType() == 0) {
            scheduleRefresh(useDefaults);
        }
        // The holder is read again here so a list rebuilt by the synchronous refresh is returned.
        return useDefaults ? cache.getAddresses() : addresses;
    }


    public synchronized void refreshIfStale() {
        // Example: with lastRefreshTime at 0 the first call triggers a refresh, a call 4 minutes
        // later does nothing, and a call at 5 minutes triggers again.
        if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000L) {
            needsUpdate = true;
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
            scheduleRefresh(false);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * isBarrelNull only chooses the log prefix. The holder combines the stored addresses, read
     * under the key chosen by UploadHelper.usePrimaryAddresses, with the default address as a
     * one-element array, or null when that address is empty.
     */
    private void initCache(boolean isBarrelNull) {
        String[] barrels = AddressStore.loadAddresses(SdkConfig.getContext(), UploadHelper.usePrimaryAddresses);
        String barrel = ServerAddresses.getDefaultAddress();
        String[] barrelArray = null;
        if (!TextUtils.isEmpty(barrel)) {
            barrelArray = new String[]{barrel};
        }
        cache = new AddressHolder(barrels, barrelArray);
        StringBuilder buf = new StringBuilder(ConfigStrings.getString(isBarrelNull ? "" : ""));
        buf.append(ConfigStrings.getString(""))
                .append(cache.getSourceType()).append(ConfigStrings.getString(""))
                .append(cache.getAddressInfo());
        Logger2.info(ConfigStrings.getString(""), buf.toString());
    }


    /**
     * A successful probe clears needsUpdate, so lastRequestTime is only stamped after a success. A
     * failure keeps later scheduleRefresh calls going. Synchronous runs leave isUpdating alone
     * because they were never posted.
     */
    private void doRefresh(boolean forceRefresh) {
        Logger2.info(ConfigStrings.getString(""), new StringBuilder().append(ConfigStrings.getString("")).append(ConfigStrings.getString(forceRefresh ? "" : "")).toString());
        probeCachedAddresses();
        if (!needsUpdate)
            lastRequestTime = System.currentTimeMillis();
        if (!forceRefresh) {
            isUpdating.set(false);
        }
    }

    private void scheduleRefresh(boolean waitForResult) {
        // Example: if the last successful request was 59 minutes ago and needsUpdate is false, a
        // non-waiting call returns here without doing anything.
        boolean timeToUpdate = System.currentTimeMillis() - lastRequestTime >= 1 * 60 * 60 * 1000L;

        if (!waitForResult && !needsUpdate && !timeToUpdate) {
            return;
        }

        Runnable task = () -> doRefresh(waitForResult);

        // A waiting caller runs the probe on its own thread, blocking on the network while holding
        // this object's lock, and bypasses isUpdating.
        if (waitForResult) {
            task.run();
            return;
        }

        if (isUpdating.get()) {
            return;
        }
        // Every caller of this method is synchronized, so the check above and this post-and-set
        // sequence cannot interleave between those callers.
        handler.post(task);
        isUpdating.set(true);
    }

    /**
     * Only a 200 response counts as success. It saves the response, rebuilds the holder and clears
     * needsUpdate. Any other code returns false, including 799 and 899 from httpGet.
     */
    private boolean fetchFromServer(String url) throws JSONException {
        String requestUrl = buildUrl(url);
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + requestUrl);

        JsonResponse response = httpGet(requestUrl);
        if (response.getCode() == 200) {
            JSONObject json = response.getJson();
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + json.toString());
            AddressStore.saveResponse(SdkConfig.getContext(), json);
            initCache(false);
            needsUpdate = false;
            return true;
        }
        Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString("") + response.getCode());
        return false;
    }

    /**
     * Appends two configured suffixes to the server address.
     */
    private String buildUrl(String address) {
        return address
                + ConfigStrings.getString("")
                + ConfigStrings.getString("");
    }

    /**
     * Never returns null. Every failure becomes a JsonResponse with a code and an empty JSON
     * object, so fetchFromServer reads getCode without a null check. An exception after
     * getResponseCode keeps the real status: a 404, whose getInputStream throws, comes back as 404
     * with the exception attached.
     */
    private JsonResponse httpGet(String url) {
        // 799 remains when no response code was received
        int statusCode = 799;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = HttpUtils.openConnection2(url, ConfigStrings.getString(""));

            HttpUtils.configureConnection(
                    urlConnection, ConfigStrings.getString(""),
                    NosUploadManager.getHelper().getConnectTimeout(), NosUploadManager.getHelper().getReadTimeout(),
                    null
            );

            statusCode = urlConnection.getResponseCode();
            inputStream = urlConnection.getInputStream();

            if (inputStream != null) {
                String jsonStr = HttpUtils.readString(inputStream);
                JSONObject json = new JSONObject(jsonStr);
                return new JsonResponse(statusCode, json, null);
            } else {
                // 899 marks a response without a body
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return new JsonResponse(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + statusCode, e);
            return new JsonResponse(statusCode, new JSONObject(), e);
        } finally {
            // The stream and connection are released on every return path, including failures.
            HttpUtils.closeStream(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
