/*
 * Computes a digest of a string, a byte array, a file path or a content URI with MessageDigest,
 * taking the algorithm name from ConfigStrings and turning the digest bytes into a String through
 * g.a. Strings are encoded first and then go through hashBytes. Files and URIs are streamed
 * through the digest in 4 KB reads, so their whole contents are never held in memory.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.util.g;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * <pre>
 * 摘要算法
 * </pre>
 */
public class DigestUtils {
	
	public static String hashString(String s) {
		// Null, empty or whitespace-only input returns null instead of being hashed.
		if (s == null || s.trim().length() < 1) {
			return null;
		}
		try {
			byte[] bytes = s.getBytes(ConfigStrings.getString(""));
			return hashBytes(bytes);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name is rethrown unchecked, so callers see no checked
			// exception.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public static String hashBytes(byte[] bytes) {
		try {
	        MessageDigest messageDigest = MessageDigest.getInstance(ConfigStrings.getString(""));
	
	        byte[] digestBytes = messageDigest.digest(bytes);
	
	        return g.a(digestBytes);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
    }
	
	public static String hashFile(String filePath) {
    	String hash = null;
		// Errors while opening or reading the file are printed and leave hash null, so null means
		// failure here; the finally block closes the stream again even after the normal close.
		final int BUFFER_SIZE  = 1024 * 4;
		byte[] buffer = new byte[BUFFER_SIZE];
		int read = 0;
		
		BufferedInputStream bis = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(ConfigStrings.getString(""));
			bis = new BufferedInputStream(new FileInputStream(filePath));

			while ((read = bis.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, read);
			}

			bis.close();
			byte[] digestBytes = messageDigest.digest();
			hash = g.a(digestBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (bis!=null) {
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	  	
		return hash;
    }

	
	public static String hashUri(Context context, Uri uri) {
		byte[] msg_digest = null;
		final int BUFFER_SIZE  = 1024 * 4;
		byte[] buffer = new byte[BUFFER_SIZE];
		int read = 0;
		FileInputStream fisLive = null;
		MessageDigest messageDigest;
		ParcelFileDescriptor pfd = null;
		String hash = null;
		try {
			messageDigest = MessageDigest.getInstance(ConfigStrings.getString(""));
			// The resolver may return no descriptor; that case returns an empty string, which
			// differs from the null returned when an exception is caught.
			pfd = context.getContentResolver().openFileDescriptor(uri, ConfigStrings.getString(""));
			if (pfd == null) {
				return "";
			}
			fisLive = new FileInputStream(pfd.getFileDescriptor());
			while ((read = fisLive.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, read);
			}
			fisLive.close();

			msg_digest = messageDigest.digest();
			hash = g.a(msg_digest);
		} catch (Exception e) {
			a.d(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
		} finally {
			try {
				if (fisLive != null) {
					fisLive.close();
				}
				
				if (pfd != null) {
					pfd.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hash;
	}
}
