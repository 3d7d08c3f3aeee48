/*
 * Manages one real-time data session on top of a native-backed NetClient. The constructor loads
 * the native library and then creates and checks the client. start validates the config once and
 * connects through the first IP. The client then reports back through the NetCallback methods. An
 * auth result with code 101 makes the session try the next proxy IP, then fall back to the turn
 * servers. Other events are logged and passed on to the listener. The started, closed and
 * retryIndex flags and the stored config are shared between start, the retry logic and the
 * teardown calls.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.sdk.impl.Logger2;
import com.netease.nimlib.rts.internal.net.NetClient;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实时会话类
 */
public class RtsSession extends RtsSessionBase implements NetClient.NetCallback {

    private NetClient client;
    /**
     * Set only by setConfig; buildNetConfig and onAuthResult read it, so it must be set before
     * either runs.
     */
    private RtsConfig config;
    /**
     * May be null; every callback checks it before forwarding.
     */
    private RtsListener listener;
    private String logPath;

    /**
     * Position in the active IP list; it advances on each code 101 auth result and resets to 0
     * when the session switches from proxy to turn IPs.
     */
    private int retryIndex = 0;
    /**
     * Never reset, so a session can be started only once.
     */
    private boolean started = false;
    private boolean closed = false;

    private Context context;

    /**
     * Libraries are loaded before the NetClient is built. Either step can throw, so the caller
     * gets an exception rather than a session without a usable client.
     */
    public RtsSession(Context context, RtsListener handler, android.os.Handler sessionWorker, String logPath) throws UnsatisfiedLinkError, RuntimeException {
        // 优先加载本地库
        loadNativeLibraries();

        // 通过外部指定的context获取一个context的引用，防止内存泄漏
        this.context = context.getApplicationContext();
        listener = handler;
        this.logPath = logPath;
        client = new NetClient(this, sessionWorker);
        checkClient();
    }

    /**
     * Tries the plain library name first, then the name with a suffix for each supported ABI, then
     * one last name variant. If every attempt fails, it throws with a message listing the ABIs
     * tried and the matching files found in the private directory.
     */
    private void loadNativeLibrary(String libName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libName);     // 让系统自己来加载库
        } catch (UnsatisfiedLinkError e) {
            // 失败之后继续尝试加载各ABI特定版本
            String[] abis = null;
            // Build.SUPPORTED_ABIS exists only from API 21; older devices fall back to the single
            // Build.CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            }
            if (abis == null) abis = new String[]{Build.CPU_ABI};

            boolean loadSuccess = false;
            // Stops at the first ABI that loads; each failure is only printed, not rethrown.
            for (String abi : abis) {
                try {
                    System.loadLibrary(libName + ConfigStrings.getString("") + abi);
                    loadSuccess = true;
                    break;
                } catch (UnsatisfiedLinkError e1) {
                    e1.printStackTrace();
                }
            }

            // 如果还不成功，再尝试一次
            if (!loadSuccess) {
                try {
                    System.loadLibrary(libName + ConfigStrings.getString(""));
                } catch (UnsatisfiedLinkError e1) {
                    StringBuilder sb = new StringBuilder(ConfigStrings.getString(""));
                    for (String abi : abis) {
                        sb.append(abi);
                        sb.append(" ");
                    }
                    String loadLog = sb.append((ConfigStrings.getString(""))).toString();

                    sb = new StringBuilder(ConfigStrings.getString(""));
                    // Library-named files in the private directory are added to the error text to
                    // help diagnose a failed load.
                    for (String name : listLibraryFiles(libName)) {
                        sb.append(name);
                        sb.append(" ");
                    }
                    String soFileLog = sb.append((ConfigStrings.getString(""))).toString();

                    throw new UnsatisfiedLinkError(ConfigStrings.getString("") + libName + ConfigStrings.getString("") + loadLog + soFileLog
                            + ConfigStrings.getString("") + libName + ConfigStrings.getString(""));
                }
            }
        }
    }

    /**
     * 列出私有目录中以指定名称开头的文件
     *
     * @param soName 关注的so文件
     */
    private Set<String> listLibraryFiles(String soName) {
        // Any failure while listing yields an empty or partial set and is only printed, so
        // building the error message cannot throw from here.
        Set<String> set = new HashSet<>();
        try {
            File privateFileDir = context.getDir(ConfigStrings.getString(""), Context.MODE_PRIVATE);
            String path = privateFileDir.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f: files) {
                            String name = f.getName();
                            if (name.startsWith(soName)) {
                                set.add(name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * 加载本地库
     *
     * @throws UnsatisfiedLinkError 本地库加载失败
     */
    private void loadNativeLibraries() throws UnsatisfiedLinkError {
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) loadNativeLibrary(ConfigStrings.getString(""));
    }

    /**
     * 检查客户端是否创建正常
     *
     * @throws RuntimeException 客户端创建失败
     */
    private void checkClient() throws RuntimeException {
        // A client that reports itself invalid right after construction makes the constructor
        // throw.
        if (!client.isValid()) {
            throw new RuntimeException(ConfigStrings.getString(""));
        }
    }

    @Override
    public void close() {
        // Releases the client only on the first call; later calls change nothing.
        if (!closed) {
            client.release();
        }

        closed = true;
    }

    @Override
    public void onReady() {
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onClosed() {
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Requires a non-empty sessionId, at least one turn IP, a non-zero channelId and a non-null
     * encryptToken. Proxy IPs are optional. The config is stored only if every check passes.
     */
    private void setConfig(RtsConfig config) throws IllegalArgumentException {
        if (TextUtils.isEmpty(config.sessionId)) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        if (config.turnIps == null || config.turnIps.size() == 0) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        if (config.channelId == 0) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        if (config.encryptToken == null) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        this.config = config;
    }

    @Override
    public boolean start(RtsConfig config) throws IllegalArgumentException {
        if (started) {
            return false;
        }

        // Set before connecting, so a later start returns false even if this connect fails or
        // throws.
        started = true;

        return connect(config, 0);
    }

    /**
     * 构造C++所需的配置项
     *
     * @param index ip索引
     * @return C++所需的配置项
     */
    private net_config buildNetConfig(int index) {
        // Reads this.config, so setConfig must have run first.
        net_config netConfig = new net_config();
        netConfig.checkproxy = 0; // 不检查代理
        netConfig.client_type = 2;

        // 设置proxyip和turnip
        if (RtsConfig.hasProxyIps(this.config)) {
            // An index past the end falls back to the first entry; for example, 2 proxy IPs with
            // index 3 use proxyIps[0].
            if (index < this.config.proxyIps.size()) {
                netConfig.proxyip = this.config.proxyIps.get(index);
            } else {
                netConfig.proxyip = this.config.proxyIps.get(0);
            }

            netConfig.checkproxy = 1; // 检查代理
            // While proxy IPs exist, the turn IP is always the first turn entry; the index selects
            // the proxy only.
            netConfig.turnip = this.config.turnIps.get(0);
        } else {
            netConfig.proxyip = null; // 不使用代理服务器

            if (index < this.config.turnIps.size()) {
                netConfig.turnip = this.config.turnIps.get(index);
            } else {
                netConfig.turnip = this.config.turnIps.get(0);
            }
        }

        // The channel is sent as its decimal string, so 12345 becomes "12345".
        netConfig.channel = "" + this.config.channelId;
        netConfig.id = this.config.sessionId;

        // proxyip为空时使用turnip
        if (TextUtils.isEmpty(netConfig.proxyip)) {
            // Without proxy IPs, proxyip ends up equal to turnip.
            netConfig.proxyip = netConfig.turnip;
        }

        // 初始化日志路径
        if (TextUtils.isEmpty(logPath)) {
            netConfig.log_path = "";
        } else {
            netConfig.log_path = logPath;
        }
        netConfig.client_name = ConfigStrings.getString("");
        // 设置C++日志级别
        netConfig.log_level = 6;

        netConfig.encrypt_token = this.config.encryptToken;
        netConfig.encrypt_type = this.config.encryptType;

        // 设置网络类型
        switch (com.netease.nimlib.util.NetworkUtils.getNetworkGeneration(context)) {
            // Maps the generation value from NetworkUtils to the net_type codes passed to the
            // native layer; any other value gives 0.
            case 1:
                netConfig.net_type = 11;
                break;
            case 2:
                netConfig.net_type = 1;
                break;
            case 3:
                netConfig.net_type = 12;
                break;
            case 10:
                netConfig.net_type = 2;
                break;
            default:
                netConfig.net_type = 0;
        }

        // Stays 0xFF when the SIM operator is empty, lacks the expected prefix, or has a non-digit
        // remainder.
        netConfig.isp_type = 0xFF;

        // ISP
        String mccMnc = com.netease.nimlib.util.NetworkUtils.getSimOperator(context);

        if (!TextUtils.isEmpty(mccMnc) && mccMnc.startsWith(ConfigStrings.getString(""))) {
            // Drops the 3-digit mobile country code and keeps the network code, so an operator of
            // "12345" gives "45" and an isp_type of 45.
            String isp = mccMnc.substring(3);

            if (TextUtils.isDigitsOnly(isp)) {
                int ispCode = Integer.parseInt(isp);
                netConfig.isp_type = ispCode;
            }
        }

        netConfig.os_type = 1;
        netConfig.support_record = this.config.supportRecord ? 1 : 0;

        RtsConfig.ProxyConfig proxyConfig = this.config.proxyConfig;

        // The network proxy is enabled only when proxyConfig is set; its address is the host and
        // port joined by a separator.
        if (proxyConfig != null) {
            netConfig.use_net_proxy = true;
            netConfig.net_proxy_scheme = proxyConfig.scheme;
            netConfig.net_proxy_username = proxyConfig.username;
            netConfig.net_proxy_password = proxyConfig.password;
            netConfig.net_proxy_address = this.config.proxyConfig.host + ConfigStrings.getString("") + this.config.proxyConfig.port;
        }

        return netConfig;
    }

    /**
     * 连接服务器
     *
     * @param config 配置
     * @param ipIndex ip索引
     * @return 连接服务器成功返回true，连接服务器失败返回false
     * @throws IllegalArgumentException 配置设置过程中的错误
     */
    private boolean connect(RtsConfig config, int ipIndex) throws IllegalArgumentException {
        // Validation and storage run on every connect, including retries from onAuthResult.
        setConfig(config);
        net_config netConfig = buildNetConfig(ipIndex);
        return client.connect(netConfig);
    }

    @Override
    public boolean isRunning() {
        // Running requires that start was called, close was not, and the client itself reports
        // running.
        return started && !closed && client.isRunning();
    }

    @Override
    public boolean sendData(byte[] data, int len, long timeStamp) {
        // Passes data straight to the client without checking started or closed.
        return client.send(data, len, timeStamp);
    }

    @Override
    public void onAuthResult(auth_result authResult) {
        Logger2.log(ConfigStrings.getString(""),
                ConfigStrings.getString("") + authResult.code + ConfigStrings.getString("") + authResult.filePath + ConfigStrings.getString("") + authResult.fileName);

        boolean reconnect = false;
        // Code 101 moves to the next IP. With 2 proxies and 3 turns: the first 101 tries
        // proxyIps[1]. The second makes retryIndex 2, which equals the count, so proxies are
        // cleared and turnIps[0] is tried. Later 101s try turnIps[1] and turnIps[2], and the final
        // one reaches the listener.
        if (authResult.code == 101) {
            // 重试
            reconnect = ++retryIndex < RtsConfig.getIpCount(config) && connect(config, retryIndex);

            // 代理IP们全部失败，改用转发服务器
            if (RtsConfig.hasProxyIps(config) && retryIndex >= RtsConfig.getIpCount(config)) {
                // 清空proxyIps，直接使用转发服务器
                config.proxyIps = null;
                // Clearing proxyIps changes the RtsConfig object passed to start, so hasProxyIps
                // becomes false. getIpCount and buildNetConfig then use the turn list.
                retryIndex = 0;
                reconnect = connect(config, retryIndex);
            }
        }

        // 未重连时通知监听者
        if (!reconnect) {
            // The listener sees the auth result only when no reconnect was started, so
            // intermediate 101 results stay hidden.
            if (listener != null) {
                listener.onConnectResult(authResult.code, authResult.filePath, authResult.fileName);
            }
        }
    }

    @Override
    public void onData(byte[] data, int len, long sequence, long remoteTimestamp) {
        if (listener != null) {
            listener.onData(data, len, sequence, remoteTimestamp);
        }
    }

    @Override
    public void onProgress(long sended, int count) {
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + sended + ConfigStrings.getString("") + count);
        if (listener != null) {
            listener.onProgress(sended, count);
        }
    }

    @Override
    public void onUserInfo(user_info userInfo) {
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + userInfo.clientid);
        if (listener != null) {
            listener.onUserInfo(userInfo.clientid);
        }
    }

    @Override
    public void onError(int errorCode) {
        Logger2.log(ConfigStrings.getString(""), ConfigStrings.getString("") + errorCode);

        // Error code 1002 is logged but never forwarded to the listener.
        if (listener != null && errorCode != 1002) {
            listener.onError(errorCode);
        }
    }

    /**
     * Stops the client only after start and leaves closed unchanged, so close is still needed to
     * release the client.
     */
    public void stop() {
        if (started) {
            client.stop();
        }
    }
}
