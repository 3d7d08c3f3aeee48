/*
 * Probes server hosts and reports the outcome. startProbe launches a ProbeTask whose background
 * step gathers hosts, runs an external command against each one, parses the output into a JSON
 * item, and passes one report of those items and network-state labels to a.c. A static running
 * flag stops another probe from starting while one is in flight, whichever instance started it.
 */
package com.netease.nimlib.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.c_2;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.util.l;
import com.netease.nimlib.sdk.ServerAddresses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对访问的服务器进行探测
 */
public class NetworkDiagnostics {
    /**
     * Shared across instances because getInstance builds a new object on each call; startProbe
     * sets it after execute, and the end of doInBackground clears it once the report is built.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Per-instance guard that is never reset, so one instance starts at most one probe; an
     * AsyncTask cannot be executed twice anyway.
     */
    private ProbeTask probeTask = null;

    /**
     * 在线程池中执行探测任务
     */
    public void startProbe() {
        // 判断网络是否可用
        if (!l.b(c_2.d())) {
            a.c(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // 防止重复执行
        if (running.get()) {
            a.c(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        if (probeTask != null) {
            return;
        }
        probeTask = new ProbeTask();
        // 执行探测任务
        probeTask.execute();
        // The flag is raised after execute returns on the calling thread, and the background step
        // clears it later.
        running.set(true);
    }

    /**
     * Cached addresses come first with duplicates removed, then the fallback or configured hosts,
     * which are added without that check, so a host can appear twice. Every entry passes through
     * stripPort, so a cached "h:8080" is added as "h".
     */
    private static List<String> collectServerHosts() {
        List<String> hostList = new ArrayList<>();
        String[] cachedAddresses = com.netease.nimlib.m.a.b.a.a.a().b();
        for (String addr : cachedAddresses) {
            String host = stripPort(addr);
            if (!hostList.contains(host)) {
                hostList.add(host);
            }
        }
        ServerAddresses sa = c_2.i();
        // With no ServerAddresses, two hosts from com.netease.nimlib.f.g and one fixed
        // ConfigStrings entry are used; otherwise only the non-empty nosUpload and nosDownload
        // hosts are added.
        if (sa == null) {
            hostList.add(stripPort(com.netease.nimlib.f.g.g()));
            hostList.add(stripPort(com.netease.nimlib.f.g.i()));
            hostList.add(stripPort(ConfigStrings.getString("")));
        } else {
            if (!TextUtils.isEmpty(sa.nosUpload)) {
                hostList.add(stripPort(sa.nosUpload));
            }
            if (!TextUtils.isEmpty(sa.nosDownload)) {
                hostList.add(stripPort(sa.nosDownload));
            }
        }
        return hostList;
    }

    private static String getNetworkType() {
        String netType;
        // The l.l result codes 1, 2, 3 and 10 each get their own label, and any other code gets a
        // default label.
        int type = l.l(c_2.d());
        if (type == 1) {
            netType = ConfigStrings.getString("");
        } else if (type == 2) {
            netType = ConfigStrings.getString("");
        } else if (type == 3) {
            netType = ConfigStrings.getString("");
        } else if (type == 10) {
            netType = ConfigStrings.getString("");
        } else {
            netType = ConfigStrings.getString("");
        }
        return netType;
    }

    /**
     * Builds one line from the network type label and the l.b and l.c results, each preceded by a
     * label, and hands it to a.c; any exception is only printed.
     */
    public static void logNetworkInfo() {
        try {
            String beforeType = ConfigStrings.getString("");
            String netType = getNetworkType();
            String afterType = ConfigStrings.getString("");
            String beforeAvailable = ConfigStrings.getString("");
            boolean bNetworkAvailable = l.b(c_2.d());
            String afterAvailable = ConfigStrings.getString("");
            String beforeConnected = ConfigStrings.getString("");
            boolean networkConnected = l.c(c_2.d());
            String log = beforeType + netType + afterType
                    + beforeAvailable + bNetworkAvailable
                    + afterAvailable + beforeConnected
                    + networkConnected;
            a.c(ConfigStrings.getString(""), ConfigStrings.getString("") + log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 对主机执行探测命令
    private static String runProbeCommand(String host) {
        // Runs a ConfigStrings prefix followed by the host as an external command and blocks until
        // it exits. Exit status 0 yields a header plus every stdout line, each ending in a
        // newline. Any other status falls back to a TCP check on port 80 and appends a label for
        // the result. Errors are printed, and whatever was gathered is returned, possibly an empty
        // string.
        Process process;
        StringBuilder sb = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(ConfigStrings.getString("")
                    + host);
            // 等待结果
            int status = process.waitFor();
            if (status == 0) {
                sb.append(ConfigStrings.getString("") + host + ConfigStrings.getString(""));
                // 命令行输出
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } else {
                a.c(ConfigStrings.getString(""),
                        ConfigStrings.getString(""));
                boolean connected = checkConnection(host, 0);
                sb.append(ConfigStrings.getString("")
                        + ConfigStrings.getString(connected ? "" : "")
                        + "\n");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 解析探测命令的输出
     */
    private static JSONObject parseProbeOutput(String line) {
        // The argument is the whole command output, and the first marker branch that matches is
        // taken. If no marker matches, the result is an empty object, not null; a parse error goes
        // to a.d and the partly filled object is returned.
        JSONObject result = new JSONObject();
        try {
            if (line.contains(ConfigStrings.getString(""))) {
                int index = line.indexOf(ConfigStrings.getString(""));
                if (index == -1) {
                    return null;
                }
                int last = line.indexOf(ConfigStrings.getString(""), index);
                if (last == -1) {
                    return null;
                }
                // Skips 8 characters past the marker and takes the text up to the next end marker,
                // which must split into exactly 4 parts, each parsed as a double: "1.2", "3.4",
                // "5.6", "7.8" become 1.2, 3.4, 5.6, 7.8. A failed search or any other count
                // returns null.
                String score = line.substring(index + 8, last);
                String[] nums = score.split(ConfigStrings.getString(""));
                if (nums.length != 4) {
                    return null;
                }
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[0]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[1]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[2]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[3]));
                // This branch stores 0 in the integer field, while the next branch stores 100
                // there and sets nothing else.
                result.put(ConfigStrings.getString(""), 0);
            } else if (line.contains(ConfigStrings.getString(""))) {
                result.put(ConfigStrings.getString(""), 100);
            } else if (line.contains(ConfigStrings.getString(""))) {
                int index = line.indexOf(ConfigStrings.getString(""));
                if (index == -1) {
                    return null;
                }
                int last = line.indexOf(ConfigStrings.getString(""), index);
                if (last == -1) {
                    return null;
                }
                String score = line.substring(index + 8, last);

                String[] nums = score.split(ConfigStrings.getString(""));
                if (nums.length != 4) {
                    return null;
                }

                // Besides the four numbers, this branch reads an integer from the score text,
                // starting 10 characters after one marker and ending at another, then trimmed; a
                // missing marker returns null, and non-numeric text falls to the catch.
                int endIndex = score.indexOf(ConfigStrings.getString(""));
                int startIndex = score.indexOf(ConfigStrings.getString(""));
                if (endIndex == -1 || startIndex == -1) {
                    return null;
                }
                String numberText = score.substring(startIndex + 10, endIndex).trim();
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[0]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[1]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[2]));
                result.put(ConfigStrings.getString(""), Double.valueOf(nums[3]));
                result.put(ConfigStrings.getString(""), Integer.valueOf(numberText));
            } else if (line.contains(ConfigStrings.getString(""))
                    && line.contains(ConfigStrings.getString(""))) {
                // The last two branches store only a fixed string label under one key.
                result.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
            } else if (line.contains(ConfigStrings.getString(""))) {
                result.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 只记录解析失败
            a.d(ConfigStrings.getString(""),
                    ConfigStrings.getString(""), e);
        }
        return result;
    }

    private static class ProbeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 收集待检测的地址列表
            List<String> hostList = collectServerHosts();
            if (hostList == null || hostList.size() == 0) {
                // 没有主机列表
                return null;
            }
            a.c(ConfigStrings.getString(""), ConfigStrings.getString("")
                    + hostList.size() + ConfigStrings.getString(""));
            JSONObject report = new JSONObject();
            JSONArray list = new JSONArray();
            // 逐个检查
            for (String host : hostList) {
                a.c(ConfigStrings.getString(""),
                        ConfigStrings.getString("") + host);
                // Hosts are probed one at a time; each host whose command exits non-zero can add
                // up to 15 seconds of connect timeout.
                String output = runProbeCommand(host);
                JSONObject item = parseProbeOutput(output);
                // A null item is skipped but still passed to a.c; accepted items are tagged with
                // their host before they join the list.
                if (item != null) {
                    try {
                        item.put(ConfigStrings.getString(""), host);
                        list.put(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                a.c(ConfigStrings.getString(""),
                        ConfigStrings.getString("") + item);
            }
            try {
                // 网络类型
                report.put(ConfigStrings.getString(""), getNetworkType());
                // 网络可用
                boolean networkAvailable = l.b(c_2.d());
                report.put(ConfigStrings.getString(""),
                        networkAvailable ? ConfigStrings.getString("")
                                : ConfigStrings.getString(""));
                // 网络连接
                boolean networkConnected = l.c(c_2.d());
                report.put(ConfigStrings.getString(""),
                        networkConnected ? ConfigStrings.getString("")
                                : ConfigStrings.getString(""));
                report.put(ConfigStrings.getString(""), list);
                a.c(ConfigStrings.getString(""),
                        ConfigStrings.getString("") + report.toString()
                                + ConfigStrings.getString(""));
            } catch (Exception e) {
                e.printStackTrace();
                a.d(ConfigStrings.getString(""),
                        ConfigStrings.getString(""), e);
            }
            // 执行结束
            running.set(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 指定连接是否可用
     *
     * @param host 主机
     * @param port 端口
     * @return true - 可用
     */
    private static boolean checkConnection(String host, int port) {
        // A port of 0 means the default 80, so the call in runProbeCommand connects to host:80.
        if (port == 0) {
            port = 80;
        }
        Socket s = new Socket();
        boolean connected = false;
        try {
            SocketAddress remoteAddress = new InetSocketAddress(host, port);
            // Waits at most 15 seconds; a timeout or a refused connection lands in the catch and
            // leaves connected false, and the socket is closed in every case.
            s.connect(remoteAddress, 15 * 1000);
            // 不能抛出异常或者为closed状态
            connected = s.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        a.c(ConfigStrings.getString(""), ConfigStrings.getString("") + host
                + ConfigStrings.getString(connected ? "" : ""));
        return connected;
    }

    private NetworkDiagnostics() {
    }

    /**
     * Returns a new object on each call, so probeTask guards only that instance while running
     * guards all of them.
     */
    public static NetworkDiagnostics getInstance() {
        return new NetworkDiagnostics();
    }

    // 去掉端口
    private static String stripPort(String host) {
        // Cuts at the last colon only when it is past position 0: "h:8080" becomes "h", while
        // ":80" and "h" stay unchanged.
        int index = host.lastIndexOf(':');
        if (index > 0) {
            return host.substring(0, index);
        } else {
            return host;
        }
    }
}
