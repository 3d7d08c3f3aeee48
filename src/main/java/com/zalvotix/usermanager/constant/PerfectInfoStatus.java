package com.zalvotix.usermanager.constant;

/**
 * Whether the user has completed the profile (chosen a gender) after the first login:
 * 0 not yet, 1 done.
 */
public enum PerfectInfoStatus {
    NotSelectSex(0),
    HaveSelectSex(1);

    private final int type;

    PerfectInfoStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the status of this type, or null for an unknown type
     */
    public static PerfectInfoStatus getInstanceByType(int type) {
        for (PerfectInfoStatus status : values()) {
            if (status.type == type) {
                return status;
            }
        }
        return null;
    }
}
