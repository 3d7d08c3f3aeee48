package com.zalvotix.usermanager.event;

/**
 * Posted by the home tabs to let the main screen show its next queued dialog; the type names the
 * sender.
 */
public class ShowMainNextDialogEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
