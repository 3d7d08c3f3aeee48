/*
 * Rewrites download URLs onto configured download hosts. resolveUrl first tries
 * replaceWithNosDownload, which acts only when the URL contains the server config's nosDownload
 * value and camera gives a download host. A host holding both placeholders is filled with the
 * bucket and object names taken from the URL; otherwise a leading part of the URL that ends with
 * nosDownload is swapped for the host. If that leaves the URL unchanged, replaceWithDefaultHost
 * tries the default host template. The helpers return the input URL whenever parsing fails.
 */
package com.netease.nimlib.m.util;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.config.camera;
import com.netease.nimlib.log.base.logger.Logger2;
import com.netease.nimlib.log.LogFacade;

import java.net.URL;

/**
 * NOS 下载地址转换工具
 */
public class NosUrlUtils {

    /**
     * 判断字符串是否同时包含两个占位符
     */
    public static boolean hasPlaceholders(String url) {
        return !TextUtils.isEmpty(url) && url.contains(ConfigStrings.getString("")) && url.contains(ConfigStrings.getString(""));
    }

    static boolean isNosUrl(String url) {
        // Any string holding both placeholders counts here; no host is checked.
        return hasPlaceholders(url);
    }

    static String resolveUrl(String url) {
        String newUrl = replaceWithNosDownload(url);
        // If the first rewrite changed the string, it is returned and the default host is not
        // tried.
        if (!url.equals(newUrl)) {
            return newUrl;
        }
        return replaceWithDefaultHost(url);
    }

    /**
     * 按默认下载域名模板重组 url
     */
    private static String replaceWithDefaultHost(String url) {
        ConfigStrings.getString("");
        String defaultHost = camera.getDefaultHost();
        // The default host must itself hold both placeholders; a plain host leaves the url
        // unchanged.
        if (url.contains(ConfigStrings.getString("")) && hasPlaceholders(defaultHost)) {
            return rewriteUrl(url, ConfigStrings.getString(""), defaultHost);
        }
        return url;
    }

    private static String replaceWithNosDownload(String url) {
        // A missing server config or an empty nosDownload turns this rewrite off.
        if (SdkConfig.getServerConfig() == null || TextUtils.isEmpty(SdkConfig.getServerConfig().nosDownload)) {
            return url;
        }

        String nosDownload = SdkConfig.getServerConfig().nosDownload;
        if (!url.contains(nosDownload)) {
            return url;
        }

        String downloadHost = camera.getDownloadHost();
        if (TextUtils.isEmpty(downloadHost)) {
            return url;
        }

        // 下载域名为模板时按模板重组，否则直接替换域名
        if (downloadHost.contains(ConfigStrings.getString("")) && downloadHost.contains(ConfigStrings.getString(""))) {
            return rewriteUrl(url, nosDownload, downloadHost);
        }
        try {
            // The end delimiter is searched from three characters past the first marker; if it is
            // absent, indexOf gives -1, substring throws, and the catch block below leads to
            // returning the url.
            String defaultHost = url.substring(0, url.indexOf(ConfigStrings.getString(""), url.indexOf(ConfigStrings.getString("")) + 3));
            // replace swaps every occurrence of that prefix in the url, not just the first.
            if (defaultHost.endsWith(nosDownload)) {
                return url.replace(defaultHost, downloadHost);
            }
        } catch (Exception e) {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString("") + url + ConfigStrings.getString("") + downloadHost);
            e.printStackTrace();
        }
        return url;
    }

    static String replacePlaceholders(String url, String bucketName, String objectName) {
        // Every occurrence of the first placeholder becomes bucketName, then every occurrence of
        // the second becomes objectName.
        return url.replace(ConfigStrings.getString(""), bucketName).replace(ConfigStrings.getString(""), objectName);
    }

    private static String[] splitUrl(String url, String nosDownload) {
        String[] result = null;

        try {
            URL newUrl = new URL(url);
            String protocol = newUrl.getProtocol();
            String authority = newUrl.getAuthority();
            String path = newUrl.getPath();

            String bucketName;
            String objectName;

            if (authority.startsWith(nosDownload)) { // bucketName 在 path 中
                // The bucket is the path from position 1 up to the next separator, and the object
                // is all after it; without a separator, substring(1, -1) throws and the result
                // stays null.
                int index = path.indexOf(ConfigStrings.getString(""), 1);
                bucketName = path.substring(1, index);
                objectName = path.substring(index + 1);
            } else {
                // The bucket is the authority up to its first separator, and the object is the
                // whole path minus its first character.
                bucketName = authority.substring(0, authority.indexOf(ConfigStrings.getString("")));
                objectName = path.substring(1);
            }
            result = new String[]{protocol, bucketName, objectName};
        } catch (Throwable e) {
            LogFacade.logError(ConfigStrings.getString("") + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将 url 拆分为协议、bucketName 和 objectName，再按下载域名模板重组
     */
    private static String rewriteUrl(String url, String nosDownload, String downloadHost) {
        String[] result = splitUrl(url, nosDownload);
        if (result == null || result.length != 3) {
            return url;
        }

        String protocol = result[0];
        String bucketName = result[1];
        String objectName = result[2];

        // If any of the three parts is empty, the original url is kept.
        if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(objectName)) {
            // The new URL is the protocol, a joiner from ConfigStrings and the host template with
            // both placeholders filled.
            url = protocol + ConfigStrings.getString("") + downloadHost.replace(ConfigStrings.getString(""), bucketName).replace(ConfigStrings.getString(""), objectName);
            LogFacade.logError(ConfigStrings.getString("") + url);
        }
        return url;
    }
}
