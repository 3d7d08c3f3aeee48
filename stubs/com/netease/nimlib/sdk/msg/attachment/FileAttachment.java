// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.FileAttachment (not served with this API): a
// file attachment: local path, url (set by the upload when the message is sent), size, name.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String url;
    protected String displayName;
    protected String extension;
    protected String nosTokenSceneKey = com.netease.nimlib.SdkConfig.DEFAULT_NOS_SCENE;
    protected boolean forceUpload;

    public FileAttachment() {
    }

    public FileAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            size = json.optLong("size");
            url = json.optString("url", null);
            displayName = json.optString("name", null);
            extension = json.optString("ext", null);
            load(json);
        } catch (JSONException e) {
            // not JSON: an attachment without data
        }
    }

    /** Sets the local file; the url is the upload's. */
    public void setFile(File file) {
        path = file.getAbsolutePath();
        size = file.length();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        extension = dot >= 0 ? name.substring(dot + 1) : "";
    }

    protected void load(JSONObject json) {
    }

    protected void save(JSONObject json) throws JSONException {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * In this stub this method, getThumbPath and getThumbPathForSave all return the plain local
     * path, while the SDK builds its save and thumbnail paths inside its own storage directory.
     */
    public String getPathForSave() {
        return path;
    }

    public String getThumbPath() {
        return path;
    }

    public String getThumbPathForSave() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            json.put("size", size);
            json.put("url", url);
            json.put("name", displayName);
            json.put("ext", extension);
            save(json);
        } catch (JSONException e) {
            // the keys are plain strings
        }
        return json.toString();
    }

    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNosTokenSceneKey() {
        return nosTokenSceneKey;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }
}
