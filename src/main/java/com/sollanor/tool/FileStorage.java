/*
 * Stores small string values as files in one directory under external storage, where DeviceUtils
 * keeps identifiers outside the app's private data. Each read joins the file's lines with no
 * separator. A read returns null when the directory or file is missing or reading fails. Each
 * write creates the directory if needed but leaves an existing file untouched, so the first value
 * written under a name stays. Key file names join a prefix, the key with a configured substring
 * removed, and a suffix.
 */
package com.sollanor.tool;

import android.os.Environment;
import android.util.Log;

import com.cymenia.ConfigStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileStorage {
  private static final String directoryName = ConfigStrings.getString("");
  private static final String primaryFileName = ConfigStrings.getString("");
  private static final String secondaryFileName = ConfigStrings.getString("");
  private static final String keyFilePrefix = ConfigStrings.getString("");

  static {
    String[] values = {
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString("")
    };
  }

  public static String readPrimary() {
    try {
      File sdcard = new File(Environment.getExternalStorageDirectory(), directoryName);
      if (!sdcard.exists()) return null;
      File file = new File(sdcard, primaryFileName);
      if (!file.exists()) return null;
      FileReader fReader = new FileReader(file);
      BufferedReader reader = new BufferedReader(fReader);
      StringBuilder retVal = new StringBuilder();
      String line;
      // readLine drops line breaks, so a value written with newlines comes back joined.
      while ((line = reader.readLine()) != null) {
        retVal.append(line);
      }
      return retVal.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void writePrimary(String value) {
    File sdcard = new File(Environment.getExternalStorageDirectory(), directoryName);
    if (!sdcard.exists()) sdcard.mkdirs();
    File file = new File(sdcard, primaryFileName);
    // An existing file is not overwritten, even an empty one. readPrimary then keeps returning an
    // empty string, and getUuid falls back to preferences on each call.
    if (!file.exists()) {
      try {
        // The outer catch covers opening the file, for example when storage access is not granted;
        // the inner one covers writing.
        OutputStreamWriter writerStream = new OutputStreamWriter(new FileOutputStream(file));
        try {
          writerStream.write(value);
          writerStream.flush();
          writerStream.close();
          Log.d(ConfigStrings.getString(""),
                  ConfigStrings.getString(""));
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Same steps as writePrimary, for the secondary file that getDeviceId reads.
   */
  public static void writeSecondary(String value) {
    File sdcard = new File(Environment.getExternalStorageDirectory(), directoryName);
    if (!sdcard.exists()) sdcard.mkdirs();
    File file = new File(sdcard, secondaryFileName);
    if (!file.exists()) {
      try {
        OutputStreamWriter writerStream = new OutputStreamWriter(new FileOutputStream(file));
        try {
          writerStream.write(value);
          writerStream.flush();
          writerStream.close();
          Log.d(ConfigStrings.getString(""),
                  ConfigStrings.getString(""));
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  public static String readKeyFile(String key) {
    try {
      File sdcard = new File(Environment.getExternalStorageDirectory(), directoryName);
      if (!sdcard.exists()) return null;
      // A null key throws here and is caught, so the read returns null.
      String filename = key.replace(ConfigStrings.getString(""), "");
      File file = new File(sdcard, keyFilePrefix + filename + ConfigStrings.getString(""));
      if (!file.exists()) return null;
      FileReader fReader = new FileReader(file);
      BufferedReader reader = new BufferedReader(fReader);
      StringBuilder retVal = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        retVal.append(line);
      }
      return retVal.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same read steps as readPrimary, against the secondary file.
   */
  public static String readSecondary() {
    try {
      File sdcard =
              new File(Environment.getExternalStorageDirectory(), directoryName);
      if (!sdcard.exists()) return null;
      File file = new File(sdcard, secondaryFileName);
      if (!file.exists()) return null;
      FileReader fReader = new FileReader(file);
      BufferedReader reader = new BufferedReader(fReader);
      StringBuilder retVal = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        retVal.append(line);
      }
      return retVal.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void writeKeyFile(String value, String key) {
    if (key == null) return; // no key file is named before the start sets AppContext's request token
    File sdcard = new File(Environment.getExternalStorageDirectory(), directoryName);
    if (!sdcard.exists()) sdcard.mkdirs();
    // Uses the same substring removal and name parts as readKeyFile, so a given key reads and
    // writes one file.
    String filename = key.replace(ConfigStrings.getString(""), "");
    File file = new File(sdcard, keyFilePrefix + filename + ConfigStrings.getString(""));
    if (!file.exists()) {
      try {
        OutputStreamWriter writerStream = new OutputStreamWriter(new FileOutputStream(file));
        try {
          writerStream.write(value);
          writerStream.flush();
          writerStream.close();
          Log.d(ConfigStrings.getString(""),
                  ConfigStrings.getString(""));
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

}
