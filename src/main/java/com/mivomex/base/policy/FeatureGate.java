package com.mivomex.base.policy;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

public interface FeatureGate {
    /**
     * 是否允许判断
     *
     * @return ture:允许  false:不允许
     */
    boolean isEnabled(HashMap<String,String> par);


    // Set when the interface is initialized, after a call to ConfigStrings.
    boolean initialized = initialized();

    static boolean initialized() {
        ConfigStrings.getString("");
        return true;
    }
}
