/*
 * Maps integer call-kind codes to two constants, each with a description string read from app
 * resources when the enum first loads.
 */
package com.zenrivio.agora.constant;

import com.zenrivio.agora.R;
import com.mivomex.base.ui.AppConfig;

public enum CallType {
    CALL(0, AppConfig.getInstance().getString(R.string.agora_call)),
    ACCEPT(1, AppConfig.getInstance().getString(R.string.agora_accept));

    private int type;
    private String desc;

    CallType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans every constant and keeps the last whose type matches, so an unknown code falls back to
     * CALL and the result is never null; for example, 5 yields CALL.
     */
    public static CallType getInstance(int type) {
        CallType result = CALL;
        for (CallType value : values()) {
            if (value.getType() == type) {
                result = value;
            }
        }
        return result;
    }

    public int getType() {
        return type;
    }
}
