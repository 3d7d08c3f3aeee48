/*
 * Uploads a local file in chunks to a server addressed by bucket and object name, and can resume
 * from the offset the server reports for a saved token. The caller sets the callback with
 * a(UploadCallback2) and then runs b() on a worker thread. Another thread may call a() at any time
 * to cancel: it sets a volatile flag and disconnects whichever connection is open. b() may first
 * query the token's offset, then drives the chunk loop: each chunk goes through a loop over
 * addresses, then a retry loop, then one HTTP request. Every outcome passes through
 * a(UploadResult), which picks onSuccess, onError or onCancel.
 */
package com.netease.nimlib.nos.upload.core.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.f.g;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.file.upload.cache.exception.UploadException;
import com.netease.nimlib.file.upload.cache.key.KeyBuilder;
import com.netease.nimlib.file.upload.cache.model.JsonResponse;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.model.UploadResult;
import com.netease.nimlib.file.upload.cache.util.FileChunkReader;
import com.netease.nimlib.file.upload.cache.util.NetworkUtils;
import com.netease.nimlib.m.util.HttpUtils;
import com.netease.nimlib.util.DigestUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分块上传实现
 */
public class e {
    private static final String o = NetworkUtils.tagFor(e.class);

    /**
     * Context used in b() to read the network name and handed to the offset query path.
     */
    protected Context e;

    /**
     * Scene string, sent as a request header on each chunk upload and on the offset query.
     */
    protected String f;

    /**
     * Bucket name, inserted into every request URL through KeyBuilder.
     */
    protected String g_3;

    /**
     * Object name, inserted into every request URL and used to open the chunk reader.
     */
    protected String h;

    /**
     * File being uploaded; its length marks where the chunk loop ends.
     */
    protected File i_3;

    /**
     * n is given the network name, local IP, elapsed time, result codes and retry counts collected
     * during the upload.
     */
    protected com.netease.nimlib.m.a.b.c.e n;

    /**
     * Opaque tag returned unchanged in every UploadResult and in onToken and onProgress.
     */
    protected Object j;

    /**
     * Upload token: it starts as the saved cookie, is cleared when the server rejects it, and is
     * replaced by the token in each 200 chunk response, so the final result carries the latest one
     * for a later resume.
     */
    protected String k;

    /**
     * Upload parameters; b() fills in the MD5 when it is absent, and b(String, byte[]) turns the
     * MIME type, MD5 and custom headers into request headers.
     */
    protected UploadParams l;

    /**
     * Callback for progress, token changes and the final result; it is dereferenced without a
     * check, so it must be set before b() or a() runs.
     */
    private UploadCallback2 p;

    // volatile 保证了多线程的内存可见性，这样不需要加synchronized来确保disconnect调用时，其它线程可以看见a_4的值
    protected volatile HttpURLConnection a_4;

    /**
     * Connection of the offset query in flight; it is volatile for the same reason as a_4, so that
     * c() can disconnect it from the cancelling thread.
     */
    protected volatile HttpURLConnection b_3;

    /**
     * Cancel flag, set only by a(); the loops check it between network calls, and a(UploadResult)
     * turns any result into a cancel once it is set.
     */
    protected volatile boolean c_3 = false;

    /**
     * Set when b() starts or when a() has already reported the cancel, so that onCancel is raised
     * once, either by a() or at the end of b().
     */
    protected volatile boolean d = false;

    /**
     * Offset the server reports for an existing token; it stays 0 when there is no token or the
     * token was dropped.
     */
    protected long m;

    /**
     * Only stores its arguments and creates n; no network activity happens until b().
     */
    public e(final Context context, final String scene, final String bucket,
             final String objectName, final File file, final Object tag,
             final String oldCookie, final UploadParams params) {
        this.e = context;
        this.f = scene;
        this.g_3 = bucket;
        this.h = objectName;
        this.i_3 = file;
        this.j = tag;
        this.k = oldCookie;
        n = new com.netease.nimlib.m.a.b.c.e();
        this.l = params;
    }

    /**
     * Disconnecting the open connections ends a request the worker thread is blocked on, instead
     * of leaving it to wait for its timeout; the worker then sees c_3 at its next check.
     */
    private void c() {
        if (b_3 != null) {
            b_3.disconnect();
        }
        if (a_4 != null) {
            a_4.disconnect();
        }
    }

    /**
     * 设置回调接口
     */
    public void a(UploadCallback2 callback) {
        this.p = callback;
    }

    /**
     * Runs the whole upload synchronously and returns the reported result. It returns null when
     * a() cancelled before start, in which case a() has already sent onCancel.
     */
    public UploadResult b() {
        // Marking the upload as started first means a cancel arriving from here on is reported by
        // a(UploadResult) when this method ends, not by a().
        d = true;

        if (c_3) {
            return null;
        }

        try {
            n.c(NetworkUtils.getNetworkName(e));
            n.a(NetworkUtils.getLocalIpAddress());

            // The MD5 of the whole file is computed once and stored in the params, so every chunk
            // request carries the same checksum header.
            if (TextUtils.isEmpty(l.getMd5())) {
                String fileChecksum = DigestUtils.hashFile(i_3.getPath());
                l.setMd5(fileChecksum);
            }

            long start = System.currentTimeMillis();
            // 已有token时先向服务器查询已上传的offset
            if (k != null && !k.equals("")) {
                // Only a non-empty saved token is checked. A 404 or 400 drops it, and the chunk
                // loop then starts from offset 0 with a null token.
                JsonResponse resInfo = a(e, g_3, h, k, f);
                // 404或400时丢弃旧的token
                if (resInfo.getCode() == HttpURLConnection.HTTP_NOT_FOUND
                        || resInfo.getCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    k = null;
                } else {
                    if (resInfo.getCode() != HttpURLConnection.HTTP_OK) {
                        // 申请后还是非法的,直接返回
                        UploadResult uploadResult = new UploadResult(
                                j, k, resInfo.getCode(),
                                NetworkUtils.getJsonString(resInfo, ConfigStrings.getString("")),
                                NetworkUtils.getJsonString(resInfo, ConfigStrings.getString("")),
                                resInfo.getJson().toString(), null);
                        return a(uploadResult);
                    }
                    // On 200 the JSON carries the number of bytes already stored, which becomes
                    // the starting offset.
                    m = resInfo.getJson().getInt(ConfigStrings.getString(""));
                    com.netease.nimlib.k.b.b.a.B(ConfigStrings.getString("") + m);
                }
            }

            // For a 1000-byte file, m of 1000 or m of -1 gives code 699 with nothing sent. An
            // empty file passes with m 0, so it still makes one zero-length request.
            if (((m >= i_3.length()) && i_3.length() != 0) || m < 0) {
                String error = ConfigStrings.getString("") + m + ConfigStrings.getString("") + i_3.length();
                UploadResult uploadResult = new UploadResult(j, k, 699, "", "", null,
                        new UploadException(error));
                a(uploadResult);
                return uploadResult;
            }

            // The starting chunk size comes from the NosUploadManager helper; the loop may double
            // or halve it from there.
            JsonResponse jsonResponse = a(e, i_3, m, NosUploadManager.getHelper().getChunkSize(),
                    g_3, h, f, k); // 开始分块上传

            // A null result means the chunk loop threw. Turning it into a 500 makes
            // a(UploadResult) report an error and call refreshIfStale.
            if (jsonResponse == null) {
                jsonResponse = new JsonResponse(HttpURLConnection.HTTP_INTERNAL_ERROR,
                        new JSONObject(), null);
            }

            long end = System.currentTimeMillis();
            // The elapsed time covers both the offset query and all chunk requests.
            long sent = (end - start);
            n.b(sent);
            n.b(jsonResponse.getCode());

            String content = jsonResponse.getJson() == null ? "" : jsonResponse.getJson().toString();
            UploadResult uploadResult = new UploadResult(j, k, jsonResponse.getCode(),
                    NetworkUtils.getJsonString(jsonResponse, ConfigStrings.getString("")),
                    NetworkUtils.getJsonString(jsonResponse, ConfigStrings.getString("")),
                    content, null);
            return a(uploadResult);
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
            // Any exception thrown here, for example while hashing the file or reading a JSON
            // field, becomes code 799.
            UploadResult uploadResult = new UploadResult(j, k, 799, "", "", null, e);
            a(uploadResult);
            return uploadResult;
        }
    }

    /**
     * Cancels from any thread: it sets the flag and drops open connections. If b() has not started
     * yet, it reports the cancel itself, because b() will then return null without reporting.
     */
    public void a() {
        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
        c_3 = true;
        c();
        if (!d) {
            a((UploadResult) null);
            d = true;
        }
    }

    /**
     * Sends exactly one callback per result. When cancelled, the given result (possibly null) is
     * replaced by a new code-600 result, which is also what gets returned. A success needs both
     * status 200 and no exception; anything else goes to onError.
     */
    private UploadResult a(UploadResult result) {
        if (c_3) {
            n.a(2);
            n.b(600);
            result = new UploadResult(j, k, 600, "", "", ConfigStrings.getString(""), null);
            p.onCancel(result);
        } else {
            if (result.getCode() == HttpURLConnection.HTTP_OK && result.getException() == null) {

                n.a(0);
                p.onSuccess(result);
            } else {
                n.a(1);
                p.onError(result);
                final int code = result.getCode();
                // Only 799, 899 and 500 ask ServerListManager to refresh its addresses; server
                // rejections such as 403 or 520 do not.
                if (code == 799 || code == 899 || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    ServerListManager.getInstance().refreshIfStale();
                }
                com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + result.getCode());
            }
        }
        return result;
    }

    // 分块上传
    private JsonResponse a(Context context, File file, long offset, int chunkSize, String bucket,
                                           String objectName, String scene, String token) {
        // Sends the file from offset onward and returns the last response; null means an exception
        // was thrown. With a starting size of 262144 and 2,500,000 bytes, the chunks sent are
        // 262144, 524288, 1048576 and then the remaining 664992 bytes, the last one flagged as
        // last. Each next offset comes from the server's answer.
        JsonResponse jsonResponse = null;
        long totalSize = file.length();
        n.a(totalSize);

        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + totalSize);

        // k holds the token the loop updates, because each 200 response replaces it and b()
        // reports k in the final result.
        this.k = token;

        try {
            FileChunkReader fileChunkReader = NetworkUtils.openFile(context, file, objectName);

            // Growth is allowed until the first failed request; after the first shrink, the chunk
            // size stays fixed for the rest of the upload.
            boolean modifyChunkSize = true;
            int currentChunkSize = chunkSize;
            boolean isContinue = true;
            int successCount = 0;
            // Runs while bytes remain, plus exactly one pass for an empty file, where offset and
            // size are both 0.
            while (isContinue && ((offset < totalSize) || (offset == 0 && totalSize == 0))) {
                if (c_3) {
                    // 文件取消上传,提前终止
                    break;
                }

                // The chunk is clamped to what is left: with 300 bytes remaining and a current
                // size of 65536, 300 bytes are read.
                int requestChunkSize = (int) Math.min(currentChunkSize, totalSize - offset);
                byte[] data = fileChunkReader.readBytes(offset, requestChunkSize); // 计算分块

                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + requestChunkSize);

                // Addresses are read again for each chunk, so a refresh takes effect between
                // chunks. With no addresses, the loop stops with code 10000.
                final String[] addresses = ServerListManager.getInstance().getAddresses();
                if (addresses == null || addresses.length == 0) {
                    com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString(""));
                    jsonResponse = new JsonResponse(10000, null, null);
                    break;
                }

                boolean isLast = false;
                int errorCount = 0;
                // Each address is tried in turn for the same chunk until one answers 200; a(key,
                // data) already retries within each address.
                for (String address : addresses) {
                    // The chunk is marked last when it reaches the end of the file, and the flag
                    // goes into the request URL.
                    if (requestChunkSize + offset >= totalSize) {
                        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
                        isLast = true;
                    }
                    n.b(address);

                    final String key = KeyBuilder.buildKeyWithTime(address, bucket, objectName,
                            this.k, offset, isLast);
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + address + bucket);
                    jsonResponse = a(key, data); // 表示发送一个Block切片

                    // On cancel, the raw response is returned; b() then reports the cancel through
                    // a(UploadResult).
                    if (c_3) {
                        // 文件取消上传,提前终止
                        return jsonResponse;
                    }

                    int code = jsonResponse.getCode();

                    if (code == HttpURLConnection.HTTP_OK) {
                        {
                            // The next offset is taken from the server's answer rather than
                            // computed locally, so the server decides how many bytes were
                            // accepted.
                            offset = (long) jsonResponse.getJson().getInt(ConfigStrings.getString(""));
                            String newToken = jsonResponse.getJson().getString(ConfigStrings.getString(""));
                            // onToken fires only when the token changes, giving the caller the
                            // current token to keep for a resume.
                            if (!newToken.equals(this.k)) {
                                p.onToken(j, this.k, newToken);
                            }
                            this.k = newToken;
                            p.onProgress(j, offset, totalSize);
                            successCount++;
                            com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + offset
                                    + ConfigStrings.getString("") + totalSize
                                    + ConfigStrings.getString("") + successCount
                                    + ConfigStrings.getString(""));

                            // 空文件上传结束
                            if (offset == 0 && totalSize == 0) {
                                isContinue = false;
                            }
                        }

                        // 未缩小过分块时，成功后分块大小翻倍
                        if (modifyChunkSize) {
                            // Doubling is capped at 1048576: 524288 becomes 1048576, and 1048576
                            // stays 1048576.
                            currentChunkSize = Math.min(currentChunkSize * 2, 1048576);
                        }

                        // Leaves the address loop; the outer loop continues from the new offset.
                        break;
                    } else if (code == 403) {
                        // 403错误
                        com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + scene
                                + ConfigStrings.getString("") + offset);
                        // A 403 ends the whole upload at once, without trying the remaining
                        // addresses.
                        return jsonResponse;
                    } else if (code == 520) {
                        com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""));
                        // A 520 also ends the upload at once.
                        return jsonResponse;
                    } else {
                        // Any other failure moves on to the next address. Once every address has
                        // failed for this chunk, isContinue stops the outer loop and the last
                        // failure is returned.
                        ++errorCount;
                        n.e(errorCount);
                        if (errorCount >= addresses.length) {
                            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + offset);
                            isContinue = false;
                        }

                        com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + errorCount);

                        // 首次失败时缩小分块并重新读取
                        if (code != 1099 && modifyChunkSize) {
                            modifyChunkSize = false;
                            currentChunkSize = Math.max(currentChunkSize / 2, chunkSize);
                            requestChunkSize = (int) Math.min(currentChunkSize, totalSize - offset);
                            data = fileChunkReader.readBytes(offset, requestChunkSize);
                        }
                    }
                }
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
            jsonResponse = null; // an unfinished upload: not the last chunk's 200
        }

        return jsonResponse;
    }

    /**
     * Sends one chunk in a single request and maps the outcome to a code: the HTTP status, 899
     * when there is no body, 1099 on peer verification failure, or 799 when no status was read.
     */
    private JsonResponse b(String urlStr, byte[] data) {
        InputStream input = null;
        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
        int code = 799;
        try {
            JsonResponse res;
            // The connection is kept in volatile a_4 so that c() can disconnect it from the
            // cancelling thread.
            a_4 = HttpUtils.openConnection2(urlStr, ConfigStrings.getString(""));

            HttpUtils.configureConnection(a_4, ConfigStrings.getString(""),
                    NosUploadManager.getHelper().getConnectTimeout(), NosUploadManager.getHelper().getReadTimeout(),
                    g.g());
            HttpUtils.setStreamingLength(a_4, data.length);

            // This header is added only on HTTPS and only when g.g() is non-empty.
            if (HttpUtils.isHttps(a_4)) {
                if (!TextUtils.isEmpty(g.g())) {
                    HttpUtils.addHeader(a_4, ConfigStrings.getString(""), g.g());
                }
            }

            HttpUtils.addHeader(a_4, ConfigStrings.getString(""), this.f);
            if (l != null) {
                if (!TextUtils.isEmpty(l.getMimeType())) {
                    HttpUtils.addHeader(a_4, ConfigStrings.getString(""), l.getMimeType());
                } else {
                    // 为空给默认值
                    HttpUtils.addHeader(a_4, ConfigStrings.getString(""), ConfigStrings.getString(""));
                }
                if (!TextUtils.isEmpty(l.getMd5())) {
                    HttpUtils.addHeader(a_4, ConfigStrings.getString(""), l.getMd5());
                }
                if (l.getHeaders() != null && l.getHeaders().size() > 0) {
                    Map<String, String> headerMap = l.getHeaders();
                    Set<String> headerKeys = headerMap.keySet();
                    // Each custom header name gets a fixed prefix before it is added.
                    for (String key : headerKeys) {
                        HttpUtils.addHeader(a_4, ConfigStrings.getString("") + key, headerMap.get(key));
                    }
                }
            }

            HttpUtils.writeBody(a_4, data);
            // HttpURLConnection.getInputStream throws for statuses of 400 and above, so those
            // responses end in the catch block with the real status already stored in code.
            code = a_4.getResponseCode();
            input = a_4.getInputStream();
            if (input != null) {
                String content = HttpUtils.readString(input);
                if (code == HttpURLConnection.HTTP_OK) {
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + content);
                } else {
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + code);
                }
                // A body that is not valid JSON also ends in the catch block and keeps its status.
                res = new JsonResponse(code, new JSONObject(content), null);
            } else {
                res = new JsonResponse(899, null, null);
            }

            return res;
        } catch (SSLPeerUnverifiedException e) {
            com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString("") + e.getMessage());
            return new JsonResponse(1099, new JSONObject(), e);
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + code, e);
            return new JsonResponse(code, new JSONObject(), e);
        } finally {
            // The connection is always disconnected and a_4 cleared, so c() never disconnects a
            // finished request.
            HttpUtils.closeStream(input);
            a_4.disconnect();
            a_4 = null;
        }
    }

    /**
     * 单次查询请求
     */
    private JsonResponse a(String urlStr, Map<String, String> headers) {
        // Sends the offset query on b_3, with no body and the given headers, and uses the same
        // codes as the chunk request: the status, 899 when there is no body, or 799 when no status
        // was read.
        InputStream input = null;
        int code = 799;
        JsonResponse jsonResponse;
        try {
            b_3 = HttpUtils.openConnection2(urlStr, ConfigStrings.getString(""));

            HttpUtils.configureConnection(b_3, ConfigStrings.getString(""),
                    NosUploadManager.getHelper().getConnectTimeout(), NosUploadManager.getHelper().getReadTimeout(), null);

            HttpUtils.addHeaders(b_3, headers);

            code = b_3.getResponseCode();
            input = b_3.getInputStream();

            if (input != null) {
                String content = HttpUtils.readString(input);
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + code
                        + ConfigStrings.getString("") + content);
                JSONObject json = new JSONObject(content);

                jsonResponse = new JsonResponse(code, json, null);
            } else {
                jsonResponse = new JsonResponse(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + code, e);
            return new JsonResponse(code, new JSONObject(), e);
        } finally {
            HttpUtils.closeStream(input);
            b_3.disconnect();
            b_3 = null;
        }

        return jsonResponse;
    }

    /**
     * 向相应的机房机器申请token
     *
     * @param context  context
     * @param bucket   桶名
     * @param fileName 对象名
     * @param token    前一个token
     * @param scene    业务类型
     * @return 里面包含文件的offset
     */
    private JsonResponse a(Context context, String bucket, String fileName, String token,
                                           String scene) {
        // Asks each address in turn for the token's offset, stopping on 200, 404 or cancel, and
        // returns the last answer. A 400 or any other code moves on to the next address.
        JsonResponse jsonResponse = null;
        String[] addresses = ServerListManager.getInstance().getAddresses();
        if (addresses == null || addresses.length == 0) {
            com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString(""));
            return new JsonResponse(10000, null, null);
        }

        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + Arrays.toString(addresses));

        Map<String, String> headers = new HashMap<>();

        // The scene is the only header sent with the query.
        headers.put(ConfigStrings.getString(""), scene);

        try {
            for (String address : addresses) {
                String key = KeyBuilder.buildKey(address, bucket, fileName, token);
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + key);
                jsonResponse = a(key, context, headers);

                if (c_3) {
                    break;
                }

                final int code = jsonResponse.getCode();
                // 请求房间正常 返回offset
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_FOUND) {
                    break;
                }
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
            // If an exception hit before any answer arrived, it becomes a 500, which b() reports
            // as an error.
            if (jsonResponse == null) {
                jsonResponse = new JsonResponse(HttpURLConnection.HTTP_INTERNAL_ERROR,
                        new JSONObject(), null);
            }
        }

        return jsonResponse;
    }

    /**
     * Repeats the query up to getQueryRetries times, stopping on 200, 404 or cancel. If the retry
     * count is zero or less, the loop never runs and null is returned.
     */
    private JsonResponse a(String key, Context context, Map<String, String> headers)
            throws JSONException {
        JsonResponse jsonResponse = null;
        int requestCount = 0;
        int maxRetries = NosUploadManager.getHelper().getQueryRetries();

        while (requestCount++ < maxRetries && !c_3) {
            com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + key
                    + ConfigStrings.getString("") + requestCount);
            jsonResponse = a(key, headers);

            if (jsonResponse.getCode() == HttpURLConnection.HTTP_OK) {
                JSONObject json = jsonResponse.getJson();
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + json.toString());
                break;
            }

            // Every non-200 attempt, including a 404, increments the counter that n.b() reads and
            // n.d() stores.
            n.d(n.b() + 1);
            if (jsonResponse.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
                break;
            }
        }

        return jsonResponse;
    }

    /**
     * 带重试地上传一个分块
     */
    private JsonResponse a(String key, byte[] buffer) {
        // Sends one chunk to one URL, up to getUploadRetries times. A 1099, 403, 500 or 520 is
        // returned without retrying; a 200 ends the loop only when its JSON yields a positive
        // value.
        JsonResponse jsonResponse = null;
        int requestCount = 0;
        int maxRetries = NosUploadManager.getHelper().getUploadRetries();
        // Starts at -1 and is not reset between attempts; only a positive value ends the loop
        // early.
        int result = -1;

        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + maxRetries);

        while (requestCount++ < maxRetries) {
            try {
                if (c_3) {
                    break;
                }

                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + key + ConfigStrings.getString("")
                        + buffer.length + ConfigStrings.getString("") + requestCount);
                jsonResponse = b(key, buffer);

                if (c_3) {
                    break;
                }

                int code = jsonResponse.getCode();
                switch (code) {
                    // A missing body (899) or a failure before any status (799) is retried.
                    case 899:
                        result = -5;
                        break;

                    case 799:
                        result = -4;
                        break;

                    case 1099:
                        // 证书校验失败
                        return jsonResponse;

                    case HttpURLConnection.HTTP_OK:
                        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + jsonResponse.toString()
                                + ConfigStrings.getString("") + requestCount);

                        JSONObject json = jsonResponse.getJson();

                        // Both fields must be present; otherwise result keeps its previous value
                        // and the 200 is sent again.
                        if (json != null && json.has(ConfigStrings.getString(""))
                                && json.has(ConfigStrings.getString(""))) {
                            JSONObject resultRoot = jsonResponse.getJson();

                            result = resultRoot.getInt(ConfigStrings.getString(""));

                            com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + e
                                    + ConfigStrings.getString("") + result);
                        }
                        break;

                    // 403, 500 and 520 return without retrying. The chunk loop then ends the
                    // upload on 403 or 520 and moves to the next address on 500.
                    case 403:
                        return jsonResponse;

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        return jsonResponse;

                    case 520:
                        return jsonResponse;
                }

                if (result > 0) {
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + result);
                    break;
                }

                // Each attempt that did not end the loop increments the counter that n.a() reads
                // and n.c() stores.
                n.c(n.a() + 1);
            } catch (Exception e) {
                com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
                break;
            }
        }

        return jsonResponse;
    }
}
