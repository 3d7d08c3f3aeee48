/*
 * Fetches a hardware and software whitelist for the current device and reports the outcome. A
 * caller sets context on the shared instance and runs a WhitelistFetchTask with a URL. The task
 * posts device info built by DeviceInfo, parses the reply into two list strings, and stores them
 * and their flags through PrefsHelper. It then hands a JSON report from buildReportJson to a named
 * handler. The status field is the shared state: it starts at 10, becomes 12 after a parsed
 * success and 13 on failure, and buildReportJson reads it to choose each flag's value. After an
 * empty reply or a parsed success the task also applies the software flag to WhitelistConfig.
 */
package com.netease.neliveplayer.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.WhitelistConfig;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.util.log.LogUtil;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.thread.ThreadHandlers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {
    /**
     * Must be set before the task runs: it is passed to DeviceInfo.buildDeviceInfo, and the
     * PrefsHelper writes silently do nothing while it is null.
     */
    public Context context;

    private final String tag = ConfigStrings.getString("");
    /**
     * Set true only when a parsed reply carries a non-empty hardware list; this class never resets
     * it to false, so a later run cannot clear it.
     */
    public boolean hardwareWhitelisted = false;
    public boolean softwareWhitelisted = false;
    private String hardwareList;
    private String softwareList;
    /**
     * Stays 10 until a fetch finishes. It becomes 12 after a parsed success, and 13 after an empty
     * reply, an HTTP status of 400 or more, or a non-zero result code in the reply.
     */
    public int status = 10;
    /**
     * Public holder for a task; nothing in this class assigns it.
     */
    public WhitelistFetchTask fetchTask = null;

    private static DeviceInfoReporter instance;
    private DeviceInfoReporter() {

    }

    public static DeviceInfoReporter getInstance()
    {
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the repeated test inside the lock stops two threads that both saw null from each
        // building one.
        if (instance == null)
        {
            synchronized (DeviceInfoReporter.class)
            {
                if (instance == null)
                {
                    instance = new DeviceInfoReporter();
                }
            }
        }
        return instance;
    }

    public final class WhitelistFetchTask extends AsyncTask<String, Void, String>

    {
        /**
         * Private, so only code in DeviceInfoReporter can create a task. As an inner class, each
         * task reads and writes the fields of the reporter that created it.
         */
        private WhitelistFetchTask() {
        }

        @Override
        protected final String doInBackground(String... params) {
            // params[0] is the whitelist URL; calling execute with no arguments throws here on the
            // worker thread.
            return fetchWhitelist(params[0]);
        }

        @Override
        protected final void onPostExecute(String s) {
            // s 为 doInbackground 返回的结果
            if (TextUtils.isEmpty(s)) {
                // Covers both a null body (non-200 reply or I/O error) and an empty one; the
                // software flag keeps its old value and is still applied at the end.
                status = 13;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The data field's value is read as a string and parsed again as an object;
                    // any missing key or wrong type raises JSONException.
                    JSONObject jsonData = new JSONObject(jsonObject.getString(ConfigStrings.getString("")));

                    // A non-zero result code marks failure and returns before anything is stored
                    // or applied.
                    if (jsonData.getInt(ConfigStrings.getString("")) != 0) {
                        status = 13;

                        return;
                    }

                    hardwareList = (String) jsonData.getString(ConfigStrings.getString(""));
                    softwareList = (String) jsonData.getString(ConfigStrings.getString(""));

                } catch(JSONException e) {
                    // A parse failure also returns early, leaving status unchanged and skipping
                    // WhitelistConfig.
                    e.printStackTrace();
                    return;
                }

                // Each list is stored only when non-empty, so an empty list leaves the earlier
                // stored list and flag in place.
                if (!TextUtils.isEmpty(hardwareList)) {
                    hardwareWhitelisted = true;
                    PrefsHelper.putString(context, ConfigStrings.getString(""), hardwareList);
                }
                if (!TextUtils.isEmpty(softwareList)) {
                    softwareWhitelisted = true;
                    PrefsHelper.putString(context, ConfigStrings.getString(""), softwareList);
                }

                PrefsHelper.putBoolean(context, ConfigStrings.getString(""), hardwareWhitelisted);
                PrefsHelper.putBoolean(context, ConfigStrings.getString(""), softwareWhitelisted);
                // A third flag is written true after every parsed success, whatever the two lists
                // held.
                PrefsHelper.putBoolean(context, ConfigStrings.getString(""), true);

                // Must be set before buildReportJson below, which reports 1 or 0 for each flag
                // only when status is 12.
                status = 12;

                String str = buildReportJson().toString().replace(ConfigStrings.getString(""), ConfigStrings.getString(""));
                // The report is posted to a handler looked up by name rather than sent here from
                // onPostExecute.
                ThreadHandlers.getInstance().getHandler(ConfigStrings.getString("")).post(new PostReportRunnable(str));
            }

            WhitelistConfig.applySoftwareWhitelist(softwareWhitelisted);
        }

        private String fetchWhitelist(String param) {
            URL url = null;
            BufferedReader br = null;
            HttpURLConnection httpURLConnection = null;
            String retBody = null;

            try {
                url = new URL(param);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Three-second connect and read limits bound the wait; a timeout raises an
                // IOException, which ends the fetch with a null body.
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setRequestMethod(ConfigStrings.getString(""));
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty(ConfigStrings.getString(""), ConfigStrings.getString(""));
                // The request body is the device description from DeviceInfo, written with the
                // platform default charset.
                String jsonString = DeviceInfo.buildDeviceInfo(context);

                OutputStream os = httpURLConnection.getOutputStream();
                os.write(jsonString.getBytes());
                os.flush();

                int responseCode = httpURLConnection.getResponseCode();
                // Only a 200 reply yields a body, with its lines joined without line breaks; other
                // codes below 400 return null without touching status.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while ((line = br.readLine()) != null){
                        sb.append(line);
                    }
                    retBody = sb.toString();
                }
                else if (responseCode >= 400) {
                    // Written from the worker thread; onPostExecute later sets 13 again because
                    // the body is null.
                    status = 13;

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally{
                // Closing the reader and disconnecting run on every path, including after an
                // exception.
                if (br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null){
                    httpURLConnection.disconnect();
                }
            }

            return retBody;
        }
    }

    /**
     * Builds the report from the device model, the OS release, the first entry of each codec list,
     * the ROM version and two whitelist flags. Each flag is 1 or 0 when status is 12 and 2
     * otherwise; with status 13 and hardwareWhitelisted true, the hardware entry is still 2. An
     * empty codec array makes get(0) throw JSONException. The catch logs it, and the object comes
     * back with only the keys put before that point.
     */
    public static JSONObject buildReportJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(ConfigStrings.getString(""), Build.MODEL);
            jsonObj.put(ConfigStrings.getString(""), Build.VERSION.RELEASE);
            JSONArray primaryCodecs = DeviceInfo.getPrimaryCodecs();
            if (primaryCodecs != null && primaryCodecs.get(0) != null) {
                jsonObj.put(ConfigStrings.getString(""), primaryCodecs.get(0).toString());
            } else {
                jsonObj.put(ConfigStrings.getString(""), "");
            }
            JSONArray secondaryCodecs = DeviceInfo.getSecondaryCodecs();
            if (secondaryCodecs != null && secondaryCodecs.get(0) != null) {
                jsonObj.put(ConfigStrings.getString(""), secondaryCodecs.get(0).toString());
            } else {
                jsonObj.put(ConfigStrings.getString(""), "");
            }
            jsonObj.put(ConfigStrings.getString(""), DeviceInfo.getRomVersion());
            jsonObj.put(ConfigStrings.getString(""), (getInstance().status == 12)?(getInstance().hardwareWhitelisted?1:0):2);
            jsonObj.put(ConfigStrings.getString(""), (getInstance().status == 12)?(getInstance().softwareWhitelisted?1:0):2);
        } catch (JSONException e) {

            Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
        }
        return jsonObj;
    }

    /**
     * Posts an already built report to NEPlayerConfig.HW_WHITELIST_URL and only logs the outcome.
     * The body is logged on a 200 reply and the response code on every completed request; any
     * exception is logged rather than thrown, so callers get no result.
     */
    public static void postReport(String jsonBody) {
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(NEPlayerConfig.HW_WHITELIST_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod(ConfigStrings.getString(""));
            conn.setRequestProperty(ConfigStrings.getString(""), ConfigStrings.getString(""));

            OutputStream os = conn.getOutputStream();
            os.write(jsonBody.getBytes());
            int responseCode = conn.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                LogUtil.infoLog(ConfigStrings.getString(""), ConfigStrings.getString("") + jsonBody);
            }
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + responseCode);
        } catch (IOException e) {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
        } catch (Exception e) {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
        }
    }
}
