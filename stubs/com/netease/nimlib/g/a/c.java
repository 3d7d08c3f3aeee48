// Stand-in for the NIM IM SDK's obfuscated SQL escaping com.netease.nimlib.g.a.c (only in NetEase's AAR): the same as
// the checkout's SqlEscaper (a: quoted value, b: escaped text).
package com.netease.nimlib.g.a;

import com.netease.nimlib.database.core.SqlEscaper;

public class c {
    public static String a(String value) {
        return SqlEscaper.quoteSql(value);
    }

    public static String b(String value) {
        return SqlEscaper.sanitize(value);
    }
}
