/*
 * Computes a digest of a file's contents by streaming it through a MessageDigest in 4 KB chunks
 * and hex-encoding the result with CommonUtils.bytesToHex. Any failure, such as an unavailable
 * algorithm, a missing file or a read error, is printed and turns into a null return rather than
 * an exception.
 */
package com.netease.yunxin.nos.network;

import com.cymenia.ConfigStrings;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * FileHasher可获取hash值
 */

public final class FileHasher {

  public static String hashFile(String filePath) {
    BufferedInputStream inputStream = null;
    String hash = null;
    try {
      byte[] buffer = new byte[4096];
      MessageDigest messageDigest = MessageDigest.getInstance(ConfigStrings.getString(""));
      inputStream = new BufferedInputStream(new FileInputStream(filePath));
      while (true) {
        int read = inputStream.read(buffer);
        // A read of -1 at end of file, or of 0, ends the loop.
        if (read <= 0) {
          break;
        }
        messageDigest.update(buffer, 0, read);
      }
      // Closing here and again in finally is harmless, because a second close on a closed stream
      // does nothing.
      inputStream.close();
      hash = CommonUtils.bytesToHex(messageDigest.digest());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e2) {
          e2.printStackTrace();
        }
      }
    }
    return hash;
  }

}
