// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig (not served with this API): one
// live-stream task of a call: its id, push url, layout and whether the server records it.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveTaskConfig {
    private String taskId;
    private String pushUrl;
    private int layoutMode;
    private boolean serverRecord;
    private String layoutPara;
    private String mainPictureAccount;

    public String getTaskId() {
        return taskId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean isServerRecord() {
        return serverRecord;
    }

    public String getLayoutPara() {
        return layoutPara;
    }

    public String getMainPictureAccount() {
        return mainPictureAccount;
    }
}
