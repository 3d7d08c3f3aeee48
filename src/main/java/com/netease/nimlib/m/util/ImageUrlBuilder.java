/*
 * Builds download and thumbnail URLs for stored files and images. Every method appends a
 * query-style suffix through appendParams, or composes a URL from a HistoryRecord. The suffix
 * pieces come from ConfigStrings and SdkRuntime options. buildThumbnailUrl and buildUrlWithMode
 * pass a crop mode and size to buildSizeParam, which checks them with isValidSize before
 * formatting them. No state is kept between calls; every value is read from the runtime each time.
 */
package com.netease.nimlib.m.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkRuntime;
import com.netease.nimlib.config.AppFlags;
import com.netease.nimlib.config.ServerSettings;
import com.netease.nimlib.net.core.common.UrlSuffix;
import com.netease.nimlib.file.upload.cache.model.HistoryRecord;

import java.net.URLDecoder;

public class ImageUrlBuilder {

    private static String defaultSuffix() {
        return sizeToString(1);
    }

    /**
     * Returns null for a null url. Otherwise it returns url, then one of two delimiters, then
     * suffix. The delimiter depends on whether the url already contains a marker string, so a
     * second parameter set joins onto an existing one.
     */
    private static String appendParams(String url, String suffix) {
        String delimiter;
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (url.contains(ConfigStrings.getString(""))) {
            delimiter = ConfigStrings.getString("");
        } else {
            delimiter = ConfigStrings.getString("");
        }
        sb.append(delimiter);
        sb.append(suffix);
        return sb.toString();
    }

    public static String toAccessibleUrl(String url) {
        // The url is rewritten by NosUrlUtils.resolveUrl unless direct access applies, in which
        // case it is returned unchanged.
        return !useNosDirect() ? NosUrlUtils.resolveUrl(url) : url;
    }

    private static boolean useNosDirect() {
        // Direct access requires the flag to be on and the server addresses to have no nosAccess
        // value.
        return AppFlags.isDirectAccess() && SdkRuntime.getServerAddresses().nosAccess == null;
    }

    /**
     * Uses one of two paths. A non-empty extra is used as the URL and always gets a timestamp
     * suffix, even when the timestamp is zero. Otherwise the URL is composed from the record's key
     * and url fields, and the suffix is added only for a positive timestamp.
     */
    public static String buildUrl(HistoryRecord record, boolean isImage) {
        String url = record.getExtra();
        if (!TextUtils.isEmpty(url)) {
            // The boolean tells UrlSuffix.build whether the url still lacks the marker, so it can
            // choose the right joining character.
            String sourceSuffix = UrlSuffix.build(record.getTimestamp(), !url.contains(ConfigStrings.getString("")));
            return !TextUtils.isEmpty(sourceSuffix) ? url + sourceSuffix : url;
        }
        // The single-argument URLDecoder.decode uses the platform default charset.
        String extension = URLDecoder.decode(record.getKey());
        String urlToken = URLDecoder.decode(record.getUrl());
        String endpoint = ServerSettings.getUrlTemplate();
        // An endpoint template recognised as NOS has its placeholders filled. Any other endpoint
        // falls back to concatenating base URL, token and extension with fixed separators.
        String composed = NosUrlUtils.isNosUrl(endpoint) ? NosUrlUtils.replacePlaceholders(endpoint, urlToken, extension) : ServerSettings.getBaseUrl() + ConfigStrings.getString("") + urlToken + ConfigStrings.getString("") + extension;
        String prefix = ConfigStrings.getString(isImage ? "" : "");
        String finalUrl = prefix + composed;
        // A zero or negative timestamp means there is no suffix to add.
        if (record.getTimestamp() <= 0) {
            return finalUrl;
        }
        String sourceSuffix2 = UrlSuffix.build(record.getTimestamp(), !finalUrl.contains(ConfigStrings.getString("")));
        return !TextUtils.isEmpty(sourceSuffix2) ? finalUrl + sourceSuffix2 : finalUrl;
    }

    public static String appendSuffix(String url) {
        return appendParams(url, defaultSuffix());
    }

    /**
     * Thumbnail URL for an image of the given size. If either dimension is zero or negative,
     * DEFAULT is kept.
     */
    public static String buildThumbnailUrl(String url, int width, int height) {
        CropMode mode = CropMode.DEFAULT;
        if (height > 0 && width > 0) {
            // The integer ratio of the longer side to the shorter side decides the mode. For
            // example, 1000x200 gives 5, which selects ELONGATED, while 800x200 gives 4 and stays
            // DEFAULT.
            mode = (width > height ? width / height : height / width) > 4 ? CropMode.ELONGATED : CropMode.DEFAULT;
        }
        int dim = SdkRuntime.getOptions().thumbnailSize;
        // If no positive thumbnail size is configured, half of the shorter screen side is used.
        // For example, a 1080x1920 screen gives 540.
        if (dim <= 0) {
            DisplayMetrics dm = SdkRuntime.getContext().getApplicationContext().getResources().getDisplayMetrics();
            dim = Math.min(dm.widthPixels, dm.heightPixels) / 2;
        }
        // The same dimension is passed as both width and height, so the box is square.
        return appendParams(url, buildSizeParam(mode, dim, dim));
    }

    public static String buildUrlWithMode(String url, CropMode cropMode, int w, int h) {
        return appendParams(url, buildSizeParam(cropMode, w, h));
    }

    /**
     * Throws IllegalArgumentException for a size that isValidSize rejects. Otherwise it emits an
     * opening token, then the width, the mode token, the height and a closing token, followed by
     * the animated suffix when enabled.
     */
    private static String buildSizeParam(CropMode cropMode, int w, int h) {
        if (!isValidSize(cropMode, w, h)) {
            throw new IllegalArgumentException(ConfigStrings.getString("") + w + ConfigStrings.getString("") + h);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(w);
        builder.append(modeToString(cropMode));
        builder.append(h);
        builder.append(ConfigStrings.getString(""));
        String animatedSuffix = animatedThumbnailSuffix();
        if (!TextUtils.isEmpty(animatedSuffix)) {
            builder.append(animatedSuffix);
        }
        return builder.toString();
    }

    private static final String animatedThumbnailSuffix() {
        // Returns null when the option is off, so buildSizeParam appends nothing.
        return SdkRuntime.getOptions().animatedImageThumbnailEnabled ? ConfigStrings.getString("") : null;
    }

    private static String sizeToString(int w) {
        return ConfigStrings.getString("") + w;
    }

    /**
     * Maps each of the three modes to its token. Any other value falls through to the exception.
     */
    private static String modeToString(CropMode mode) {
        switch (mode) {
            case DEFAULT: {
                return ConfigStrings.getString("");
            }
            case FIXED: {
                return ConfigStrings.getString("");
            }
            case ELONGATED: {
                return ConfigStrings.getString("");
            }
        }
        throw new IllegalArgumentException(ConfigStrings.getString("") + mode);
    }

    /**
     * Negative sizes are always rejected. DEFAULT accepts one zero side as long as the other is
     * positive, for example 0x300. FIXED and ELONGATED need both sides positive.
     */
    private static boolean isValidSize(CropMode cropMode, int w, int h) {
        boolean valid = false;
        if (w < 0 || h < 0) {
            return false;
        }
        switch (cropMode) {
            case DEFAULT: {
                if (w > 0 || h > 0) {
                    valid = true;
                }
                return valid;
            }
            case FIXED:
            case ELONGATED: {
                if (!(w <= 0 || h <= 0)) {
                    valid = true;
                }
                return valid;
            }
        }
        return false;
    }
}
