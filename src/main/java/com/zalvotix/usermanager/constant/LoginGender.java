package com.zalvotix.usermanager.constant;

/**
 * The user's gender as the server sends it: 1 man, 2 woman.
 */
public enum LoginGender {
    Man(1),
    WuMan(2);

    private final int type;

    LoginGender(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the gender of this type, or null for an unknown type
     */
    public static LoginGender getInstanceByType(int type) {
        for (LoginGender gender : values()) {
            if (gender.type == type) {
                return gender;
            }
        }
        return null;
    }
}
