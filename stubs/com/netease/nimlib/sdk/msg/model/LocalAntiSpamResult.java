// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult (not served with this API):
// the verdict of MsgService.checkLocalAntiSpam: operator 0 = pass, 1 = replaced (content holds the new text),
// 2 = blocked locally, 3 = let the server check it.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
