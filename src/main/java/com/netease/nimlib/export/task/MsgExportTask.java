/*
 * Exports local messages to a file and hands it to the platform. run counts the messages.
 * exportMessages then pages through MessageDao, drops messages by status, type and the processor's
 * own filter, and writes each remaining one as a serialized line to a temp file. It then copies
 * the lines under a header line into the output file, has the processor zip and encrypt the
 * result, and uploads it. When the upload succeeds, an ExportRequest carrying the URL is sent, and
 * its response ends the task. Every stage checks cancelled first, and each failing step passes
 * fail its own code: -101 write, -102 zip, -103 encrypt, -104 upload, -105 nothing exported.
 */
package com.netease.nimlib.export.task;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.export.MessageSerializer;
import com.netease.nimlib.export.header.ExportHeader;
import com.netease.nimlib.export.request.ExportRequest;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.file.upload.cache.UploadCallback;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.logging.log.util.FileUtils2;
import com.netease.nimlib.log.core.writer.Logger2;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.MessageDao;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.util.CommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 消息导出任务
 */
public class MsgExportTask extends ExportTask {

    private final String logTag = ConfigStrings.getString("");

    /**
     * Supplies message filtering, zipping, encryption and the secret key, and also receives
     * progress through the base class listener.
     */
    private IMsgExportProcessor processor;

    /**
     * extras and account are passed unchanged into the ExportRequest.
     */
    private HashMap<String, Object> extras;

    private String account;

    /**
     * Null until the upload starts; kept so cancel can stop an upload in flight.
     */
    private NosUploadManager.UploadTask pendingUpload;

    public MsgExportTask(IMsgExportProcessor processor, InvocationRequest option, HashMap<String, Object> extras, String account, boolean deleteOnFail) {
        super(option, processor, ConfigStrings.getString(""), deleteOnFail);
        this.processor = processor;
        this.extras = extras;
        this.account = account;
    }

    @Override
    public void run() {
        // Covers a constructor that already failed, for example with no network.
        if (cancelled) {
            return;
        }

        int msgCount = MessageDao.queryMessageCount();
        if (msgCount <= 0) {
            fail(-100);
            return;
        }

        try {
            exportMessages(msgCount);
        } catch (Exception e) {
            // Covers exceptions not caught inside exportMessages, such as a ClassCastException
            // from filterByStatus.
            onError(e, ConfigStrings.getString(""), -1);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cleared after cancelling so the upload is not cancelled twice.
        if (pendingUpload != null) {
            NosUploadManager.getInstance().cancel(pendingUpload);
            pendingUpload = null;
        }
    }

    private void exportMessages(int msgCount) throws Exception {
        // Written next to the output file and registered as a temp file, so it is deleted on
        // failure.
        File tempFile = new File(outputFile.getParentFile(), outputFile.getName() + ConfigStrings.getString(""));
        tempFiles.add(tempFile);
        BufferedWriter bw;

        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), ConfigStrings.getString("")));
        } catch (Exception e) {
            onError(e, ConfigStrings.getString(""), -101);
            return;
        }

        startTime = System.currentTimeMillis();
        Logger2.info(logTag, ConfigStrings.getString("") + tempFile.getAbsolutePath() + ConfigStrings.getString("") + msgCount + ConfigStrings.getString("") + startTime);

        // 导出开始
        boolean finished = false;
        int offset = 0;
        int size = 100;
        int exportCount = 0;
        int filteredCount = 0;
        int process = 0;
        while (!finished) {

            if (cancelled) {
                return;
            }

            ArrayList<IMMessage> msgList = MessageDao.queryMessagesByPage(offset, size, true);
            offset += size;
            // A short page ends the loop. With 250 messages the pages hold 100, 100 and 50 rows.
            // With exactly 200, a third, empty page sets finished, and the continue below then
            // leaves the loop.
            finished = msgList.size() < size;
            if (CommonUtils.isEmpty(msgList)) {
                continue;
            }

            // Counts messages read before any filtering, so progress follows how far the scan has
            // got rather than how many messages were exported.
            filteredCount += msgList.size();

            // 过滤非成功状态及不支持类型的消息
            msgList = filterByStatus(msgList);
            // A page left empty by filtering skips the progress check for that page.
            if (CommonUtils.isEmpty(msgList)) {
                continue;
            }

            // 过滤想要取消导出的消息
            msgList = processor.filterMsg(msgList);
            if (CommonUtils.isEmpty(msgList)) {
                continue;
            }

            // 导出消息
            try {
                exportCount += writeMessages(msgList, bw);
            } catch (IOException e) {
                onError(e, ConfigStrings.getString(""), -101);
                return;
            }

            // 进度回调，按比例控制回调速度
            int percent = filteredCount * 100 / msgCount;
            if (percent - process > 5 || percent >= 100) {
                if (percent >= 100) {
                    percent = 100;
                }
                reportProgress(percent, 1, false);
                process = percent;
            }
        }

        Logger2.info(logTag, ConfigStrings.getString("") + (System.currentTimeMillis() - startTime) + ConfigStrings.getString("") + exportCount);

        // flush数据
        try {
            // The writer is closed in finally whether or not the flush succeeds, before any later
            // step reads the temp file.
            bw.flush();
        } catch (IOException e) {
            onError(e, ConfigStrings.getString(""), -101);
            return;
        } finally {
            FileUtils2.closeQuietly(bw);
        }

        // 无可导出消息
        if (exportCount == 0) {
            fail(-105);
            return;
        }

        // 写入文件头部
        try {
            // Builds the final outputFile from the temp file; the header records exportCount, not
            // msgCount.
            prependHeader(exportCount, tempFile, outputFile);
        } catch (Exception e) {
            onError(e, ConfigStrings.getString(""), -101);
            return;
        }

        // zip打包
        File zippedFile;
        try {
            zippedFile = zipFile(outputFile);
        } catch (Exception e) {
            onError(e, ConfigStrings.getString(""), -102);
            return;
        }
        // A null result happens only when the task was cancelled, which has already been handled,
        // so the method returns quietly.
        if (zippedFile == null) {
            return;
        }

        // 加密
        File encryptedFile;
        try {
            encryptedFile = encryptFile(zippedFile);
        } catch (Exception e) {
            onError(e, ConfigStrings.getString(""), -103);
            return;
        }
        if (encryptedFile == null) {
            return;
        }

        // 文件上传
        upload(encryptedFile);
    }

    /**
     * Returns the number of lines written; a message that serializes to an empty string is skipped
     * and not counted.
     */
    private int writeMessages(ArrayList<IMMessage> msgList, BufferedWriter bw) throws IOException {
        int count = 0;
        for (IMMessage msg : msgList) {
            String data = MessageSerializer.serialize(msg);
            if (TextUtils.isEmpty(data)) {
                continue;
            }
            bw.write(data);
            bw.newLine();
            count++;
        }
        return count;
    }

    /**
     * Writes the header JSON as the first line, then copies the temp file line by line. readLine
     * and newLine turn every line ending into the platform separator.
     */
    private void prependHeader(final int count, File inputFile, File outputFile) throws Exception {
        ExportHeader header = new ExportHeader(count);
        String headerData = header.toJson();

        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), ConfigStrings.getString("")));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), ConfigStrings.getString("")));

        bw.write(headerData);
        bw.newLine();
        String temp;
        while ((temp = br.readLine()) != null) {
            bw.write(temp);
            bw.newLine();
        }
        br.close();
        bw.flush();
        bw.close();

        Logger2.info(logTag, ConfigStrings.getString("") + (System.currentTimeMillis() - startTime) + ConfigStrings.getString("") + headerData);
    }

    /**
     * Returns null if cancelled. An empty result throws, so the caller reports -102. A non-empty
     * result is registered as a temp file.
     */
    private File zipFile(File file) throws Exception {
        if (cancelled) {
            return null;
        }
        File zippedFile = processor.zip(file);
        if (isEmptyFile(zippedFile)) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
        Logger2.info(logTag, ConfigStrings.getString("") + (System.currentTimeMillis() - startTime) + ConfigStrings.getString("") + file.length() + ConfigStrings.getString("") + zippedFile.length());
        tempFiles.add(zippedFile);
        return zippedFile;
    }

    /**
     * Same contract as zipFile, with the caller reporting -103.
     */
    private File encryptFile(File file) throws Exception {
        if (cancelled) {
            return null;
        }
        File encryptedFile = processor.encrypt(file);
        if (isEmptyFile(encryptedFile)) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
        Logger2.info(logTag, ConfigStrings.getString("") + (System.currentTimeMillis() - startTime) + ConfigStrings.getString("") + encryptedFile.length());
        tempFiles.add(encryptedFile);
        return encryptedFile;
    }

    private void upload(File file) {
        if (cancelled) {
            return;
        }
        pendingUpload = NosUploadManager.getInstance().upload(file.getAbsolutePath(), null, option, ConfigStrings.getString(""),  true, new UploadCallback() {
            @Override
            public void onProgress(Object extra, long current, long total) {
                // For example, 990 of 1000 bytes gives 99, which is shown as 95 in stage 2.
                int percent = (int) (current * 100 / total);
                // 上传进度最高到95%
                percent = percent >= 95 ? 95 : percent;
                reportProgress(percent, 2, false);
            }

            @Override
            public void onSuccess(Object extra, String url) {
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + (System.currentTimeMillis() - startTime));
                // The uploaded file's URL is what the platform notification carries.
                sendRequest(url);
            }

            @Override
            public void onError(Object extra, int errorCode, String errorMsg) {
                // The upload's own error code is dropped; the task always fails with -104.
                fail(-104);
            }

            @Override
            public void onCancel(Object extra) {

            }
        });
    }

    /**
     * Removes entries in place through the iterator and returns the same list. Each entry is cast
     * to ChatMessage; only the listed type values with success status are kept.
     */
    private ArrayList<IMMessage> filterByStatus(ArrayList<IMMessage> msgList) {
        Iterator<IMMessage> iter = msgList.iterator();
        while (iter.hasNext()) {
            ChatMessage msg = (ChatMessage) iter.next();
            int type = msg.getMsgType().getValue();
            // 仅保留发送成功且类型受支持的消息
            if (msg.getStatus() == MsgStatusEnum.success &&
                    (type == 0 || type == 1 || type == 2 || type == 3 || type == 6 || type == 100)) {
                continue;
            }
            iter.remove();
        }
        return msgList;
    }

    // 向平台发送消息导出通知
    private void sendRequest(String url) {
        if (cancelled) {
            return;
        }
        // Carries the processor's secret key together with the upload URL, extras and account.
        final ExportRequest request = new ExportRequest(processor.secretKey(), url, extras, account);
        RequestCallback2 callback = new RequestCallback2(request) {
            @Override
            public void onResponse(Response response) {
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + (System.currentTimeMillis() - startTime) + ConfigStrings.getString("") + (int) response.getResultCode());
                // 无论成功与否，任务结束
                fail(response.getResultCode());
            }
        };
        SessionManager.getInstance().sendReport(callback);
    }
}
