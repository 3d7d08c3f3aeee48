package com.mivomex.base.policy;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

public interface ConfigGate {

    /**
     * 判断是否允许
     *
     * @return true：允许  false：不允许
     */
    boolean isAllowedByConfig(HashMap<String,String> par);


    // Set when the interface is initialized, after a call to ConfigStrings.
    boolean initialized = initialized();

    static boolean initialized() {
        ConfigStrings.getString("");
        return true;
    }
}
