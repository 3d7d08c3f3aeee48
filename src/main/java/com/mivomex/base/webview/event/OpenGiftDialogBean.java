package com.mivomex.base.webview.event;

/**
 * A web page's request to open the live room's gift panel.
 */
public class OpenGiftDialogBean {
}
