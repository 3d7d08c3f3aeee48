/*
 * Runs one file upload on a worker thread. run() replaces the token with one parsed from shared
 * preferences for this path if one is stored. It builds upload info from the token and a MIME type
 * guessed from the file extension, then creates and runs a FileUploader. The nested listener
 * relays progress, cancel, success and failure to the caller's UploadCallback. It also owns the
 * per-path preference entries: persistToken writes them, while success and a 403 failure remove
 * them through CacheRemover. run() needs a usable token, set through the public field or found in
 * preferences.
 */
package com.netease.yunxin.nos.task;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.config.CacheRemover;
import com.netease.yunxin.nos.config.ConfigCache;
import com.netease.yunxin.nos.model.NosUploadInfo;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;
import java.net.HttpURLConnection;

public final class UploadTask implements Runnable {
    private final CacheRemover tokenStore;
    private String filePath;
    private UploadCallback callback;
    private Object tag;
    public NosToken token;
    private FileUploader uploader;

    public UploadTask(CacheRemover tokenStore, String filePath, Object tag, UploadCallback callback) {
        this.tokenStore = tokenStore;
        this.filePath = filePath;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The raw stored string is kept because it is also handed to FileUploader.create,
        // separately from the parsed token.
        String rawToken = CacheRemover.getPrefs().getString(ConfigStrings.decode("") + filePath, null);
        if (!TextUtils.isEmpty(rawToken)) {
            NosToken result = null;
            String tokenStr = CacheRemover.getPrefs().getString(ConfigStrings.decode("") + filePath, null);
            if (tokenStr != null) {
                result = NosToken.parseTokenFromString(tokenStr);
            }
            // If nothing parses, the token assigned by the caller stays in use.
            if (result != null) {
                this.token = result;
            }
        }
        NosUploadInfo nosUploadInfo = new NosUploadInfo(this.token.getToken(), this.token.getBucket(), this.token.getObjectName());
        nosUploadInfo.mimeType = getMimeTypeFromFileName(filePath);
        try {
            // The listener captures the token as it stands now, so the object name it reports on
            // success comes from this token.
            uploader = FileUploader.create(NosFacade.getNosComponent().getContext(), new File(filePath), tag, rawToken, nosUploadInfo, new UploadTaskListener(tokenStore, filePath, this.token, callback));
            uploader.run();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(tag, HttpURLConnection.HTTP_BAD_REQUEST, ConfigStrings.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Takes the text after the last dot, lowercased, and looks it up in MimeTypeMap. For example,
     * "IMG.JPG" gives "jpg", "a.tar.gz" gives "gz", and "a.b-c" or a path with no dot gives "".
     * Unknown extensions can make MimeTypeMap return null.
     */
    private static String getMimeTypeFromFileName(String path) {
        String ext = "";
        if (!TextUtils.isEmpty(path)) {
            String p = path.toLowerCase();
            int end = p.lastIndexOf('.');
            if (end != -1) {
                // the extension is used only if it is purely alphanumeric
                boolean valid = true;
                for (int i = end + 1; i < p.length(); ++i) {
                    char c = p.charAt(i);
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                        continue;
                    }
                    valid = false;
                    break;
                }
                if (valid) {
                    // A trailing dot, as in "file.", yields an empty extension, and the lookup is
                    // skipped.
                    ext = p.substring(end + 1, p.length());
                }
            }
        }
        String type = "";
        if (!TextUtils.isEmpty(ext)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }

    static final class UploadTaskListener implements UploadListener {
        private final CacheRemover tokenStore;
        private String filePath;
        private NosToken token;
        private UploadCallback callback;

        UploadTaskListener(CacheRemover tokenStore, String filePath, NosToken token, UploadCallback callback) {
            this.tokenStore = tokenStore;
            this.filePath = filePath;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public void persistToken(String fingerPrintStr) {
            SharedPreferences.Editor editor = CacheRemover.getPrefs().edit();
            editor.putString(ConfigStrings.decode("") + filePath, fingerPrintStr);
            editor.apply();
            SharedPreferences.Editor tokenEditor = CacheRemover.getPrefs().edit();
            tokenEditor.putString(ConfigStrings.decode("") + filePath, NosToken.saveTokenToString(token));
            tokenEditor.apply();
        }

        @Override
        public void onUploadError(UploadResult result) {
            if (callback != null) {
                callback.onFailure(result.tag, result.statusCode, result.message);
            }
            if (result.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                CacheRemover.removeCachedKey(filePath);
                CacheRemover.removeCachedValue(filePath);
            } else {
                ConfigCache.saveString(NosFacade.getNosComponent().getContext(), ConfigStrings.decode(""), null);
            }
        }

        @Override
        public void onUploadCanceled(UploadResult result) {
            if (callback != null) {
                callback.onCanceled(result.tag);
            }
        }

        @Override
        public void onUploadProgress(Object tag, long currentSize, long totalSize) {
            if (callback != null) {
                callback.onProgress(tag, currentSize, totalSize);
            }
        }

        @Override
        public void onUploadSuccess(UploadResult result) {
            CacheRemover.removeCachedKey(filePath);
            CacheRemover.removeCachedValue(filePath);
            if (callback != null) {
                callback.onSuccess(result.tag, token.getObjectName());
            }
        }
    }
}
