/*
 * Carries one content string for a tip dialog, exposed only through getContent and null until
 * filled.
 */
package com.raldalio.messagecenter.bean;

public class NormalTipDialogBean {

    private String content;

    public String getContent() {
        return content;
    }
}
