/*
 * Hands out NOS upload tokens per scene and runs file uploads with them. Tokens are cached per
 * scene in tokenCache. They are loaded from UploadRecordStore at start and refilled by server
 * token requests, whose replies arrive through onTokensLoaded. An upload either starts at once or,
 * for files at or above sizeThreshold, first sends an md5 check whose answer comes back through
 * onResponse. A task that finds no token waits in waitingTasks until a token batch for its scene
 * arrives. Each running task drives DownloadLauncher and reports through UploadListener, which
 * also saves per-path resume data and drops tokens on a 403.
 */
package com.netease.nimlib.file.upload.cache;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.nos.upload.core.lbs.AddressStore;
import com.netease.nimlib.file.upload.cache.model.HistoryRecord;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.model.UploadResult;
import com.netease.nimlib.m.download.DownloadLauncher;
import com.netease.nimlib.m.download.DownloadTask;
import com.netease.nimlib.m.util.ImageUrlBuilder;
import com.netease.nimlib.log.sdk.core.Logger2;
import com.netease.nimlib.plugin.interact.IChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractPluginManager;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.request.Request;
import com.netease.nimlib.session.request.nos.FileCheckRequest;
import com.netease.nimlib.util.DigestUtils;
import com.netease.nimlib.util.FileUtils2;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NosUploadManager {

    /**
     * The JVM initializes this holder class on the first getInstance call, which builds the single
     * manager exactly once.
     */
    private static class InstanceHolder {
        private static NosUploadManager instance = new NosUploadManager();
    }

    public static NosUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    private static com.netease.nimlib.file.upload.cache.key.UploadHelper helper;

    /**
     * Static flag set at the end of the constructor, so it reads true once the singleton has been
     * built.
     */
    private static boolean initialized;

    /**
     * The helper is created on the first call and reused afterwards.
     */
    public static com.netease.nimlib.file.upload.cache.key.UploadHelper getHelper() {
        if (helper == null) {
            helper = new com.netease.nimlib.file.upload.cache.key.UploadHelper();
        }
        return helper;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Maps each scene name to the minimum count sent with its token requests; it is loaded from
     * SdkConfig and replaced whole by refreshTokenScenes. A scene missing here is rejected by
     * uploadFile and ignored by checkScene.
     */
    private HashMap<String,Long> nosTokenScenes = new HashMap<>();
    /**
     * Maps each scene name to its unused token records, guarded by lock; pollToken removes from
     * the front or by sign, and onTokensLoaded appends.
     */
    private final HashMap<String,ArrayList<HistoryRecord>> tokenCache = new HashMap<>();
    /**
     * Maps each scene name to a flag that is true while a token request for that scene is in
     * flight; requestToken sets it and onTokensLoaded clears it.
     */
    private final HashMap<String,AtomicBoolean> uploadingFlags = new HashMap<>();
    /**
     * Maps an md5 to the tasks waiting for the answer to a file check of that md5; onResponse
     * takes the whole list at once.
     */
    private final HashMap<String, ArrayList<UploadTask>> pendingUploads = new HashMap<>();
    private final Object lock = new Object();
    /**
     * Starts at 0, and a file length is never below 0, so every upload that is not forced goes
     * through the md5 check until a server reply updates this value.
     */
    private long sizeThreshold = 0L;
    private UploadRecordStore recordStore = new UploadRecordStore();

    /**
     * Tasks that found no token for their scene; onTokensLoaded runs them, or failWaiting fails
     * them.
     */
    private final Set<UploadTask> waitingTasks = new HashSet<>();

    /**
     * Runs while nosTokenScenes is still empty, so initTokenScenes takes its loading branch and
     * restores saved tokens from disk.
     */
    private NosUploadManager() {
        initTokenScenes(null, null);
        initialized = true;
    }

    /**
     * Tasks dropped here get no callback. Clearing uploadingFlags lets the next token request for
     * any scene go out, and resetting sizeThreshold sends later uploads back through the md5
     * check; nosTokenScenes is kept.
     */
    public void clearCaches() {
        synchronized (waitingTasks) {
            waitingTasks.clear();
        }

        synchronized (tokenCache) {
            tokenCache.clear();
        }

        synchronized (uploadingFlags) {
            uploadingFlags.clear();
        }

        synchronized (pendingUploads) {
            pendingUploads.clear();
        }

        DownloadLauncher.shutdown();

        sizeThreshold = 0L;
    }

    /**
     * Scenes whose minimum is unchanged are removed from the old map and skipped; the rest go to
     * msgs. Example: old {a=1, b=2} and new {a=1, b=3, c=4}: a is removed from the old map, msgs
     * becomes {b=3, c=4}, b's cached tokens are dropped, and token requests go out for b and c.
     */
    public void refreshTokenScenes() {
        synchronized (lock) {
            HashMap<String,Long> newScenes = SdkConfig.getConfig().getNosTokenScene();
            Set<Map.Entry<String, Long>> set = newScenes.entrySet();
            HashMap<String,Long> msgs = new HashMap<>();
            for (Map.Entry<String, Long> entry : set) {
                String key = entry.getKey();
                Long val = entry.getValue();
                if (val.equals(nosTokenScenes.get(key))) {
                    nosTokenScenes.remove(key);
                    continue;
                }
                msgs.put(key, val);
            }
            // scenes left here were changed or dropped, so their cached tokens are stale
            for (String s : nosTokenScenes.keySet()) {
                tokenCache.remove(s);
            }
            nosTokenScenes = newScenes;
            expireScenes(msgs);
        }
    }

    /**
     * Once scenes are loaded, this only re-checks each scene's token count against the given path
     * and key, requesting more where needed.
     */
    public void reinit(String appDataPath, String appKey) {
        initTokenScenes(appDataPath, appKey);
    }

    /**
     * The loading branch reads each scene's saved JSON list, stored under the scene and its
     * minimum, into tokenCache and then checks whether more are needed; the other branch keeps the
     * cache and only checks counts.
     */
    private void initTokenScenes(String oldAppDataPath, String oldAppKey) {
        if (nosTokenScenes.isEmpty()) {
            nosTokenScenes = SdkConfig.getConfig().getNosTokenScene();
            Set<Map.Entry<String, Long>> sets = nosTokenScenes.entrySet();
            synchronized (lock) {
                for (Map.Entry<String, Long> entry : sets) {
                    String scene = entry.getKey();
                    String savedValue = recordStore.getTokens(scene, entry.getValue());
                    ArrayList<HistoryRecord> records = HistoryRecord.parseList(savedValue);
                    tokenCache.put(scene, records);
                    checkTokenLimit(oldAppDataPath, oldAppKey, scene);
                }
            }
        } else {
            Set<Map.Entry<String, Long>> sets = nosTokenScenes.entrySet();
            synchronized (lock) {
                for (Map.Entry<String, Long> entry : sets) {
                    checkTokenLimit(oldAppDataPath, oldAppKey, entry.getKey());
                }
            }

        }
    }

    /**
     * Sends a token request for each given scene with its new minimum and no account key, so it
     * goes through the main session.
     */
    private void expireScenes(HashMap<String,Long> msgTokenTimeoutScenes) {
        Set<Map.Entry<String, Long>> sets = msgTokenTimeoutScenes.entrySet();
        for (Map.Entry<String, Long> entry : sets) {
            requestToken(null, entry.getKey(), entry.getValue());
        }
    }

    // asks for more tokens once no more than 10 are cached for the scene (or for the given sign)
    private void checkTokenLimit(String oldAppDataPath, String oldAppKey, String scene) {
        ArrayList<HistoryRecord> records = tokenCache.get(scene);
        // With no sign the whole scene list counts; with a sign only records carrying it count.
        // Example: 10 matching records still trigger a request, 11 do not, and a scene with no
        // list always triggers one.
        if (TextUtils.isEmpty(oldAppDataPath)) {
            if (records == null || records.size() <= 10) {
                checkScene(oldAppKey, scene);
            }
        } else {
            int count = 0;
            if (records != null) {
                for (HistoryRecord r : records) {
                    if (TextUtils.equals(r.getSign(), oldAppDataPath)) {
                        count++;
                    }
                }
            }
            if (count <= 10) {
                checkScene(oldAppKey, scene);
            }
        }
    }

    /**
     * Returns false for an empty key or when no chat room plugin is registered; otherwise the
     * plugin's independent check decides.
     */
    private boolean isIndependent(String keyInfo) {
        if (TextUtils.isEmpty(keyInfo)) {
            return false;
        }
        IChatRoomInteract interact = (IChatRoomInteract) InteractPluginManager.getInstance().getPlugin(IChatRoomInteract.class);
        if (interact == null) {
            return false;
        }
        return interact.independent(keyInfo);
    }

    /**
     * Passes the account SdkConfig resolves from the key as the sign to count, and the raw key as
     * the request key, so a poll may start a refill before it takes a token.
     */
    private void syncToken(String appDataPath, String scene) {
        String oldAppDataPath = SdkConfig.resolveAccount(appDataPath);
        checkTokenLimit(oldAppDataPath, appDataPath, scene);
    }

    /**
     * A scene absent from nosTokenScenes sends nothing; otherwise tokens are requested with the
     * scene's configured minimum.
     */
    private void checkScene(String keyInfo, String scene) {
        Long minLimit = nosTokenScenes.get(scene);
        if (minLimit == null) {
            return;
        }
        requestToken(keyInfo, scene, minLimit);
    }

    // only one token request per scene is in flight at a time
    private void requestToken(String keyInfo, String scene, long min) {
        synchronized (uploadingFlags) {
            AtomicBoolean flag = uploadingFlags.get(scene);
            if (flag == null) {
                flag = new AtomicBoolean(false);
                uploadingFlags.put(scene, flag);
            }
            // compareAndSet lets only the first caller send; later callers see true and return
            // until onTokensLoaded or clearCaches resets the flag.
            if (flag.compareAndSet(false, true)) {
                sendRequest(keyInfo, new com.netease.nimlib.session.request.nos.NosTokenRequest(30, scene, min));
            }
        }
    }

    /**
     * Writes the scene's whole current list under the scene and its current minimum, the same key
     * initTokenScenes reads back; both callers hold lock.
     */
    private void saveTokens(String scene) {
        ArrayList<HistoryRecord> records = tokenCache.get(scene);
        Long min = nosTokenScenes.get(scene);
        recordStore.putToken(scene, min, HistoryRecord.toJsonArray(records));
    }

    /**
     * With a resolved sign, this takes the first record carrying that sign and returns null if
     * none does; without one, it takes the head of the list and persists the shortened list.
     * syncToken runs first, so a refill may already be requested when null comes back.
     */
    private HistoryRecord pollToken(String keyInfo, String scene) {
        synchronized (lock) {
            syncToken(keyInfo, scene);
            ArrayList<HistoryRecord> tokens = tokenCache.get(scene);
            if (NIMUtil.isEmpty(tokens)) {
                return null;
            }
            HistoryRecord record = null;
            String oldAppDataPath = SdkConfig.resolveAccount(keyInfo);
            if (!TextUtils.isEmpty(oldAppDataPath)) {
                for (Iterator<HistoryRecord> iterator = tokens.iterator(); iterator.hasNext(); ) {
                    HistoryRecord r = iterator.next();
                    if (TextUtils.equals(r.getSign(), oldAppDataPath)) {
                        iterator.remove();
                        record = r;
                        break;
                    }
                }
            } else {
                record = tokens.remove(0);
                saveTokens(scene);
            }
            return record;
        }
    }

    /**
     * Clears the in-flight flag first so a later shortage can send a new request; records must not
     * be null, since its size is read directly.
     */
    public void onTokensLoaded(String scene, List<HistoryRecord> records) {
        synchronized (uploadingFlags) {
            AtomicBoolean flag = uploadingFlags.get(scene);
            if (flag != null) {
                flag.set(false);
            }
        }
        // An empty batch fails the scene's waiting tasks, but only if the scene's cache is empty
        // too.
        if (records.size() == 0) {
            failWaiting(scene);
            return;
        }
        synchronized (lock) {
            ArrayList<HistoryRecord> list = tokenCache.get(scene);
            if (list == null) {
                list = new ArrayList<>();
                tokenCache.put(scene, list);
            }
            list.addAll(records);
            saveTokens(scene);
        }

        // Each waiting task of this scene polls again. Those that get a record run at once, still
        // under the waitingTasks lock, and leave the set; the rest stay and may trigger another
        // request.
        synchronized (waitingTasks) {
            for (Iterator<UploadTask> iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
                UploadTask task = iterator.next();
                if (!TextUtils.equals(task.scene, scene)) {
                    continue;
                }
                task.record = pollToken(task.account, task.scene);
                if (task.record != null) {
                    task.run();
                    iterator.remove();
                } else {
                    checkScene(task.account, task.scene);
                }
            }
        }
    }

    /**
     * Does nothing while the scene still has cached tokens; otherwise it reports 408 to each
     * waiting task of this scene and removes it, leaving tasks of other scenes in place.
     */
    private void failWaiting(String scene) {
        if (!NIMUtil.isEmpty(tokenCache.get(scene))) {
            return;
        }

        if (waitingTasks.size() == 0) {
            return;
        }

        synchronized (waitingTasks) {
            for (Iterator<UploadTask> iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
                UploadTask next = iterator.next();
                if (scene.equals(next.scene)) {
                    if (next.callback != null) {
                        next.callback.onError(next.tag, 408, null);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A task with no token is parked until onTokensLoaded brings tokens for its scene; pollToken
     * may already have asked for more.
     */
    private void startOrQueue(UploadTask task) {
        HistoryRecord record = pollToken(task.account, task.scene);
        if (record == null) {
            synchronized (waitingTasks) {
                waitingTasks.add(task);
            }
        } else {
            task.record = record;
            task.run();
        }
    }

    /**
     * Looks in three places in turn: tasks awaiting the md5 check, tasks awaiting a token, and
     * finally the running transfer. Only the first two report onCancel from here.
     */
    public void cancel(UploadTask task) {
        synchronized (pendingUploads) {
            for (Iterator<String> iterator = pendingUploads.keySet().iterator(); iterator.hasNext(); ) {
                String md5 = iterator.next();
                ArrayList<UploadTask> list = pendingUploads.get(md5);
                if (list.remove(task)) {
                    if (task.callback != null) {
                        task.callback.onCancel(task.tag);
                    }
                    return;
                }
            }
        }
        synchronized (waitingTasks) {
            if (waitingTasks.remove(task)) {
                if (task.callback != null) {
                    task.callback.onCancel(task.tag);
                }
                return;
            }
        }
        task.cancel();
    }

    /**
     * Removing the md5 entry makes each list dispatch once. An answer whose list is gone or empty,
     * because its tasks were cancelled, cleared or served by an earlier answer, does nothing.
     */
    public void onResponse(com.netease.nimlib.session.response.nos.ServerResponse response, String md5) {
        ArrayList<UploadTask> waitingList;
        synchronized (pendingUploads) {
            waitingList = pendingUploads.remove(md5);
        }
        if (NIMUtil.isEmpty(waitingList)) {
            return;
        }
        String err = response.getErrorMessage();
        // An empty error message sends each task on to get a token and upload; otherwise the
        // message is passed to every callback's onSuccess and no upload runs.
        if (TextUtils.isEmpty(err)) {
            startAll(waitingList);
        } else {
            notifyAllSuccess(waitingList, err);
        }
        // A new threshold only affects uploads started later.
        if (response.isSizeUpdated()) {
            sizeThreshold = response.getSizeThreshold();
        }
    }

    /**
     * An empty key always uses the main session; a key the chat room plugin marks independent goes
     * through the plugin, and any other key goes through the main session.
     */
    private void sendRequest(String keyInfo, Request request) {
        if (TextUtils.isEmpty(keyInfo)) {
            SessionManager.getInstance().sendMessage(request);
        } else {
            IChatRoomInteract interact = (IChatRoomInteract) InteractPluginManager.getInstance().getPlugin(IChatRoomInteract.class);
            if (isIndependent(keyInfo)) {
                interact.sendRequest(keyInfo, request);
            } else {
                SessionManager.getInstance().sendMessage(request);
            }
        }
    }

    private void startAll(ArrayList<UploadTask> waitingList) {
        for (UploadTask task : waitingList) {
            startOrQueue(task);
        }
    }

    private void notifyAllSuccess(ArrayList<UploadTask> waitingList, String err) {
        for (UploadTask upload : waitingList) {
            if (upload.callback != null) {
                upload.callback.onSuccess(upload.tag, err);
            }
        }
    }

    /**
     * Takes path, md5, scene and force flag from the attachment, with no account key, so requests
     * use the main session.
     */
    public UploadTask upload(FileAttachment fileAttachment, Object tag, UploadCallback callback) {
        return upload(fileAttachment.getPath(), fileAttachment.getMd5(), tag, fileAttachment.getNosTokenSceneKey(), fileAttachment.isForceUpload(), callback);
    }

    public UploadTask upload(String accountInfo, FileAttachment fileAttachment, Object tag, UploadCallback callback) {
        return uploadFile(accountInfo, fileAttachment.getPath(), fileAttachment.getMd5(), tag, fileAttachment.getNosTokenSceneKey(), fileAttachment.isForceUpload(), callback);
    }

    public UploadTask upload(String path, String md5, Object tag, String scene, boolean forceUpload, UploadCallback callback) {
        return uploadFile(null, path, md5, tag, scene, forceUpload, callback);
    }

    /**
     * Returns null after an error callback when the scene is not configured (code 5) or the file
     * does not exist (code 6); otherwise it returns the task, which can later be passed to cancel.
     */
    public UploadTask uploadFile(String accountInfo, String path, String md5, Object tag, String scene, boolean forceUpload, UploadCallback callback) {
        String err;
        UploadTask uploadTask;

        if (TextUtils.isEmpty(scene) || !nosTokenScenes.containsKey(scene)) {
            err = ConfigStrings.getString("") + scene + ConfigStrings.getString("");
            if (callback != null) {
                callback.onError(tag, 5, err);
            }
            Logger2.e(ConfigStrings.getString(""), err);
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            err = ConfigStrings.getString("") + path + ConfigStrings.getString("");
            if (callback != null) {
                callback.onError(tag, 6, err);
            }
            Logger2.e(ConfigStrings.getString(""), err);
            return null;
        }

        // An empty md5 is computed from the file contents, so the pending map and the check
        // request always carry a digest.
        if (TextUtils.isEmpty(md5)) {
            md5 = DigestUtils.hashFile(path);
        }
        uploadTask = new UploadTask(accountInfo, path, md5, tag, scene, callback);
        // Example: with sizeThreshold 1024, a 500-byte file starts at once, and a 2048-byte file
        // waits for the check unless forceUpload is set.
        long size = file.length();
        // files at or above the threshold wait for the server's answer to the md5 check
        if (size < sizeThreshold || forceUpload) {
            startOrQueue(uploadTask);
        } else {
            // Tasks for the same md5 share one list; each call still sends its own check request,
            // and the first answer dispatches the whole list.
            synchronized (pendingUploads) {
                ArrayList<UploadTask> tasks = pendingUploads.get(md5);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    pendingUploads.put(md5, tasks);
                }
                tasks.add(uploadTask);
            }
            sendRequest(accountInfo, new FileCheckRequest(md5, size));
        }
        return uploadTask;
    }

    /**
     * startOrQueue or onTokensLoaded fills record before calling run, and run needs it to be
     * non-null.
     */
    public class UploadTask implements Runnable {

        private HistoryRecord record;
        private String account;
        private String path;
        private String md5;
        private Object tag;
        private UploadCallback callback;
        private String scene;

        UploadTask(String account, String path, String md5, Object tag, String scene, UploadCallback callback) {
            this.account = account;
            this.path = path;
            this.md5 = md5;
            this.tag = tag;
            this.callback = callback;
            this.scene = scene;
        }

        @Override
        public void run() {
            // The value UploadListener.onToken saved for this path is passed to DownloadLauncher;
            // it is null when nothing is saved.
            String token = recordStore.getSavedValue(path);
            // a saved upload of this file reuses the record it was started with
            if (!TextUtils.isEmpty(token)) {
                HistoryRecord r = recordStore.getRecord(path);
                if (r != null) {
                    record = r;
                }
            }
            // Builds the request from the record's title, URL and key plus the file md5; the MIME
            // type comes from the path.
            UploadParams req = new UploadParams(
                    record.getTitle(),
                    record.getUrl(),
                    record.getKey(),
                    md5, null);
            req.setMimeType(FileUtils2.getMimeType(path));
            try {
                // downloadTask is set only when start returns, so a cancel before then has nothing
                // to stop; any exception becomes error 1000 with its message.
                downloadTask = DownloadLauncher.start(SdkConfig.getContext(),
                        new File(path),
                        tag,
                        token,
                        req,
                        new UploadListener(path, record, scene, callback));
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(tag, 1000, ConfigStrings.getString("") + e.getMessage());
                }
            }
        }

        private DownloadTask downloadTask;

        public void cancel() {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
        }
    }

    /**
     * Passes transfer events to the caller's callback and keeps per-path resume data in
     * recordStore: saved on onToken, removed on success or on a 403.
     */
    private class UploadListener implements UploadCallback2 {
        private String path;
        private HistoryRecord record;
        private UploadCallback callback;
        private String scene;


        UploadListener(String path, HistoryRecord record, String scene, UploadCallback callback) {
            this.path = path;
            this.record = record;
            this.callback = callback;
            this.scene = scene;
        }

        @Override
        public void onProgress(Object tag, long uploaded, long total) {
            if (callback != null) {
                callback.onProgress(tag, uploaded, total);
            }
        }

        @Override
        public void onSuccess(UploadResult result) {
            // Resume data is dropped so the next upload of this path starts with a fresh record;
            // the reported URL is built from the record that was used.
            recordStore.removeToken(path);
            recordStore.removeRecord(path);
            if (callback != null) {
                callback.onSuccess(result.getTag(), ImageUrlBuilder.buildUrl(record, com.netease.nimlib.file.upload.cache.key.UploadHelper.urlConfig));
            }
        }

        @Override
        public void onCancel(UploadResult r) {
            if (callback != null) {
                callback.onCancel(r.getTag());
            }
        }

        @Override
        public void onError(UploadResult result) {
            if (callback != null) {
                callback.onError(result.getTag(), result.getCode(), result.getMessage());
            }
            // A 403 drops every cached token of the scene, requests new ones keyed by the record's
            // sign, and discards this path's resume data. Any other error clears the AddressStore
            // cache instead. The caller is told before either step.
            if (result.getCode() == 403) {
                NosUploadManager.getInstance().retryRequest(record != null ? record.getSign(): null, scene);
                recordStore.removeToken(path);
                recordStore.removeRecord(path);
            } else {
                AddressStore.clearCache(SdkConfig.getContext());
            }
        }

        @Override
        public void onToken(Object tag, String key, String token) {
            // Stores the token together with the record in use, so a later run for the same path
            // picks up both.
            recordStore.saveValue(path, token);
            recordStore.saveRecord(path, record);
        }
    }

    /**
     * Empties the scene's cache before requesting, so following polls wait for the new batch. A
     * non-empty sign is mapped to a key through the plugin's getRoomIdByAppKey; without a sign or
     * a plugin, the request goes through the main session.
     */
    private void retryRequest(String accountInfo, String scene) {
        synchronized (lock) {
            tokenCache.remove(scene);
        }
        if (!TextUtils.isEmpty(accountInfo)) {
            IChatRoomInteract interact = (IChatRoomInteract) InteractPluginManager.getInstance().getPlugin(IChatRoomInteract.class);
            if (interact != null) {
                String account = interact.getRoomIdByAppKey(accountInfo);
                checkScene(account, scene);
            } else {
                checkScene(null, scene);
            }
        } else {
            checkScene(null, scene);
        }
    }

}
