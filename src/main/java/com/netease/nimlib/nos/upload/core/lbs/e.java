package com.netease.nimlib.nos.upload.core.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.f.g;
import com.netease.nimlib.file.upload.cache.a_2;
import com.netease.nimlib.file.upload.cache.model.f;
import com.netease.nimlib.util.i;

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
    private static final String o = com.netease.nimlib.m.a.b.e.b.a(e.class);

    protected Context e;

    protected String f;

    protected String g_3;

    protected String h;

    protected File i_3;

    protected com.netease.nimlib.m.a.b.c.e n;

    protected Object j;

    protected String k;

    protected f l;

    private com.netease.nimlib.m.a.b.c.b p;

    // volatile 保证了多线程的内存可见性，这样不需要加synchronized来确保disconnect调用时，其它线程可以看见a_4的值
    protected volatile HttpURLConnection a_4;

    protected volatile HttpURLConnection b_3;

    protected volatile boolean c_3 = false;

    protected volatile boolean d = false;

    protected long m;

    public e(final Context context, final String scene, final String bucket,
             final String objectName, final File file, final Object tag,
             final String oldCookie, final f params) {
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
    public void a(com.netease.nimlib.m.a.b.c.b callback) {
        this.p = callback;
    }

    public com.netease.nimlib.m.a.b.c.a b() {
        d = true;

        if (c_3) {
            return null;
        }

        try {
            n.c(com.netease.nimlib.m.a.b.e.b.b(e));
            n.a(com.netease.nimlib.m.a.b.e.b.a());

            if (TextUtils.isEmpty(l.a())) {
                String fileChecksum = i.b(i_3.getPath());
                l.a(fileChecksum);
            }

            long start = System.currentTimeMillis();
            // 已有token时先向服务器查询已上传的offset
            if (k != null && !k.equals("")) {
                com.netease.nimlib.m.a.b.c.c resInfo = a(e, g_3, h, k, f);
                // 404或400时丢弃旧的token
                if (resInfo.a() == HttpURLConnection.HTTP_NOT_FOUND
                        || resInfo.a() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    k = null;
                } else {
                    if (resInfo.a() != HttpURLConnection.HTTP_OK) {
                        // 申请后还是非法的,直接返回
                        com.netease.nimlib.m.a.b.c.a uploadResult = new com.netease.nimlib.m.a.b.c.a(
                                j, k, resInfo.a(),
                                com.netease.nimlib.m.a.b.e.b.a(resInfo, ConfigStrings.getString("")),
                                com.netease.nimlib.m.a.b.e.b.a(resInfo, ConfigStrings.getString("")),
                                resInfo.b().toString(), null);
                        return a(uploadResult);
                    }
                    m = resInfo.b().getInt(ConfigStrings.getString(""));
                    com.netease.nimlib.k.b.b.a.B(ConfigStrings.getString("") + m);
                }
            }

            if (((m >= i_3.length()) && i_3.length() != 0) || m < 0) {
                String error = ConfigStrings.getString("") + m + ConfigStrings.getString("") + i_3.length();
                com.netease.nimlib.m.a.b.c.a uploadResult = new com.netease.nimlib.m.a.b.c.a(j, k, 699, "", "", null,
                        new com.netease.nimlib.m.a.b.b.a(error));
                a(uploadResult);
                return uploadResult;
            }

            com.netease.nimlib.m.a.b.c.c jsonResponse = a(e, i_3, m, a_2.c().c(),
                    g_3, h, f, k); // 开始分块上传

            if (jsonResponse == null) {
                jsonResponse = new com.netease.nimlib.m.a.b.c.c(HttpURLConnection.HTTP_INTERNAL_ERROR,
                        new JSONObject(), null);
            }

            long end = System.currentTimeMillis();
            long sent = (end - start);
            n.b(sent);
            n.b(jsonResponse.a());

            String content = jsonResponse.b() == null ? "" : jsonResponse.b().toString();
            com.netease.nimlib.m.a.b.c.a uploadResult = new com.netease.nimlib.m.a.b.c.a(j, k, jsonResponse.a(),
                    com.netease.nimlib.m.a.b.e.b.a(jsonResponse, ConfigStrings.getString("")),
                    com.netease.nimlib.m.a.b.e.b.a(jsonResponse, ConfigStrings.getString("")),
                    content, null);
            return a(uploadResult);
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
            com.netease.nimlib.m.a.b.c.a uploadResult = new com.netease.nimlib.m.a.b.c.a(j, k, 799, "", "", null, e);
            a(uploadResult);
            return uploadResult;
        }
    }

    public void a() {
        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
        c_3 = true;
        c();
        if (!d) {
            a((com.netease.nimlib.m.a.b.c.a) null);
            d = true;
        }
    }

    private com.netease.nimlib.m.a.b.c.a a(com.netease.nimlib.m.a.b.c.a result) {
        if (c_3) {
            n.a(2);
            n.b(600);
            result = new com.netease.nimlib.m.a.b.c.a(j, k, 600, "", "", ConfigStrings.getString(""), null);
            p.c(result);
        } else {
            if (result.b() == HttpURLConnection.HTTP_OK && result.d() == null) {

                n.a(0);
                p.a(result);
            } else {
                n.a(1);
                p.b(result);
                final int code = result.b();
                if (code == 799 || code == 899 || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    c.a().d();
                }
                com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + result.b());
            }
        }
        return result;
    }

    // 分块上传
    private com.netease.nimlib.m.a.b.c.c a(Context context, File file, long offset, int chunkSize, String bucket,
                                           String objectName, String scene, String token) {
        com.netease.nimlib.m.a.b.c.c jsonResponse = null;
        long totalSize = file.length();
        n.a(totalSize);

        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + totalSize);

        this.k = token;

        try {
            com.netease.nimlib.m.a.b.e.a fileChunkReader = com.netease.nimlib.m.a.b.e.b.a(context, file, objectName);

            boolean modifyChunkSize = true;
            int currentChunkSize = chunkSize;
            boolean isContinue = true;
            int successCount = 0;
            while (isContinue && ((offset < totalSize) || (offset == 0 && totalSize == 0))) {
                if (c_3) {
                    // 文件取消上传,提前终止
                    break;
                }

                int requestChunkSize = (int) Math.min(currentChunkSize, totalSize - offset);
                byte[] data = fileChunkReader.a(offset, requestChunkSize); // 计算分块

                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + requestChunkSize);

                final String[] addresses = c.a().c();
                if (addresses == null || addresses.length == 0) {
                    com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString(""));
                    jsonResponse = new com.netease.nimlib.m.a.b.c.c(10000, null, null);
                    break;
                }

                boolean isLast = false;
                int errorCount = 0;
                for (String address : addresses) {
                    if (requestChunkSize + offset >= totalSize) {
                        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
                        isLast = true;
                    }
                    n.b(address);

                    final String key = com.netease.nimlib.m.a.b.d.b.a(address, bucket, objectName,
                            this.k, offset, isLast);
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + address + bucket);
                    jsonResponse = a(key, data); // 表示发送一个Block切片

                    if (c_3) {
                        // 文件取消上传,提前终止
                        return jsonResponse;
                    }

                    int code = jsonResponse.a();

                    if (code == HttpURLConnection.HTTP_OK) {
                        {
                            offset = (long) jsonResponse.b().getInt(ConfigStrings.getString(""));
                            String newToken = jsonResponse.b().getString(ConfigStrings.getString(""));
                            if (!newToken.equals(this.k)) {
                                p.a(j, this.k, newToken);
                            }
                            this.k = newToken;
                            p.a(j, offset, totalSize);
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
                            currentChunkSize = Math.min(currentChunkSize * 2, 1048576);
                        }

                        break;
                    } else if (code == 403) {
                        // 403错误
                        com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + scene
                                + ConfigStrings.getString("") + offset);
                        return jsonResponse;
                    } else if (code == 520) {
                        com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""));
                        return jsonResponse;
                    } else {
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
                            data = fileChunkReader.a(offset, requestChunkSize);
                        }
                    }
                }
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
        }

        return jsonResponse;
    }

    private com.netease.nimlib.m.a.b.c.c b(String urlStr, byte[] data) {
        InputStream input = null;
        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
        int code = 799;
        try {
            com.netease.nimlib.m.a.b.c.c res;
            a_4 = com.netease.nimlib.m.a.c.b.a(urlStr, ConfigStrings.getString(""));

            com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""),
                    a_2.c().a(), a_2.c().b(),
                    g.g());
            com.netease.nimlib.m.a.c.b.a(a_4, data.length);

            if (com.netease.nimlib.m.a.c.b.a(a_4)) {
                if (!TextUtils.isEmpty(g.g())) {
                    com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""), g.g());
                }
            }

            com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""), this.f);
            if (l != null) {
                if (!TextUtils.isEmpty(l.b())) {
                    com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""), l.b());
                } else {
                    // 为空给默认值
                    com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""), ConfigStrings.getString(""));
                }
                if (!TextUtils.isEmpty(l.a())) {
                    com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString(""), l.a());
                }
                if (l.c() != null && l.c().size() > 0) {
                    Map<String, String> headerMap = l.c();
                    Set<String> headerKeys = headerMap.keySet();
                    for (String key : headerKeys) {
                        com.netease.nimlib.m.a.c.b.a(a_4, ConfigStrings.getString("") + key, headerMap.get(key));
                    }
                }
            }

            com.netease.nimlib.m.a.c.b.a(a_4, data);
            code = a_4.getResponseCode();
            input = a_4.getInputStream();
            if (input != null) {
                String content = com.netease.nimlib.m.a.c.b.a(input);
                if (code == HttpURLConnection.HTTP_OK) {
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + content);
                } else {
                    com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + code);
                }
                res = new com.netease.nimlib.m.a.b.c.c(code, new JSONObject(content), null);
            } else {
                res = new com.netease.nimlib.m.a.b.c.c(899, null, null);
            }

            return res;
        } catch (SSLPeerUnverifiedException e) {
            com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString("") + e.getMessage());
            return new com.netease.nimlib.m.a.b.c.c(1099, new JSONObject(), e);
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + code, e);
            return new com.netease.nimlib.m.a.b.c.c(code, new JSONObject(), e);
        } finally {
            com.netease.nimlib.m.a.c.b.b(input);
            a_4.disconnect();
            a_4 = null;
        }
    }

    /**
     * 单次查询请求
     */
    private com.netease.nimlib.m.a.b.c.c a(String urlStr, Map<String, String> headers) {
        InputStream input = null;
        int code = 799;
        com.netease.nimlib.m.a.b.c.c jsonResponse;
        try {
            b_3 = com.netease.nimlib.m.a.c.b.a(urlStr, ConfigStrings.getString(""));

            com.netease.nimlib.m.a.c.b.a(b_3, ConfigStrings.getString(""),
                    a_2.c().a(), a_2.c().b(), null);

            com.netease.nimlib.m.a.c.b.a(b_3, headers);

            code = b_3.getResponseCode();
            input = b_3.getInputStream();

            if (input != null) {
                String content = com.netease.nimlib.m.a.c.b.a(input);
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + code
                        + ConfigStrings.getString("") + content);
                JSONObject json = new JSONObject(content);

                jsonResponse = new com.netease.nimlib.m.a.b.c.c(code, json, null);
            } else {
                jsonResponse = new com.netease.nimlib.m.a.b.c.c(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString("") + code, e);
            return new com.netease.nimlib.m.a.b.c.c(code, new JSONObject(), e);
        } finally {
            com.netease.nimlib.m.a.c.b.b(input);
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
    private com.netease.nimlib.m.a.b.c.c a(Context context, String bucket, String fileName, String token,
                                           String scene) {
        com.netease.nimlib.m.a.b.c.c jsonResponse = null;
        String[] addresses = c.a().c();
        if (addresses == null || addresses.length == 0) {
            com.netease.nimlib.k.b.b.a.e(o, ConfigStrings.getString(""));
            return new com.netease.nimlib.m.a.b.c.c(10000, null, null);
        }

        com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + Arrays.toString(addresses));

        Map<String, String> headers = new HashMap<>();

        headers.put(ConfigStrings.getString(""), scene);

        try {
            for (String address : addresses) {
                String key = com.netease.nimlib.m.a.b.d.b.a(address, bucket, fileName, token);
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + key);
                jsonResponse = a(key, context, headers);

                if (c_3) {
                    break;
                }

                final int code = jsonResponse.a();
                // 请求房间正常 返回offset
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_FOUND) {
                    break;
                }
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
            if (jsonResponse == null) {
                jsonResponse = new com.netease.nimlib.m.a.b.c.c(HttpURLConnection.HTTP_INTERNAL_ERROR,
                        new JSONObject(), null);
            }
        }

        return jsonResponse;
    }

    private com.netease.nimlib.m.a.b.c.c a(String key, Context context, Map<String, String> headers)
            throws JSONException {
        com.netease.nimlib.m.a.b.c.c jsonResponse = null;
        int requestCount = 0;
        int maxRetries = a_2.c().e();

        while (requestCount++ < maxRetries && !c_3) {
            com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + key
                    + ConfigStrings.getString("") + requestCount);
            jsonResponse = a(key, headers);

            if (jsonResponse.a() == HttpURLConnection.HTTP_OK) {
                JSONObject json = jsonResponse.b();
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + json.toString());
                break;
            }

            n.d(n.b() + 1);
            if (jsonResponse.a() == HttpURLConnection.HTTP_NOT_FOUND) {
                com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString(""));
                break;
            }
        }

        return jsonResponse;
    }

    /**
     * 带重试地上传一个分块
     */
    private com.netease.nimlib.m.a.b.c.c a(String key, byte[] buffer) {
        com.netease.nimlib.m.a.b.c.c jsonResponse = null;
        int requestCount = 0;
        int maxRetries = a_2.c().d();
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

                int code = jsonResponse.a();
                switch (code) {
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

                        JSONObject json = jsonResponse.b();

                        if (json != null && json.has(ConfigStrings.getString(""))
                                && json.has(ConfigStrings.getString(""))) {
                            JSONObject resultRoot = jsonResponse.b();

                            result = resultRoot.getInt(ConfigStrings.getString(""));

                            com.netease.nimlib.k.b.b.a.b(o, ConfigStrings.getString("") + e
                                    + ConfigStrings.getString("") + result);
                        }
                        break;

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

                n.c(n.a() + 1);
            } catch (Exception e) {
                com.netease.nimlib.k.b.b.a.d(o, ConfigStrings.getString(""), e);
                break;
            }
        }

        return jsonResponse;
    }
}
