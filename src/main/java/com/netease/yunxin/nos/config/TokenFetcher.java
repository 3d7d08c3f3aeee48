/*
 * Requests an upload token from the token URL and turns the reply into a NosToken. fetchToken
 * builds a JSON body from the app key, object key, context and device name. It signs the body with
 * a hash of the body text, a random number, a timestamp in seconds and a fixed suffix, then posts
 * it with HttpRequester. The reply must show status 200 both at the HTTP level and in its own code
 * field, and must carry a nested JSON string holding the object name, token and bucket. Most
 * failures are logged and give null.
 */
package com.netease.yunxin.nos.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.network.CommonUtils;
import com.netease.yunxin.nos.network.HttpRequester;
import com.netease.yunxin.nos.network.Logger2;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public final class TokenFetcher {

    /**
     * Assigned once, in the static initializer, from the component's token URL.
     */
    private static final String tokenUrl;

    public static NosToken fetchToken(String nosKey, String context) {
        NosToken result = null;
        JSONObject tokenRequestObj = new JSONObject();
        try {
            tokenRequestObj.put(ConfigStrings.getString(""), NosFacade.getNosComponent().getAppKey());
            // An empty or null key or context is replaced by a fixed default, so these fields are
            // always present.
            tokenRequestObj.put(ConfigStrings.getString(""), TextUtils.isEmpty(nosKey) ? ConfigStrings.getString("") : nosKey);
            tokenRequestObj.put(ConfigStrings.getString(""), TextUtils.isEmpty(context) ? ConfigStrings.getString("") : context);
            tokenRequestObj.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
            tokenRequestObj.put(ConfigStrings.getString(""), Build.DEVICE);
            tokenRequestObj.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        int random = new Random().nextInt();
        long timestamp = System.currentTimeMillis() / 1000; // seconds
        // The parts are joined with no separators: the body text, then for example 42, then 1234,
        // then the suffix. The timestamp comes from integer division, so 1,234,999 ms gives 1234.
        // The same random value and timestamp are also sent as their own headers.
        String s = tokenRequestObj.toString() + random + timestamp + ConfigStrings.getString("");
        // Signing happens outside the try blocks, so a RuntimeException from digestString
        // propagates out of fetchToken instead of giving null.
        headers.put(ConfigStrings.getString(""), digestString(s));
        headers.put(ConfigStrings.getString(""), Integer.toString(random));
        headers.put(ConfigStrings.getString(""), String.valueOf(timestamp));

        try {
            HttpRequester.HttpResponse httpResponse = HttpRequester.sendRequest(
                tokenUrl, headers, tokenRequestObj.toString().getBytes(ConfigStrings.getString(""))
            );

            if (httpResponse != null && httpResponse.statusCode == 200 && httpResponse.body != null) {
                JSONObject responseObj = new JSONObject(httpResponse.body);
                // getInt throws when the field is missing, and the outer catch turns that into a
                // null result.
                if (responseObj.getInt(ConfigStrings.getString("")) == 200) {
                    // This field holds JSON text, so it is parsed a second time below.
                    String headerData = responseObj.getString(ConfigStrings.getString(""));
                    if (!TextUtils.isEmpty(headerData)) {
                        JSONObject headerObj = new JSONObject(headerData);
                        // optString returns an empty string for a missing field, so a token can be
                        // built with empty members.
                        String objectName = headerObj.optString(ConfigStrings.getString(""));
                        String tokenValue = headerObj.optString(ConfigStrings.getString(""));
                        String bucket = headerObj.optString(ConfigStrings.getString(""));

                        result = new NosToken();
                        result.setBucket(bucket);
                        result.setToken(tokenValue);
                        result.setObjectName(objectName);

                    } else {
                        Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    }
                } else {
                    int code = responseObj.getInt(ConfigStrings.getString(""));
                    String currCode = responseObj.getString(ConfigStrings.getString(""));
                    Logger2.error(ConfigStrings.getString(""), new StringBuilder(ConfigStrings.getString("")).append(code).append(ConfigStrings.getString("")).append(currCode).toString());
                }
            } else {
                // A null response prints as null through string concatenation.
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + httpResponse);
            }
        } catch (Exception ex) {
            // Parsing or transport errors leave result null.
            ex.printStackTrace();
            Logger2.error(ConfigStrings.getString(""), new StringBuilder(ConfigStrings.getString("")).append(Log.getStackTraceString(ex)).toString());
        }
        return result;
    }

    static {
        // Runs once, when the class is first used, so the component's token URL must already be
        // set, and later changes to it are not seen.
        String apiHost = NosFacade.getNosComponent().getTokenURL();
        tokenUrl = apiHost;
    }
    /**
     * getBytes uses the platform default charset, and the digest is returned as hex. A missing
     * algorithm becomes an unchecked exception.
     */
    private static String digestString(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(ConfigStrings.getString(""));
            digest.update(input.getBytes());
            return CommonUtils.bytesToHex(digest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
