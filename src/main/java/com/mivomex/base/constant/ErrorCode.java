package com.mivomex.base.constant;

/**
 * Business error codes of the app's API (the `code` of a failed answer) that screens answer with
 * their own dialog instead of the plain message.
 */
public enum ErrorCode {
    /** balance too low for the purchase */
    NETWORK_ERROR_BALANCE_NOT_ENOUGH("1001"),
    /** the purchase needs a first recharge */
    NETWORK_ERROR_FIRST_RECHARGE("1002"),
    /** not enough to pay for the content */
    NETWORK_ERROR_PAY_NOT_ENOUGH("1003"),
    /** payment for the content failed */
    NETWORK_ERROR_PAY_WRONG("1004"),
    /** the other side refused */
    NETWORK_ERROR_REFUSED("1005"),
    /** show the server's message as it is */
    NETWORK_ERROR_SHOW_MSG("1006");

    private final String type;

    ErrorCode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
