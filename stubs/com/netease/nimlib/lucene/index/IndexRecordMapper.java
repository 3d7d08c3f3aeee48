// Stand-in for the NIM IM SDK's own com.netease.nimlib.lucene.index.IndexRecordMapper (missing from the checkout): an
// index record to a Lucene document (exact-match ids, the time as a number and a sort value, the session also as the
// grouping value, the analysed text) and back.
package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

public class IndexRecordMapper {

    public static Document toDocument(NIMIndexRecord record) {
        Document doc = new Document();
        doc.add(new StringField(IndexFields.ACCOUNT, String.valueOf(record.account), Field.Store.YES));
        doc.add(new StringField(IndexFields.SESSION_ID, record.sessionId, Field.Store.YES));
        doc.add(new SortedDocValuesField(IndexFields.SESSION_ID, new BytesRef(record.sessionId)));
        doc.add(new StoredField(IndexFields.SESSION_TYPE, record.sessionType));
        doc.add(new StringField(IndexFields.MESSAGE_ID, String.valueOf(record.messageId), Field.Store.YES));
        doc.add(new StringField(IndexFields.UUID, record.uuid, Field.Store.YES));
        doc.add(new LongField(IndexFields.TIME, record.time, Field.Store.YES));
        doc.add(new NumericDocValuesField(IndexFields.TIME, record.time));
        doc.add(new TextField(IndexFields.CONTENT, record.content, Field.Store.YES));
        return doc;
    }

    public static NIMIndexRecord toRecord(Document doc, ScoreDoc scoreDoc) {
        NIMIndexRecord record = toRecord(doc, 1);
        record.doc = scoreDoc;
        return record;
    }

    public static NIMIndexRecord toRecord(Document doc, int hits) {
        NIMIndexRecord record = new NIMIndexRecord();
        record.account = Long.parseLong(doc.get(IndexFields.ACCOUNT));
        record.sessionId = doc.get(IndexFields.SESSION_ID);
        record.sessionType = doc.getField(IndexFields.SESSION_TYPE).numericValue().intValue();
        record.messageId = Long.parseLong(doc.get(IndexFields.MESSAGE_ID));
        record.uuid = doc.get(IndexFields.UUID);
        record.time = doc.getField(IndexFields.TIME).numericValue().longValue();
        record.content = doc.get(IndexFields.CONTENT);
        record.count = hits;
        return record;
    }
}
