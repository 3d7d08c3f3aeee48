/*
 * Hashes a string with a configured MessageDigest algorithm and returns the digest as lowercase
 * hex, two characters per byte.
 */
package com.sollanor.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cymenia.ConfigStrings;

public class DigestUtils {
  public static String toHexDigest(String value) throws NoSuchAlgorithmException {
    MessageDigest md = MessageDigest.getInstance(ConfigStrings.getString(""));
    byte byteData[] = md.digest(value.getBytes());
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < byteData.length; i++) {
      String hex = Integer.toHexString(0xff & byteData[i]);
      // Pads bytes below 0x10 with a leading 0, so 0x0a becomes "0a" rather than "a".
      if (hex.length() < 2) sb.append(0);
      sb.append(hex);
    }
    return sb.toString();
  }
}
