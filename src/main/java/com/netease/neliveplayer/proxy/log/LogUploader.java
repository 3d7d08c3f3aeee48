/*
 * Posts a set of text fields and files to one URL as a single HTTP request and reports whether the
 * server answered 200. The constructor copies the given maps. headers holds field names and values
 * written as text parts, and params maps a part name to a local file path whose bytes are
 * streamed. send writes the field parts, then each file part, then a closing marker, and only then
 * reads the response code.
 */
package com.netease.neliveplayer.proxy.log;

import com.cymenia.ConfigStrings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class LogUploader {

    /**
     * Maps field name to value; these are written into the request body, not set as HTTP request
     * properties.
     */
    private Map<String, String> headers;
    /**
     * Maps part name to file path; it is package-private so the caller can check whether any file
     * was given.
     */
    Map<String, String> params;
    private String url;

    /**
     * Copies both maps so later changes by the caller do not affect the request; a null map leaves
     * its copy empty.
     */
    public LogUploader(String url, Map<String, String> headers, Map<String, String> params) {
        this.headers = new HashMap();
        this.params = new HashMap();
        if (params != null) {
            this.params.putAll(params);
        }
        this.url = url;
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    /**
     * Builds one text part per field: a decoded prefix, the field name between decoded markers,
     * CRLF, then the value and CRLF. The result is empty when there are no fields.
     */
    private String buildHeaderText() {
        StringBuilder builder = new StringBuilder();
        if (hasHeaders()) {
            for (String name : headers.keySet()) {
                builder.append(new StringBuffer().append(ConfigStrings.decode("")).append(ConfigStrings.decode("") + name + ConfigStrings.decode("")).append("\r\n").append(headers.get(name) + "\r\n").toString());
            }
        }
        return builder.toString();
    }

    final boolean hasHeaders() {
        return this.headers.size() > 0;
    }

    // Posts the header fields and the files named in params; true if the server answered 200.
    final boolean send(boolean sendFiles, boolean sendFields) {
        BufferedReader bufferedReader = null;
        boolean success = false;
        HttpURLConnection httpURLConnection = null;
        try {
            // Any exception from here on, including a missing or unreadable file, is caught below
            // and makes send return false.
            httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            // A server that takes more than 3 s to accept the connection, or more than 4 s between
            // reads, makes the attempt fail instead of blocking the handler thread.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(4000);
            httpURLConnection.setRequestMethod(ConfigStrings.decode(""));
            httpURLConnection.setRequestProperty(ConfigStrings.decode(""), ConfigStrings.decode(""));
            httpURLConnection.setRequestProperty(ConfigStrings.decode(""), ConfigStrings.decode(""));
            httpURLConnection.setRequestProperty(ConfigStrings.decode(""), ConfigStrings.decode(""));
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            if (sendFields) {
                // getBytes uses the platform default charset, so non-ASCII field values are
                // encoded with it.
                dataOutputStream.write(buildHeaderText().getBytes());
            }
            String response = "";
            if (sendFiles) {
                for (String name : this.params.keySet()) {
                    StringBuffer stringBuffer = new StringBuffer("");
                    String path = this.params.get(name);
                    // Keeps only the part after the last separator; if the separator is absent,
                    // lastIndexOf gives -1 and the whole path is used.
                    String fileName = path.substring(path.lastIndexOf(ConfigStrings.decode("")) + 1);
                    dataOutputStream.write((stringBuffer.append(ConfigStrings.decode("")).append(ConfigStrings.decode("") + name + ConfigStrings.decode("") + fileName + ConfigStrings.decode("")).append(ConfigStrings.decode("")).toString()).getBytes());
                    FileInputStream fileInputStream = new FileInputStream(new File(path));
                    // Streams the file in 10000-byte chunks and writes only the count read each
                    // time, so the last partial chunk is not padded.
                    byte[] buffer = new byte[10000];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        dataOutputStream.write(buffer, 0, read);
                    }
                    dataOutputStream.write("\r\n".getBytes());
                    fileInputStream.close();
                }
            }
            // The closing marker is written even when neither fields nor files were sent.
            dataOutputStream.write(ConfigStrings.decode("").getBytes());
            dataOutputStream.flush();
            dataOutputStream.close();
            // getResponseCode is read only after the body stream is closed, once the whole request
            // has been written.
            if (httpURLConnection.getResponseCode() == 200) {
                bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    response = response + readLine;
                }
                // Success is set only after the whole response body has been read without error.
                success = true;
            } else {
                httpURLConnection.disconnect();
                bufferedReader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader and connection are released on every path, and a failure while releasing
            // them is only printed.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
