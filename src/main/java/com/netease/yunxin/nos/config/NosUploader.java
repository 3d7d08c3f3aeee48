/*
 * Uploads a local file to one of the link addresses that LinkManager supplies, sending it as
 * successive byte ranges over HTTP, and reports the outcome through the UploadListener. upload()
 * fills in the checksum and, when a nosToken is given, asks the servers for the resume offset
 * through requestFromHosts, requestWithRetry and queryJson. It then hands over to uploadChunks,
 * which posts each chunk through sendWithRetry and postBytes, and every outcome passes through
 * dispatchResult. The volatile canceled flag is checked between steps in each loop, and the two
 * connection fields hold whichever request is in flight. listener must be assigned before upload()
 * runs, because it is called without a null check.
 */
package com.netease.yunxin.nos.config;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.exception.UploadException;
import com.netease.yunxin.nos.model.ApiResponse;
import com.netease.yunxin.nos.model.NosUploadInfo;
import com.netease.yunxin.nos.model.TransferInfo;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.util.DefaultLinks;
import com.netease.yunxin.nos.util.UrlBuilder;
import com.netease.yunxin.nos.network.FileHasher;
import com.netease.yunxin.nos.network.HttpUtils;
import com.netease.yunxin.nos.network.Logger2;
import com.netease.yunxin.nos.network.CommonUtils;
import com.netease.yunxin.nos.network.RandomFileReader;
import com.netease.yunxin.nos.task.NetConfig;
import com.netease.yunxin.nos.sdk.NosFacade;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOS上传链接类
 */
public class NosUploader {
    private static final String TAG = CommonUtils.getSimpleClassName(NosUploader.class);

    /**
     * 实际执行数据传输的http连接对象
     */
    protected volatile HttpURLConnection uploadConnection;
    /**
     * 实际执行数据传输的http连接对象
     */
    protected volatile HttpURLConnection checkConnection;
    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * 任务取消标志位
     */
    protected volatile boolean canceled = false;
    /**
     * 当前上传文件对象
     */
    protected File file;
    /**
     * NOS存储空间
     */
    protected String bucket;
    /**
     * 统计信息
     */
    protected TransferInfo stats;
    /**
     * 调用标识信息
     */
    protected Object callerTag;
    /**
     * 断点续传上下文信息
     */
    protected String nosToken;
    /**
     * 断点续传起始点
     */
    protected long offset;
    /**
     * NOS对象名
     */
    protected String objectName;
    /**
     * 上传令牌
     */
    protected String token;
    /**
     * 上传进度监听
     */
    public UploadListener listener;

    /**
     * 上传时附加信息
     */
    protected NosUploadInfo params;


    /**
     * 创建一个默认的NOS上传链接
     *
     * @param context    上下文
     * @param bucket     NOS存储空间
     * @param objectName NOS对象名
     * @param token      上传令牌
     * @param file       文件对象
     * @param callerTag  调用标识信息
     * @param nosToken   断点续传上下文信息
     * @param params     上传时附加信息
     */
    public NosUploader(Context context, String bucket, String objectName, String token, File file, Object callerTag, String nosToken, NosUploadInfo params) {
        this.context = context;
        this.bucket = bucket;
        this.objectName = objectName;
        this.token = token;
        this.file = file;
        this.callerTag = callerTag;
        this.nosToken = nosToken;
        this.stats = new TransferInfo();
        // params is dereferenced by upload() without a null check, while postBytes tolerates null.
        this.params = params;
    }


    /**
     * Calls queryJson up to NetConfig.maxRetries times and counts each non-200 reply in
     * stats.errorCode. It returns the last response, or null if maxRetries is 0 or the uploader
     * was cancelled before the first try. Example: with 3 retries and replies 500, 500, 200, it
     * returns the 200 after counting two errors.
     */
    private ApiResponse requestWithRetry(String url, Map<String, String> params) throws JSONException {
        int maxRetries = NetConfig.getInstance().maxRetries;
        ApiResponse result = null;
        for (int i = 0; i < maxRetries && !canceled; ++i) {
            Logger2.debug(TAG, ConfigStrings.decode("") + url + ConfigStrings.decode("") + (i + 1));
            result = queryJson(url, params);
            if (result.code == 200) {
                Logger2.debug(TAG, ConfigStrings.decode("") + result.body.toString());
                break;
            } else {
                // 统计错误次数
                stats.errorCode++;
            }
            // A 404 ends the loop after being counted as an error; other non-200 codes are tried
            // again.
            if (result.code == 404) {
                Logger2.debug(TAG, ConfigStrings.decode(""));
                break;
            }
        }
        return result;
    }

    /**
     * 执行上传核心方法
     */
    public final UploadResult upload() {
        // A cancelled uploader returns null here without calling any listener method.
        if (this.canceled) {
            return null;
        }
        UploadResult result;

        try {

            // Despite the names, stats.checksum receives the network type and stats.fileId the
            // local IP address.
            stats.checksum = CommonUtils.getNetworkType2(context);
            stats.fileId = CommonUtils.getLocalIpAddress();

            // The file hash is computed only when the caller supplied no checksum; postBytes then
            // sends params.checksum as a header with every chunk.
            if(TextUtils.isEmpty(params.checksum)){
                String md5 = FileHasher.hashFile(this.file.getPath());
                params.checksum = md5;
            }

            // The timer includes the resume query, so the elapsed time later stored in
            // stats.offset covers the whole attempt.
            long start = System.currentTimeMillis();

            // 尝试从断点继续上传
            if (nosToken != null && !nosToken.equals("")) {
                ApiResponse jsonResult = requestFromHosts(this.objectName, this.token, this.nosToken, this.bucket);
                // 404 or 400 means the token cannot be resumed, so it is dropped and the upload
                // restarts from offset 0; any other non-200 code is reported as a failure and
                // nothing is uploaded.
                if (jsonResult.code == 404 || jsonResult.code == 400) {
                    nosToken = null;
                } else if (jsonResult.code != 200) {
                    result = new UploadResult(callerTag, nosToken, jsonResult.code, CommonUtils.getJsonString(jsonResult, ConfigStrings.decode("")), CommonUtils.getJsonString(jsonResult, ConfigStrings.decode("")), jsonResult.body.toString(), null);
                    return dispatchResult(result);
                } else {
                    // A missing field in the 200 reply throws JSONException, which ends in the
                    // catch below with code 799.
                    this.offset = jsonResult.body.getInt(ConfigStrings.decode(""));
                    Logger2.info(TAG, ConfigStrings.decode("") + this.offset);
                }
            }

            // Rejects an offset outside [0, length) with code 699, while an empty file passes with
            // offset 0 and is sent as one empty chunk. Example: for a 1000-byte file, offset 1000
            // fails here and offset 999 proceeds with a 1-byte chunk.
            if ((this.offset >= this.file.length() && this.file.length() != 0) || this.offset < 0) {
                result = new UploadResult(callerTag, nosToken, 699, "", "", null, new UploadException(ConfigStrings.decode("") + offset + ConfigStrings.decode("") + file.length()));
                dispatchResult(result);
                return result;
            }

            // do task
            NetConfig.getInstance();
            ApiResponse response = uploadChunks(file, offset, DefaultLinks.getChunkSize(), objectName, token, bucket, nosToken);
            // uploadChunks returns null when the file cannot be opened or an exception ends its
            // loop; the 500 substituted here is reported as a failure and makes dispatchResult ask
            // LinkManager to refresh.
            if (response == null) {
                response = new ApiResponse(500, new JSONObject(), null);
            }

            long end = System.currentTimeMillis();
            stats.offset = end - start;
            // stats.chunkSize receives the final response code, not a size.
            stats.chunkSize = response.code;
            // Some responses have a null body (code 10000 when no addresses exist, or 899 from
            // postBytes), so the content falls back to an empty string.
            String content = response.body == null ? "" : response.body.toString();
            result = new UploadResult(callerTag, nosToken, response.code, CommonUtils.getJsonString(response, ConfigStrings.decode("")), CommonUtils.getJsonString(response, ConfigStrings.decode("")), content, null);

            return dispatchResult(result);
        } catch (Exception e) {
            Logger2.errorWithException(TAG, ConfigStrings.decode(""), e);
            // Any exception here, such as a hashing failure or a missing JSON field, is reported
            // with code 799, which also triggers a link refresh.
            result = new UploadResult(callerTag, nosToken, 799, "", "", null, e);
            dispatchResult(result);
            return result;
        }
    }

    /**
     * Sends data as the body of one request and wraps the status and parsed JSON in an
     * ApiResponse. It returns 899 when there is no input stream, 1099 on a certificate
     * verification failure, and on any other exception the last status read, which stays 799 if
     * none arrived.
     */
    private ApiResponse postBytes(String urlString, byte[] data) {
        Logger2.debug(TAG, ConfigStrings.decode(""));
        int responseCode = 799;
        DataOutputStream out = null;
        JSONObject jsonData = null;
        InputStream inStream = null;

        try {
            uploadConnection = HttpUtils.openConnection3(urlString, ConfigStrings.decode(""));
            HttpUtils.configureConnection(uploadConnection, ConfigStrings.decode(""), NetConfig.getInstance().connectTimeout, NetConfig.getInstance().readTimeout, NosFacade.getNosComponent().getUploadVerifyHost());
            // 按请求方法设置流式输出模式
            if (ConfigStrings.decode("").equals(uploadConnection.getRequestMethod())) {
                if (data.length <= 0) {
                    uploadConnection.setChunkedStreamingMode(0);
                } else {
                    uploadConnection.setFixedLengthStreamingMode(data.length);
                }
            }

            // The verify host is also sent as a header, but only on HTTPS connections and only
            // when one is configured.
            if (uploadConnection instanceof HttpsURLConnection && !TextUtils.isEmpty(NosFacade.getNosComponent().getUploadVerifyHost())) {
                HttpUtils.addHeader(uploadConnection, ConfigStrings.decode(""), NosFacade.getNosComponent().getUploadVerifyHost());
            }

            HttpUtils.addHeader(uploadConnection, ConfigStrings.decode(""), bucket);
            if (params != null) {
                if (!TextUtils.isEmpty(params.contentType)) {
                    HttpUtils.addHeader(uploadConnection, ConfigStrings.decode(""), params.contentType);
                }
                if (!TextUtils.isEmpty(params.checksum)) {
                    HttpUtils.addHeader(uploadConnection, ConfigStrings.decode(""), params.checksum);
                }
                // 添加自定义上传header
                if (params.headers != null && params.headers.size() > 0) {
                    Map<String, String> map = params.headers;
                    Iterator<String> it = map.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Each custom header name gets a decoded prefix; values are sent as given.
                        HttpUtils.addHeader(uploadConnection, ConfigStrings.decode("").concat(String.valueOf(key)), map.get(key));
                    }
                }
            }
            OutputStream outputStream = uploadConnection.getOutputStream();
            out = new DataOutputStream(outputStream);

            // The output stream is closed even if the write throws; the exception then reaches the
            // generic catch and is returned with code 799.
            try {
                out.write(data);
                outputStream.flush();
            } finally {
                HttpUtils.closeOutput(out);
            }
            // 读取postBytes结果信息
            responseCode = uploadConnection.getResponseCode();
            // HttpURLConnection.getInputStream throws for error statuses, so non-200 replies
            // usually land in the catch with responseCode already set to the real status.
            inStream = uploadConnection.getInputStream();
            if (inStream != null) {
                String respon = HttpUtils.readStreamToString(inStream);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.debug(TAG, ConfigStrings.decode("") + respon);
                }else {
                    Logger2.debug(TAG, ConfigStrings.decode("") + responseCode);
                }
                // A body that is not valid JSON throws here and comes back with its status code
                // and an empty JSON object.
                jsonData = new JSONObject(respon);
            } else {
                return new ApiResponse(899, null, null);
            }
        } catch (SSLPeerUnverifiedException e) {
            Logger2.error(TAG, ConfigStrings.decode("") + e.getMessage());
            // Certificate failures get their own code 1099, which stops sendWithRetry and does not
            // shrink the chunk in uploadChunks.
            return new ApiResponse(1099, new JSONObject(), e);
        } catch (Exception e) {
            // 处理请求异常，并更新返回结果
            Logger2.errorWithException(TAG, ConfigStrings.decode("") + responseCode, e);
            return new ApiResponse(responseCode, new JSONObject(), e);
        } finally {
            HttpUtils.closeInput(inStream);
            uploadConnection.disconnect();
            uploadConnection = null;
        }
        return new ApiResponse(responseCode, jsonData, null);
    }

    /**
     * Routes a result to one listener callback and records the outcome in stats.progress: 0 for
     * success, 1 for failure, 2 for cancel. Cancellation overrides any result with a new code-600
     * result. Success needs both code 200 and no exception. Failures with 799, 899 or 500 ask
     * LinkManager to refresh its addresses if a refresh is due. The returned result may be the
     * replacement.
     */
    private UploadResult dispatchResult(UploadResult ret) {
        if (this.canceled) {
            this.stats.progress = 2;
            this.stats.chunkSize = 600;
            ret = new UploadResult(this.callerTag, this.nosToken, 600, "", "", ConfigStrings.decode(""), null);
            this.listener.onCancel(ret);
        } else if (ret.code == 200 && ret.exception == null) {
            this.stats.progress = 0;
            this.listener.onSuccess(ret);
        } else {
            this.stats.progress = 1;
            this.listener.onFailure(ret);
            if (ret.code == 799
                    || ret.code == 899
                    || ret.code == 500) {
                LinkManager.getInstance().refreshIfDue();
            }
            Logger2.warn(TAG, ConfigStrings.decode("") + ret.code);
        }
        return ret;
    }


    /**
     * Sends the file from start in chunks, trying the link addresses in order for each chunk until
     * one returns 200. chunkSize doubles after each success, up to 1048576 bytes, until the first
     * qualifying failure sets reduced; after that it no longer changes. completeInfo is the upload
     * token and goes to the file reader and into each URL. Returns the last response, or null if
     * the file cannot be opened or an exception occurs.
     */
    private ApiResponse uploadChunks(File file, long start, int chunkSize, String objectName, String completeInfo, String bucket, String currentToken) {
        ApiResponse result = null;
        long length = file.length();
        stats.totalSize = length;
        Logger2.debug(TAG, ConfigStrings.decode("") + length);
        boolean done = false;
        int chunkServerRetry = 0;
        long offset = start;
        int initialChunkSize = chunkSize;
        RandomFileReader reader;
        this.nosToken = currentToken;
        boolean reduced = false;

        try {
            reader = CommonUtils.openFileReader(file, completeInfo);
        } catch (Exception e) {
            Logger2.errorWithException(TAG, ConfigStrings.decode(""), e);
            return result;
        }

        try {
            // The (0, 0) case lets an empty file enter the loop once; done is set after its 200 so
            // that it is not sent again.
            while (!done && (offset < length || (offset == 0 && length == 0)) && !this.canceled) {
                // next is the chunk length, capped at the bytes left; the int cast cannot overflow
                // because the value is at most chunkSize.
                int next = (int) Math.min(chunkSize, length - offset);
                byte[] chunk = reader.readBytes(offset, next);
                Logger2.debug(TAG, ConfigStrings.decode("") + next);
                int retry = 0;
                boolean lastChunk = false;
                // Addresses are fetched again for every chunk, so a refresh in LinkManager takes
                // effect from the next chunk.
                String[] addresses = LinkManager.getInstance().getLinkAddresses();
                if (null != addresses && 0 != addresses.length) {
                    for (String address : addresses) {
                        if (next + offset >= length) {
                            lastChunk = true;
                            Logger2.debug(TAG, ConfigStrings.decode(""));
                        }
                        this.stats.uploadUrl = address;
                        String url = UrlBuilder.buildUrlAndLog(address, objectName, completeInfo, this.nosToken, offset, lastChunk);
                        Logger2.debug(TAG, ConfigStrings.decode("") + address + objectName);
                        result = sendWithRetry(url, chunk);
                        if (this.canceled) {
                            return result;
                        }
                        // 处理NOS服务器逻辑
                        if (result.code == 200) {
                            // offset moves to the value the server reports, not offset + next, so
                            // the next chunk is read from wherever the server says it stopped.
                            offset = result.body.getInt(ConfigStrings.decode(""));
                            String theNewToken = result.body.getString(ConfigStrings.decode(""));
                            if (!theNewToken.equals(this.nosToken)) {
                                // The caller hears about each new token before the progress for
                                // that chunk is reported.
                                this.listener.onTokenUpdated(theNewToken);
                            }
                            this.nosToken = theNewToken;
                            this.listener.onProgress(this.callerTag, offset, length);
                            // Counts successful chunks; the value is only logged.
                            chunkServerRetry++;
                            Logger2.debug(TAG, ConfigStrings.decode("") + offset + ConfigStrings.decode("") + length + ConfigStrings.decode("") + chunkServerRetry + ConfigStrings.decode(""));
                            if (offset == 0 && length == 0) {
                                done = true;
                            }
                            if (!reduced) {
                                chunkSize = Math.min(chunkSize * 2, 1048576);
                            }
                            break;
                        }
                        // 403 and 520 end the whole upload at once and return that response
                        // unchanged.
                        switch (result.code) {
                            case 403:
                                Logger2.warn(TAG, ConfigStrings.decode("") + bucket + ConfigStrings.decode("") + offset);
                                return result;
                            case 520:
                                Logger2.warn(TAG, ConfigStrings.decode(""));
                                return result;
                        }

                        // retry counts the addresses that failed this chunk; when each address has
                        // failed once, done ends the outer loop after this pass. sendWithRetry has
                        // already retried on each address.
                        this.stats.retries = (++retry);
                        if (retry >= addresses.length) {
                            Logger2.warn(TAG, ConfigStrings.decode("") + offset);
                            done = true;
                        }
                        Logger2.warn(TAG, ConfigStrings.decode("") + retry);
                        // The first failure that is not a certificate error shrinks and re-reads
                        // the chunk once. Example: a size that grew from C to 4C drops to 2C,
                        // while a size still at C stays C because of the max.
                        if (result.code != 1099 && !reduced) {
                            chunkSize = Math.max(chunkSize / 2, initialChunkSize);
                            next = (int) Math.min(chunkSize, length - offset);
                            chunk = reader.readBytes(offset, next);
                            reduced = true;
                        }
                    }
                } else {
                    Logger2.error(TAG, ConfigStrings.decode(""));
                    // Code 10000 is reported by dispatchResult as a plain failure without a link
                    // refresh.
                    result = new ApiResponse(10000, null, null);
                    return result;
                }
            }
        } catch (Exception e) {
            Logger2.errorWithException(TAG, ConfigStrings.decode(""), e);
            result = null; // an unfinished upload: not the last chunk's 200
        }
        return result;
    }

    /**
     * 向服务器请求某个地址的信息，并返回JSONObject
     *
     * @param urlString 某个服务器地址
     * @param map       请求头
     * @return 向服务器请求得到的数据，以json的形式返回
     */
    private ApiResponse queryJson(String urlString, Map<String, String> map) {
        // Adds each map entry as a request header, reads the status and parses the body as JSON. A
        // reply of 404 arrives through the catch with code 404, because getInputStream throws for
        // error statuses; that lets requestWithRetry and requestFromHosts stop on it.
        JSONObject jsonData = null;
        int responseCode = 799;
        InputStream inStream = null;

        try {
            checkConnection = HttpUtils.openConnection3(urlString, ConfigStrings.decode(""));
            HttpUtils.configureConnection(checkConnection, ConfigStrings.decode(""), NetConfig.getInstance().connectTimeout, NetConfig.getInstance().readTimeout, null);
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    HttpUtils.addHeader(checkConnection, key, map.get(key));
                }
            }
            responseCode = this.checkConnection.getResponseCode();
            inStream = this.checkConnection.getInputStream();
            if (inStream != null) {
                // get server response message
                String respon = HttpUtils.readStreamToString(inStream);
                Logger2.debug(TAG, ConfigStrings.decode("") + responseCode + ConfigStrings.decode("") + respon);
                jsonData = new JSONObject(respon);
            } else {
                // 读取服务器返回信息失败！直接返回错误码899
                return new ApiResponse(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            // 处理请求异常，并更新返回结果
            Logger2.errorWithException(TAG, ConfigStrings.decode("") + responseCode, e);
            // responseCode is still 799 when the failure happened before a status was read.
            return new ApiResponse(responseCode, new JSONObject(), e);
        } finally {
            HttpUtils.closeInput(inStream);
            checkConnection.disconnect();
            checkConnection = null;
        }
        return new ApiResponse(responseCode, jsonData, null);
    }


    /**
     * Queries each link address in turn, and each query has its own retries through
     * requestWithRetry. It stops at the first host that answers 200 or 404, or on cancel. Returns
     * the last host's response, 10000 when no addresses exist, and 500 when an exception occurs
     * before any response.
     */
    private ApiResponse requestFromHosts(String strPath, String strObjName, String strVer, String bucket) {
        ApiResponse result = null;
        String[] hosts = LinkManager.getInstance().getLinkAddresses();
        if (null == hosts || 0 == hosts.length) {
            Logger2.error(TAG, ConfigStrings.decode(""));
            return new ApiResponse(10000, null, null);
        }
        Logger2.debug(TAG, ConfigStrings.decode("") + Arrays.toString(hosts));
        Map<String, String> map = new HashMap<>();
        // The bucket is the only header sent with the resume query.
        map.put(ConfigStrings.decode(""), bucket);
        try {
            for (String nosServerAddr : hosts) {
                String url = UrlBuilder.buildUrl(nosServerAddr, strPath, strObjName, strVer);
                Logger2.debug(TAG, ConfigStrings.decode("") + url);
                result = requestWithRetry(url, map);
                if (canceled || result.code == 200 || result.code == 404) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.errorWithException(TAG, ConfigStrings.decode(""), e);
            if (null == result) {
                result = new ApiResponse(500, new JSONObject(), null);
            }
        }
        return result;
    }

    /**
     * @param url     请求地址
     * @param content 上传数据
     * @return 请求结果
     */
    private ApiResponse sendWithRetry(String url, byte[] content) {
        // Posts the same chunk to one URL up to NetConfig.sendRetries times and returns the last
        // response, or null if no attempt ran. The loop ends early on cancel, on 1099, 403, 520 or
        // 500, on an exception, or when a 200 reply carries a positive status field. 799, 899 and
        // other codes, such as 404, are retried.
        int status = -1;
        ApiResponse result = null;
        int maxRetry = NetConfig.getInstance().sendRetries;
        Logger2.debug(TAG, ConfigStrings.decode("") + maxRetry);
        for (int i = 0; i < maxRetry; ++i) {
            try {
                if (canceled) {
                    break;
                }
                Logger2.debug(TAG, ConfigStrings.decode("") + url + ConfigStrings.decode("") + content.length + ConfigStrings.decode("") + (i + 1));
                result = postBytes(url, content);
                if (this.canceled) {
                    break;
                }

                if (result.code == 200) {
                    Logger2.debug(TAG, ConfigStrings.decode("") + result.toString() + ConfigStrings.decode("") + (i + 1));
                    if (result.body != null) {
                        if (result.body.has(ConfigStrings.decode(""))) {
                            if (result.body.has(ConfigStrings.decode(""))) {
                                status = result.body.getInt(ConfigStrings.decode(""));
                                Logger2.debug(TAG, ConfigStrings.decode("") + context + ConfigStrings.decode("") + status);
                            }
                        }
                    }
                } else if (result.code != 799 && result.code != 899) {
                    if (result.code != 1099 && result.code != 403 && result.code != 520) {
                        if (result.code == 500) {
                            break;
                        }
                    } else {
                        break;
                    }
                } else if (result.code == 799) {
                    // 799 and 899 get negative status values, so the status check below does not
                    // stop the loop and the chunk is sent again.
                    status = -4;
                } else {
                    status = -5;
                }
                if (status > 0) {
                    Logger2.debug(TAG, ConfigStrings.decode("") + status);
                    break;
                }
                // stats.status counts the attempts that did not end the loop.
                this.stats.status++;
            } catch (Exception e) {
                Logger2.errorWithException(TAG, ConfigStrings.decode(""), e);
                break;
            }
        }

        return result;
    }

}
