/*
 * Static helpers that rewrite text with fixed string substitutions before it goes into SQL
 * statements. They keep no state.
 */
package com.netease.nimlib.database.core;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

public class SqlEscaper {

    /** 替换输入中的特定字符，空输入返回空串 */
    public static String sanitize(String value){
        if (value == null || value.length() == 0) return "";
        return value.replace(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /** 对内容依次做四次替换，再加上首尾字符；空输入返回空串 */
    public static String quoteSql(String content){
        if (TextUtils.isEmpty(content))
            return "";

        // The four replacements run in order, so each later one also sees text produced by the
        // earlier ones. Changing their order can change the output.
        String result = content
                .replace(ConfigStrings.getString(""), ConfigStrings.getString(""))
                .replace(ConfigStrings.getString(""), ConfigStrings.getString(""))
                .replace(ConfigStrings.getString(""), ConfigStrings.getString(""))
                .replace(ConfigStrings.getString(""), ConfigStrings.getString(""));

        return ConfigStrings.getString("") + result + ConfigStrings.getString("");
    }
}
