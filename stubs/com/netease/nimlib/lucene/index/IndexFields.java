// Stand-in for the NIM IM SDK's own index field names com.netease.nimlib.lucene.index.IndexFields (missing from the
// checkout), plain names of the search index's fields.
package com.netease.nimlib.lucene.index;

public class IndexFields {
    public static final String ACCOUNT = "account";
    public static final String SESSION_ID = "session_id";
    public static final String SESSION_TYPE = "session_type";
    public static final String MESSAGE_ID = "message_id";
    public static final String UUID = "uuid";
    public static final String TIME = "time";
    public static final String CONTENT = "content";
}
