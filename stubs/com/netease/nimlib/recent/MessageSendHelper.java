// Stand-in for the NIM SDK's own com.netease.nimlib.recent.MessageSendHelper (missing from the checkout): the base of
// the message senders: a file attachment's extension and its MD5.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MessageSendHelper {
    public static String getFileExtension(FileAttachment attachment) {
        String path = attachment.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    public static void computeMd5(ChatMessage message) {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (attachment.getPath() == null) {
            return;
        }
        try (InputStream in = new FileInputStream(attachment.getPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            attachment.setMd5(hex.toString());
        } catch (Exception e) {
            android.util.Log.w("NIM", "md5 of " + attachment.getPath() + ": " + e);
        }
    }
}
