// Stand-in for the NIM IM SDK's own search record com.netease.nimlib.search.model.NIMIndexRecord (missing from the
// checkout): one indexed message (account as a number, session, message id and uuid, time, text), and on a search
// hit its Lucene hit (a ScoreDoc, to page after it) and the hits of its group.
package com.netease.nimlib.search.model;

public class NIMIndexRecord {
    public long account;
    public String sessionId;
    public int sessionType;
    public long messageId;
    public String uuid;
    public long time;
    public String content;
    public Object doc;
    public int count;
}
