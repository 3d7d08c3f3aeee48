/*
 * Keeps a Lucene full-text index of message records in a file-system directory and answers keyword
 * searches over it. The constructor opens one IndexWriter, wraps it in a TrackingIndexWriter for
 * adds and deletes, and builds a SearcherManager on the same writer, so a refreshed searcher sees
 * changes that are not yet committed. Each add or delete that reaches the writer then commits in a
 * finally block. Each search refreshes and acquires a searcher, builds a query filtered by account
 * and optionally by session, maps hits to records through IndexRecordMapper, and releases the
 * searcher in finally. Search methods are synchronized on the instance; the write methods are not.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.log.base.core.Logger2;
import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.search.match.SearchTokenizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import java.nio.file.Paths;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.store.FSDirectory;

public final class SearchIndexManager {
    private final Context context;
    private final String directoryPath;
    private org.apache.lucene.store.Directory directory;
    private IndexWriter writer;
    private TrackingIndexWriter trackingWriter;
    /**
     * Typed as ReferenceManager so that acquire, maybeRefresh and release work on it without
     * naming the concrete SearcherManager.
     */
    private ReferenceManager<IndexSearcher> searcherManager;
    /**
     * The single key read and written inside each per-property preferences file; the property id
     * chooses the file, not the key.
     */
    private final String prefKey = ConfigStrings.getString("");
    /**
     * Default number of session groups returned by searchGrouped when the caller passes zero or a
     * negative count.
     */
    private final int pageSize = 1000;
    /**
     * Default hit cap for searchPage, searchAfterRecord and, as a page size, searchPageSized when
     * the caller passes zero or less.
     */
    private final int searchLimit = 10000;
    private final boolean autoCommit = false;
    private final boolean optimizeOnClose = false;
    private final String logTag = ConfigStrings.getString("");

    /**
     * Opens the index at once. open() catches every Throwable, so construction does not fail
     * because of the index, and any field that was not reached stays null.
     */
    public SearchIndexManager(Context context, String indexSubDir) {
        this.context = context;
        this.directoryPath = indexSubDir;
        this.open();
    }

    /**
     * True on Android API level 14 and above.
     */
    public static boolean isApi14Available() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * The order matters: the directory comes before the writer, the tracking writer wraps that
     * same writer, and the SearcherManager reads from the writer with applyAllDeletes set to true,
     * so deleted documents drop out of refreshed searchers before a commit.
     */
    private void open() {
        try {
            this.directory = FSDirectory.open(Paths.get(this.directoryPath));
            IndexWriterConfig indexWriterConfig = new IndexWriterConfig(this.createAnalyzer());
            this.writer = new IndexWriter(this.directory, indexWriterConfig);
            this.trackingWriter = new TrackingIndexWriter(this.writer);
            SearcherFactory searcherFactory = new SearcherFactory();
            this.searcherManager = new SearcherManager(this.writer, true, searcherFactory);
            Logger2.info(this.logTag, ConfigStrings.getString("") + this.directoryPath);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
        }
    }

    /**
     * Makes pending adds and deletes durable. Failures are logged and swallowed, so the boolean
     * results of the public write methods reflect only the add or delete step, never the commit.
     */
    private void commitChanges() {
        try {
            this.writer.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString("") + e.getMessage(), e);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
        }

    }

    /**
     * Newest first: a descending long sort on TIME. Flat searches, grouped searches and the paging
     * cursor all use it, and searchAfter depends on the same sort being used for every page.
     */
    private Sort createSort() {
        return new Sort(new SortField(IndexFields.TIME, SortField.Type.LONG, true));
    }

    private Analyzer createAnalyzer() {
        return new org.apache.lucene.analysis.a.a();
    }

    /**
     * Commits before closing so that pending changes reach disk. A Throwable at any step is logged
     * and skips the steps after it.
     */
    public void close() {
        try {
            this.writer.commit();
            this.writer.close();
            this.directory.close();
            this.searcherManager.close();
            Logger2.info(this.logTag, ConfigStrings.getString(""));
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
        }

    }

    /**
     * Refreshes first so the searcher includes writes made since the last acquire. Returns null
     * after logging when refresh or acquire fails. Every caller passes the result back to
     * searcherManager.release in a finally block.
     */
    public IndexSearcher acquireSearcher() {
        IndexSearcher indexSearcher = null;

        try {
            this.searcherManager.maybeRefresh();
            indexSearcher = this.searcherManager.acquire();
        } catch (Throwable th) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
        }

        if (indexSearcher == null) {
            Logger2.warn(this.logTag, ConfigStrings.getString(""));
        }

        return indexSearcher;
    }

    /**
     * Removes every document and resets the stored value for property id 65536 to 0. The commit
     * runs even if the delete throws. Returns true only when both calls completed.
     */
    public final boolean deleteAll() {
        boolean bool = false;

        try {
            this.trackingWriter.deleteAll();
            this.saveValue(65536L, 0L);
            bool = true;
        } catch (Throwable th) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
        } finally {
            this.commitChanges();
        }

        if (bool) {
            Logger2.debug(this.logTag, ConfigStrings.getString(""));
        }

        return bool;
    }

    /**
     * Returns 0 when nothing has been saved for this property id.
     */
    public final long loadValue(long proptId) {
        return this.loadLong(proptId, this.prefKey, 0L);
    }

    /**
     * Each property id maps to its own preferences file, and the value is stored there under
     * prefKey.
     */
    public final void saveValue(long proptId, long propValue) {
        this.storeLong(proptId, this.prefKey, propValue);
    }

    private long loadLong(long proptId, String propName, long defValue) {
        return this.getPrefs(proptId).getLong(propName, defValue);
    }

    /**
     * The file name joins fixed strings, the upper-cased app key (or a fixed fallback when
     * SdkConfig has none) and the decimal property id, so ids 1 and 2 open different files. Mode 0
     * is MODE_PRIVATE.
     */
    private SharedPreferences getPrefs(long proptId) {
        String appKey;

        if (SdkConfig.getAppKey() != null) {
            appKey = SdkConfig.getAppKey();
        } else {
            appKey = ConfigStrings.getString("");
        }

        return this.context.getSharedPreferences(ConfigStrings.getString("") + appKey.toUpperCase() + ConfigStrings.getString("") + proptId, 0);
    }

    /**
     * A null or empty list returns true and leaves the stored value unchanged. After a successful
     * add, recordId is saved for property 65536. After a failure, the old value stays and a
     * warning is logged.
     */
    public boolean indexRecords(long recordId, List<NIMIndexRecord> indexRecords)
    {
        boolean upToDate = true;

        if(indexRecords != null && !indexRecords.isEmpty())
        {
            upToDate = this.addDocuments(indexRecords);

            if(upToDate)
            {
                this.saveValue(65536L, recordId);
            }
            else
            {
                Logger2.warn(this.logTag, ConfigStrings.getString("") + recordId + ConfigStrings.getString(""));
            }
        }

        return upToDate;
    }



    /**
     * apply() writes to disk asynchronously, but the new value is visible to loadLong immediately
     * through the in-memory SharedPreferences.
     */
    private void storeLong(long proptId, String propName, long propValue) {
        SharedPreferences.Editor editor = this.getPrefs(proptId).edit();
        editor.putLong(propName, propValue);
        editor.apply();
    }

    /**
     * Records without content are skipped without affecting the result. A throw stops the loop,
     * but documents added before it are still committed in finally, so a false result can mean the
     * batch was partly indexed. A null or empty collection returns true without committing.
     */
    public final boolean addDocuments(Collection<NIMIndexRecord> recordList) {
        boolean bool = true;

        if(recordList != null && !recordList.isEmpty())
        {
            try
            {
                for(NIMIndexRecord message : recordList)
                {
                    // Records without content are not indexed
                    if(this.hasContent(message)) {
                        this.trackingWriter.addDocument(IndexRecordMapper.toDocument(message));
                    }
                }

            } catch (Throwable th)
            {
                bool = false;
                Logger2.error(this.logTag, ConfigStrings.getString("") + th.getMessage(), th);
            }
            finally
            {
                this.commitChanges();
            }
        }

        return bool;
    }

    /**
     * Both clauses are MUST, so only documents whose MESSAGE_ID and ACCOUNT terms both equal the
     * decimal strings are removed. For example, messageId 42 and accountId 7 give the terms "42"
     * and "7". Returns true even when nothing matched.
     */
    public final boolean deleteMessages(long accountId, long messageId) {
        boolean bool = false;

        try {
            TermQuery messageIdQuery = new TermQuery(new Term(IndexFields.MESSAGE_ID, Long.valueOf(messageId).toString()));
            TermQuery accountQuery = new TermQuery(new Term(IndexFields.ACCOUNT, Long.valueOf(accountId).toString()));
            BooleanQuery.Builder bbuilder = new BooleanQuery.Builder();
            bbuilder.add(messageIdQuery, BooleanClause.Occur.MUST);
            bbuilder.add(accountQuery, BooleanClause.Occur.MUST);
            BooleanQuery boolQuery = bbuilder.build();
            this.trackingWriter.deleteDocuments(boolQuery);
            bool = true;
        } catch (Throwable exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
        } finally {
            this.commitChanges();
        }

        if (bool) {
            Logger2.debug(this.logTag, ConfigStrings.getString(""));
        }

        return bool;
    }

    /**
     * False for a null record and for null or empty content.
     */
    private boolean hasContent(NIMIndexRecord imMessage) {
        boolean ret = false;

        if (imMessage != null) {
            ret = !TextUtils.isEmpty(imMessage.content);
        }

        return ret;
    }

    /**
     * Removes the documents that match both the exact session id term and the decimal account
     * term. The result does not show whether anything matched.
     */
    public final boolean deleteBySession(long accountId, String sessionId) {
        boolean bool = false;

        try {
            TermQuery sessionIdQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            TermQuery accountQuery = new TermQuery(new Term(IndexFields.ACCOUNT, Long.valueOf(accountId).toString()));
            BooleanQuery.Builder bbuilder = new BooleanQuery.Builder();
            bbuilder.add(sessionIdQuery, BooleanClause.Occur.MUST);
            bbuilder.add(accountQuery, BooleanClause.Occur.MUST);
            BooleanQuery boolQuery = bbuilder.build();
            this.trackingWriter.deleteDocuments(boolQuery);
            bool = true;
        } catch (Throwable exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
        } finally {
            this.commitChanges();
        }

        if (bool) {
            Logger2.debug(this.logTag, ConfigStrings.getString(""));
        }

        return bool;
    }

    /**
     * A single Term delete that removes every document of the account in every session. When
     * accountId equals 65536, it also resets that property's stored value to 0.
     */
    public final boolean deleteByAccount(long accountId) {
        boolean bool = false;

        try {
            this.trackingWriter.deleteDocuments(new Term(IndexFields.ACCOUNT, Long.valueOf(accountId).toString()));
            if (65536L == accountId) {
                this.saveValue(65536L, 0L);
            }

            bool = true;
        } catch (Throwable exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
        } finally {
            this.commitChanges();
        }

        if (bool) {
            Logger2.debug(this.logTag, ConfigStrings.getString(""));
        }

        return bool;
    }

    /**
     * Both range bounds are exclusive, so startTime 100 and endTime 200 delete TIME values 101
     * through 199 and keep 100 and 200. The session and account terms must also match, and TIME is
     * queried as a numeric long field.
     */
    public final boolean deleteByTimeRange(long accountId, String sessionId, long startTime, long endTime) {
        boolean bool = false;

        try {
            TermQuery sessionIdQuery = new TermQuery(new Term(IndexFields.SESSION_ID, sessionId));
            TermQuery accountQuery = new TermQuery(new Term(IndexFields.ACCOUNT, Long.valueOf(accountId).toString()));
            NumericRangeQuery<Long> lengthQuery = NumericRangeQuery.newLongRange(IndexFields.TIME, startTime, endTime, false, false);
            BooleanQuery.Builder bbuilder = new BooleanQuery.Builder();
            bbuilder.add(sessionIdQuery, BooleanClause.Occur.MUST);
            bbuilder.add(accountQuery, BooleanClause.Occur.MUST);
            bbuilder.add(lengthQuery, BooleanClause.Occur.MUST);
            BooleanQuery boolQuery = bbuilder.build();
            this.trackingWriter.deleteDocuments(boolQuery);
            bool = true;
        } catch (Throwable exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
        } finally {
            this.commitChanges();
        }

        if (bool) {
            Logger2.debug(this.logTag, ConfigStrings.getString(""));
        }

        return bool;
    }

    /**
     * Ceiling division of the hit count by the page size. For 25 hits and a page size of 10, 25 %
     * 10 is 5, so the result is 2 + 1 = 3; for 20 hits it is exactly 2. A page size of zero or
     * less becomes Integer.MAX_VALUE, so any positive count gives 1 and zero hits give 0.
     */
    public synchronized int countPages(long proptId, String keyword, String sessionId, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 2147483647;
        }

        int totalHits = this.countHits(proptId, keyword, sessionId);

        if (totalHits % pageSize == 0) {
            // The pageSize parameter is reused to hold the page count that is returned.
            pageSize = totalHits / pageSize;
        } else {
            pageSize = totalHits / pageSize + 1;
        }

        return pageSize;
    }

    /**
     * The keyword must not be null, because it is trimmed before tokenizing. Session and account
     * go in as FILTER clauses: they must match but add nothing to scoring. A null sessionId drops
     * the session filter, so the search covers the whole account. Every token is a MUST clause, so
     * a document must satisfy all tokens.
     */
    private BooleanQuery buildQuery(long proptId, String keyword, String sessionId) throws ParseException {
        String trimmed = keyword.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();

        if (sessionId != null) {
            builder.add(new TermQuery(new Term(IndexFields.SESSION_ID, sessionId)), BooleanClause.Occur.FILTER);
        }

        builder.add(new TermQuery(new Term(IndexFields.ACCOUNT, Long.valueOf(proptId).toString())), BooleanClause.Occur.FILTER);

        // Each token is matched as an exact phrase or as a prefix, depending on its flag
        for (Pair pair : SearchTokenizer.getInstance().tokenize(trimmed)) {
            if ((Boolean) pair.second) {
                PhraseQuery phraseQuery = this.buildPhraseQuery((String) pair.first);
                builder.add(phraseQuery, BooleanClause.Occur.MUST);
                continue;
            }
            // A token without the flag matches any CONTENT term that starts with it.
            builder.add(new PrefixQuery(new Term(IndexFields.CONTENT, (String) pair.first)), BooleanClause.Occur.MUST);
        }

        return builder.build();
    }

    /**
     * Groups hits by SESSION_ID. Groups and the documents inside them are ordered newest first,
     * and only one document is kept per group, so the list holds the newest hit of up to maxCount
     * sessions. Each record receives its group's totalHits, which is the number of matches in that
     * session. No session filter is applied here.
     */
    public synchronized List<NIMIndexRecord> searchGrouped(long proptId, String keyword, int maxCount) {
        if (maxCount <= 0) {
            maxCount = this.pageSize;
        }

        Sort grpSearchSort = this.createSort();
        GroupingSearch grpSearch = new GroupingSearch(IndexFields.SESSION_ID);
        grpSearch.setGroupSort(grpSearchSort);
        grpSearch.setSortWithinGroup(grpSearchSort);
        grpSearch.setGroupDocsLimit(1);
        grpSearch.setFillSortFields(true);
        // Caches up to 16 MB of the first pass, scores included, so the second grouping pass can
        // replay it instead of searching again.
        grpSearch.setCachingInMB(16d, true);
        grpSearch.setIncludeScores(false);
        grpSearch.setIncludeMaxScore(false);
        List<NIMIndexRecord> indexRecords = new ArrayList<NIMIndexRecord>();
        // May be null if acquisition failed. The search then throws and the error is logged, and
        // an empty list is returned.
        IndexSearcher searcher = this.acquireSearcher();


        try
        {
            Logger2.info(this.logTag, ConfigStrings.getString("") + keyword);
            BooleanQuery boolQuery = this.buildQuery(proptId, keyword, null);

            // Group offset 0 and group limit maxCount, so groups beyond maxCount are never
            // returned.
            for(GroupDocs groupDocs : grpSearch.search(searcher, boolQuery, 0, maxCount).groups)
            {
                ScoreDoc[] scoreDocs = groupDocs.scoreDocs;

                for(int idx = 0; idx < scoreDocs.length; idx += 1)
                {
                    NIMIndexRecord indexRecord = IndexRecordMapper.toRecord(searcher.doc(scoreDocs[idx].doc), groupDocs.totalHits);
                    indexRecords.add(indexRecord);
                }
            }

        } catch (ParseException exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + keyword + ConfigStrings.getString("") + exp.getMessage(), exp);
        } catch (IOException exp) {
            Logger2.error(this.logTag, ConfigStrings.getString("") + keyword + ConfigStrings.getString("") + exp.getMessage(), exp);
        } finally {
            try
            {
                this.searcherManager.release(searcher);

            } catch (IOException ex) {
                Logger2.error(this.logTag, ConfigStrings.getString("") + ex.getMessage(), ex);
            }
        }

        return indexRecords;
    }

    /**
     * Returns at most limit records, newest first, from the start of the results. The list is
     * empty when nothing matched and null when building the query or searching threw.
     */
    public synchronized List<NIMIndexRecord> searchPage(long proptId, String keyword, String sessionId, int maxCount) {
        int limit = maxCount <= 0 ? this.searchLimit : maxCount;
        IndexSearcher searcher = this.acquireSearcher();

        List<NIMIndexRecord> records = null;

        try
        {
            Logger2.info(this.logTag, ConfigStrings.getString("") + keyword);
            BooleanQuery boolQ = this.buildQuery(proptId, keyword, sessionId);
            Sort sort = this.createSort();
            // The two false arguments skip computing document scores and the max score; the order
            // comes from the TIME sort alone.
            TopDocs topDocs = searcher.search(boolQ, limit, sort, false, false);

            // totalHits counts every match, not only those returned, so it serves only as a
            // capacity hint here.
            records = new ArrayList<NIMIndexRecord>(topDocs.totalHits);
            ScoreDoc[] arr = topDocs.scoreDocs;

            for(int idx = 0; idx < arr.length; idx += 1)
            {
                NIMIndexRecord record = IndexRecordMapper.toRecord(searcher.doc(arr[idx].doc), arr[idx]);
                records.add(record);
            }

        }
        catch (ParseException ex)
        {
            Logger2.error(this.logTag, ConfigStrings.getString(""), ex);
        }
        catch(IOException exp)
        {
            Logger2.error(this.logTag, ConfigStrings.getString(""), exp);
        }
        finally
        {
            try
            {
                this.searcherManager.release(searcher);
            }
            catch (IOException searchExp)
            {
                Logger2.error(this.logTag, ConfigStrings.getString("") + searchExp.getMessage(), searchExp);
            }
        }

        return records;
    }

    /**
     * Pages are numbered from 1. The last hit of the previous page becomes the searchAfter cursor.
     * For pageNum 3 and pageSize 20, the top 40 hits are fetched, hit 40 becomes the cursor, and
     * hits 41 to 60 are returned.
     */
    public synchronized List<NIMIndexRecord> searchPageSized(long proptId, String keyword, String sessionId, int pageNum, int pageSize) {
        if (pageNum <= 0) {
            pageNum = 1;
        }

        if (pageSize <= 0) {
            pageSize = this.searchLimit;
        }

        IndexSearcher searcher = null;
        List<NIMIndexRecord> docList = null;

        Sort sort = this.createSort();
        searcher = this.acquireSearcher();

        try {
            Logger2.info(this.logTag, ConfigStrings.getString("") + keyword + ConfigStrings.getString("") + pageNum + ConfigStrings.getString("") + pageSize);
            BooleanQuery boolQ = this.buildQuery(proptId, keyword, sessionId);
            ScoreDoc scDoc = this.lastScoreDocOfPage(pageNum, pageSize, boolQ, sort, searcher);
            TopDocs tpDoc = searcher.searchAfter(scDoc, boolQ, pageSize, sort, false, false);

            docList = this.toRecords(tpDoc, searcher);

        } catch (ParseException exp) {
            Logger2.error(this.logTag, ConfigStrings.getString(""), exp);
        } catch (IOException exp) {
            Logger2.error(this.logTag, ConfigStrings.getString(""), exp);
        } finally {
            try {
                this.searcherManager.release(searcher);
            } catch (IOException exp) {
                Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
            }
        }
        return docList;
    }

    /**
     * Cursor-style paging: the ScoreDoc held in indexRecord.doc marks where the next batch starts.
     * A null record or a null doc starts from the first hit. The result is null when the query or
     * the search threw.
     */
    public synchronized List<NIMIndexRecord> searchAfterRecord(
            long proptId,
            String keyword,
            String sessionId,
            NIMIndexRecord indexRecord,
            int maxCount)
    {
        int limit = maxCount <= 0 ? this.searchLimit : maxCount;

        Sort sort = this.createSort();
        List<NIMIndexRecord> docList = null;
        // The cast requires doc to be a ScoreDoc produced under the same TIME sort, or searchAfter
        // cannot place the cursor.
        ScoreDoc scDoc = indexRecord == null || indexRecord.doc == null ? null : (ScoreDoc)indexRecord.doc;
        IndexSearcher searcher = this.acquireSearcher();

        try
        {
            Logger2.info(this.logTag, ConfigStrings.getString("") + keyword);
            BooleanQuery boolQuery = this.buildQuery(proptId, keyword, sessionId);
            TopDocs topDocs = searcher.searchAfter(scDoc, boolQuery, limit, sort, false, false);
            docList = this.toRecords(topDocs, searcher);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString(""), e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString(""), e);
        }
        finally
        {
            try
            {
                this.searcherManager.release(searcher);
            }
            catch (IOException e)
            {
                Logger2.error(this.logTag, ConfigStrings.getString("") + e.getMessage(), e);
            }

        }

        return docList;
    }

    /**
     * Searches with Integer.MAX_VALUE as the hit count only to read totalHits. Returns 0 when the
     * query or the search fails. The finally block still releases the searcher after the early
     * return.
     */
    public synchronized int countHits(long proptId, String keyword, String sessionId) {
        IndexSearcher searcher = null;
        int totalCnt = 0;

        searcher = this.acquireSearcher();

        try {
            BooleanQuery boolQuery = this.buildQuery(proptId, keyword, sessionId);
            TopDocs tpDocs = searcher.search(boolQuery, Integer.MAX_VALUE);
            totalCnt = tpDocs.totalHits;
            Log.i(this.logTag, ConfigStrings.getString("") + tpDocs.totalHits);
            return totalCnt;
        } catch (ParseException exp) {
            exp.printStackTrace();
            Logger2.error(this.logTag, ConfigStrings.getString(""), exp);
        } catch (IOException exp) {
            Logger2.error(this.logTag, ConfigStrings.getString(""), exp);
        }
        finally {
            try
            {
                this.searcherManager.release(searcher);
            }
            catch (IOException exp)
            {
                Logger2.error(this.logTag, ConfigStrings.getString("") + exp.getMessage(), exp);
            }
        }

        return totalCnt;
    }

    // Returns the last hit before the requested page, or null for the first page
    private ScoreDoc lastScoreDocOfPage(int pageNum, int pageSize, BooleanQuery boolQuery,  Sort sort, IndexSearcher searcher) throws IOException
    {
        // Stays null for page 1, so searchAfter starts at the first hit.
        ScoreDoc docs = null;

        if (pageNum != 1) {
            int offset = (pageNum - 1) * pageSize;
            TopDocs tpDocs = searcher.search(boolQuery, offset, sort, false, false);
            int lastIndex = tpDocs.totalHits;
            // With fewer hits than the offset, the cursor becomes the last available hit. For 15
            // hits, pageNum 3 and pageSize 10, the offset is 20 and lastIndex is 15, so index 14
            // is chosen and the following searchAfter returns nothing.
            if (offset <= lastIndex) {
                lastIndex = offset;
            }

            // Zero hits leave the cursor null.
            if (lastIndex > 0) {
                docs = tpDocs.scoreDocs[lastIndex - 1];
            }
        }

        return docs;
    }

    /**
     * Returns null for null topDocs, otherwise one record per returned ScoreDoc in sort order,
     * each built with its ScoreDoc.
     */
    private List<NIMIndexRecord> toRecords(TopDocs topDocs, IndexSearcher searcher) throws IOException {
        List<NIMIndexRecord> list = null;
        if(topDocs != null)
        {
            list = new ArrayList<NIMIndexRecord>(topDocs.scoreDocs.length);

            for(int i = 0; i < topDocs.scoreDocs.length; ++i)
            {
                NIMIndexRecord record = IndexRecordMapper.toRecord(searcher.doc(topDocs.scoreDocs[i].doc), topDocs.scoreDocs[i]);
                list.add(record);
            }
        }
        return list;
    }

    // Matches the text as an exact sequence of single characters
    private PhraseQuery buildPhraseQuery(String text) {
        PhraseQuery.Builder phraseQueryBuilder = new PhraseQuery.Builder();
        // A slop of 0 requires the single-character terms to sit at consecutive positions in
        // CONTENT, in the same order as the text.
        phraseQueryBuilder.setSlop(0);

        for (int i = 0; i < text.length(); ++i) {
            Term term = new Term(IndexFields.CONTENT, "" + text.charAt(i));
            phraseQueryBuilder.add(term);
        }

        return phraseQueryBuilder.build();
    }
}
