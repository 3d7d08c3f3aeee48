/*
 * Builds request URL strings by concatenating protocol, bucket, object name and optional extra
 * parameters, with fixed separators taken from ConfigStrings. The logging variant also appends a
 * timestamp and a sign-version flag and writes the result to the debug log.
 */
package com.netease.yunxin.nos.util;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.network.CommonUtils;
import com.netease.yunxin.nos.network.Logger2;

import java.io.UnsupportedEncodingException;

/**
 * 请求链接构造
 */
public class UrlBuilder {

    private static final String LOG_TAG = CommonUtils.getSimpleClassName(UrlBuilder.class);

    public static String buildUrl(String protocolType, String bucketName, String objectName, String extParams) throws UnsupportedEncodingException {
        String nameParam = bucketName + ConfigStrings.decode("")
                + objectName;
        // When extParams is null, a different fixed suffix is appended in its place, so both
        // branches end the name part with a constant piece.
        if (extParams != null) {
            nameParam = nameParam
                    + ConfigStrings.decode("")
                    + extParams;
        } else {
            nameParam = nameParam
                    + ConfigStrings.decode("");
        }
        return protocolType + ConfigStrings.decode("") + nameParam;
    }

    public static String buildUrlAndLog(String protocolType, String bucketName, String objectName, String extParams, long thrdTs, boolean signVersion) throws UnsupportedEncodingException {
        String finalName = bucketName + ConfigStrings.decode("")
                + objectName;
        // Both branches append thrdTs and signVersion (written as "true" or "false"). Only the
        // extParams segment differs between them.
        if (extParams != null) {
            finalName = finalName + ConfigStrings.decode("")
                    + extParams
                    + ConfigStrings.decode("") + thrdTs
                    + ConfigStrings.decode("") + signVersion;
        } else {
            finalName = finalName
                    + ConfigStrings.decode("")
                    + thrdTs
                    + ConfigStrings.decode("")
                    + signVersion;
        }
        // Logs exactly the string it returns, behind a fixed prefix.
        Logger2.debug(LOG_TAG, ConfigStrings.decode("") + protocolType + ConfigStrings.decode("") + finalName);
        return protocolType + ConfigStrings.decode("") + finalName;
    }
}
